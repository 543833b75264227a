package o

/** A one-off event a screen's presenter hands to its view (Empty, Message, Navigation). */
abstract class ScreenEvent
