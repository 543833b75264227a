package common

/** A page of the live session screen's pager. */
interface ScreenHost
