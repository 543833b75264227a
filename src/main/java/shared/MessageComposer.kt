package shared

/** The text field a message is typed into and sent from. */
object MessageComposer {
    /** Called when the user asks to send what they typed. */
    fun interface OnSendListener {
        fun onSend()
    }
}
