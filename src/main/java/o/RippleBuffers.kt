/*
 * Holds a size counter plus object and int arrays, each starting at length four.
 */
package o

class RippleBuffers {
    var size = 0

    var objects = arrayOfNulls<Any>(4)

    var ints = IntArray(4)
}
