package o

/** The view of the new-message screen, as its presenter gives it to the fragment. */
interface NewMessageView
