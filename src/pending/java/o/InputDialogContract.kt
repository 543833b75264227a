/*
 * Declares a schedule call for an item at a time with a callback, plus the Presenter and View pair
 * of an input dialog whose view toggles input text, a progress bar and buttons.
 */
package o

interface InputDialogContract {
    fun schedule(item: ScaffoldLayoutItem2, time: Long, callback: ModalDrawerItem7.Callback)

    interface Presenter {
        fun attach()

        fun detach()

        fun submit(input: String, callback: View.Callback)
    }

    interface View {
        fun closeView()

        fun disableButtons()

        fun enableButtons()

        fun hideInputText()

        fun hideProgressBar()

        fun setSubtitle(subtitle: String)

        fun setTitle(title: String)

        fun showInputText()

        fun showProgressBar()

        fun showToastMessage(message: String)

        /**
         * Declares no members, so any object can be passed to submit.
         */
        interface Callback
    }
}
