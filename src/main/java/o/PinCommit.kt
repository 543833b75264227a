package o

/** A PIN handed to the PIN screen's submit. */
interface PinCommit
