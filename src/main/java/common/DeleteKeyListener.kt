package common

/** Told when the delete key is pressed in a DeleteAwareEditText. */
interface DeleteKeyListener {
    fun onDeleteKey()
}
