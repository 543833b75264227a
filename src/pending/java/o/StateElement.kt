package o

import java.io.File
import java.io.IOException
import kotlin.coroutines.CoroutineContext

/**
 * coroutine context element that carries a state
 */
interface StateElement<S> : CoroutineContext.Element {
    /** load the state element.
     *
     * @param ctx   the coroutine context
     *
     * @return the current state object
     */
    fun load(ctx: CoroutineContext) : S

    /** save the state.
     *
     * @param state element state (from load)
     */
    fun save(state: S)




    /** marker file helper class for [StateElement] that need the file markers.
     */
    class FileMarker constructor(val fileName: String, val directory: DirectoryProvider)
    {
        /** create the marker file.
         *
         * @return true if file was created (first time)
         */
        fun create() : Boolean
        {
            return try {
                // createNewFile returns false when the file already exists, so only the first call
                // yields true.
                File( directory.dir(), fileName ).createNewFile()
            } catch( iox: IOException ) {
                // An I/O failure is reported and treated as not created.
                reportFailure()
                false
            }
        } // fun create
    } // class FileMarker
} // interface StateElement
