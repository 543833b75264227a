package app

/** An entry of a list, of any value type (the branding contract names the current one). */
class Entry<T>
