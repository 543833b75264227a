/*
 * Resolves a CameraInfo from the source, tells the listener which case happened, then passes a
 * MathUtil built from a found value to the matching callback.
 */
package o

import kotlin.jvm.internal.Ref

suspend fun resolveAndInvoke(
    deserializer: Source<CameraInfo>,
    listener: Listener,
    onFound: (MathUtil) -> Unit,
    onMissing: ((MathUtil) -> Unit)?,
    ref: Ref.ObjectRef<CameraInfo?>
): Unit? {
    val resolve = CameraAccessExceptionCompat.read(deserializer)
    return if (resolve is CameraInfo.Found) {
        listener.onFound()
        onFound(MathUtil.read(resolve.value))
    } else {
        // On a miss, the fallback value comes from ref, whose element must then be a
        // CameraInfo.Found or the cast throws.
        listener.onMissing()
        // Without a fallback callback the result is null.
        onMissing?.invoke(MathUtil.read((ref.element as CameraInfo.Found).value))
    }
}
