package common

/** The screen or class a tracked call was made from. */
class CallerContext(val className: String)
