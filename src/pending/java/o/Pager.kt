/*
 * Builds a paging flow by turning the source factory into a one-argument function and handing it,
 * with the initial key, config and remote mediator, to PageFetcher. Suspending factories become a
 * PagingSourceCreateRef and plain ones a PagingSourceInvoker. The public constructor chains
 * through the private three-argument one into the primary, and each checks config against a
 * parameter name that readScrambled assembles at runtime from the companion's shared tables.
 */
package o

import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.paging.RemoteMediator
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Intrinsics

public class Pager<Key : Any, Value : Any> private constructor(config: PagingConfig, initialKey: Key?, remoteMediator: RemoteMediator<Key, Value>?, pagingSourceFactory: Function0<out PagingSource<Key, Value>>) {
    val flow: Flow<PagingData<Value>>

    init {
        val minVolume = AudioTrack.getMinVolume()
        Intrinsics.checkNotNullParameter(config, readScrambled(View.resolveSizeAndState(0, 0, 0).toByte(), -8 - Drawable.resolveOpacity(0, 0), 2093889154 - (KeyEvent.getMaxKeyCode() shr 16), (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toShort(), -1528393424 - Process.getGidForName("")).intern())
        val function1: Function1<*, *>
        if (pagingSourceFactory is SuspendingPagingSourceFactory) {
            function1 = PagingSourceCreateRef(pagingSourceFactory)
            val next = sequence + 65
            altSequence = next % 128
        } else {
            function1 = PagingSourceInvoker(pagingSourceFactory, null)
            val next = altSequence + 117
            sequence = next % 128
        }
        // The flow is created once here and shared by every collector of this Pager.
        this.flow = PageFetcher(function1, initialKey, config, remoteMediator).flow
    }

    private constructor(config: PagingConfig, initialKey: Key?, pagingSourceFactory: Function0<out PagingSource<Key, Value>>) : this(config, initialKey, null, pagingSourceFactory) {
        val minVolume = AudioTrack.getMinVolume()
        // This body runs after the primary constructor and init block have finished, so config is
        // checked again only after the flow already exists.
        Intrinsics.checkNotNullParameter(config, readScrambled((-1 - ImageFormat.getBitsPerPixel(0)).toByte(), View.MeasureSpec.getMode(0) - 8, 2093889154 - TextUtils.getTrimmedLength(""), (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toShort(), -1528393423 - (ViewConfiguration.getLongPressTimeout() shr 16)).intern())
    }

    public constructor(config: PagingConfig, pagingSourceFactory: Function0<PagingSource<Key, Value>>) : this(config, null, pagingSourceFactory)

    private companion object {
       var altSequence: Int = 0
       var charOffset: Int = 1528393522
       var keyOffset: Int = -2093889154
       var lengthOffset: Int = 7
       // The byte table is read whenever it is non-null; otherwise scrambledShorts is used and
       // must then be non-null.
       var scrambledBytes: ByteArray? = byteArrayOf(-1, -2, 3, -8, -1, 12)
       var scrambledShorts: ShortArray? = null
       var sequence: Int = 1

        // Builds a string one character at a time. The first character is seedAdd plus charOffset,
        // and each later one is the previous character plus a table entry, offset by keyAdd and
        // xored with key. The table is read backwards from a computed start index. A length of
        // zero or less yields an empty string.
        private fun readScrambled(key: Byte, objIndex: Int, position: Int, keyAdd: Short, seedAdd: Int): String {
            // The cursor, key and character state live in shared ScrambleState fields, so
            // concurrent callers would corrupt each other without this lock.
            synchronized(ScrambleState.LOCK) {
                val length: Int
                var lenOffset: Int
                val data = StringBuilder()
                length = objIndex + lengthOffset
                val isLengthNegative = length == -1

                // a length of -1 means the length is read from the table
                lenOffset = length
                if (isLengthNegative) {
                    val bytes = scrambledBytes
                    lenOffset = if (bytes != null) (bytes[keyOffset + position] + lengthOffset).toByte().toInt() else (scrambledShorts!![keyOffset + position] + lengthOffset).toShort().toInt()
                }
                if (lenOffset > 0) {
                    // Reading walks downward from this index, so the run is consumed from its last
                    // entry back toward keyOffset + position; one is added when the first entry
                    // held the length.
                    ScrambleState.position = keyOffset + position + lenOffset - 2 + (if (isLengthNegative) 1 else 0)
                    ScrambleState.key = key
                    ScrambleState.current = (seedAdd + charOffset).toChar()
                    data.append(ScrambleState.current)
                    ScrambleState.previous = ScrambleState.current
                    ScrambleState.index = 1
                    while (ScrambleState.index < lenOffset) {
                        val bytes = scrambledBytes
                        if (bytes != null) {
                            // Each character depends on the one before it, so a single wrong table
                            // entry shifts every character after it.
                            ScrambleState.current = (ScrambleState.previous.code + ((bytes[ScrambleState.position--] + keyAdd).toByte().toInt() xor ScrambleState.key.toInt())).toChar()
                        } else {
                            ScrambleState.current = (ScrambleState.previous.code + ((scrambledShorts!![ScrambleState.position--] + keyAdd).toShort().toInt() xor ScrambleState.key.toInt())).toChar()
                        }
                        data.append(ScrambleState.current)
                        ScrambleState.previous = ScrambleState.current
                        ScrambleState.index++
                    }
                }
                return data.toString()
            }
        }
    }
}
