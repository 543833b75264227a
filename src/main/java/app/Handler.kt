package app

/** Something that handles calls and counts them. */
interface Handler {
    fun handle()

    fun count(): Int
}
