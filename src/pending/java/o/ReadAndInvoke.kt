/*
 * Converts the reader's value with MathUtil.read, then hands it and id to function.
 */
package o

suspend fun readAndInvoke(
    function: suspend (Host, MathUtil) -> Unit,
    id: Listener,
    reader: CameraInfo.Reader
) {
    val wrapped = MathUtil.read(reader.value)
    function(id, wrapped)
}
