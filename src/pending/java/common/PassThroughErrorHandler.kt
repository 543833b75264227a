/*
 * Error handler whose canHandle returns false for every throwable.
 */
package common

class PassThroughErrorHandler(settings: HandlerSettings): ErrorHandler(settings)  {

    override fun canHandle(e: Throwable): Boolean {
        return false;
    }

}
