package o

import kotlin.text.Charsets

import okio.ByteString.Companion.encodeUtf8

/**
 * The encoder uses the standard alphabet. The decoder accepts both the standard and the URL-safe
 * alphabets.
 */
internal object Base64Codec{

    private val alphabet: ByteArray =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".encodeUtf8().toByteArray()

    init {
        // The URL-safe alphabet is encoded but not kept.
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".encodeUtf8()
    }

    @JvmStatic
    fun String.decodeBase64ToArray(): ByteArray? {
        // Ignore trailing '=' padding and whitespace chars.
        var limit = length
        while (limit > 0) {
            val c = this[limit - 1]
            if (c != '=' && c != '\n' && c != '\r' && c != ' ' && c != '\t') {
                break
            }
            limit--
        }

        // If the input includes whitespace, this output array will be longer than necessary.
        val out = ByteArray((limit * 6L / 8L).toInt())
        var outCount = 0
        var inCount = 0

        var word = 0
        for (pos in 0 until limit) {
            var c = this[pos].code
            // Whitespace is skipped anywhere in the input. Any other character outside the
            // alphabet, including '=' before the end, returns null.
            val bits = when (c) {
                in 'A'.code..'Z'.code -> c - 'A'.code
                in 'a'.code..'z'.code -> c - 'a'.code + 26
                in '0'.code..'9'.code -> c - '0'.code + 52
                '+'.code, '-'.code -> 62
                '/'.code, '_'.code -> 63
                '\n'.code, '\r'.code, ' '.code, '\t'.code -> continue
                else -> return null
            }

            // Append this char's 6 bits to the word.
            word = (word shl 6) or bits

            // For every 4 chars of input, we accumulate 24 bits of output. Emit 3 bytes.
            inCount++
            if (inCount % 4 == 0) {
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
                out[outCount++] = word.toByte()
            }
        }

        // Leftover characters: 2 give 12 bits and 1 byte, 3 give 18 bits and 2 bytes.
        when (inCount % 4) {
            1 -> return null // We read 1 char followed by "===". But 6 bits is a truncated byte! Fail.
            2 -> { // One byte of output, one byte of padding.
                // Shifting left by 12 lifts the 12 bits to the top of a 24-bit word. For example,
                // "QQ==" decodes to 0x41.
                out[outCount++] = (word shl 12 shr 16).toByte()
            }
            3 -> { // Two bytes of output, two bytes of padding.
                word = word shl 6
                out[outCount++] = (word shr 16).toByte()
                out[outCount++] = (word shr 8).toByte()
            }
        }

        // Trim the output when fewer bytes were written than allocated.
        return if (outCount == out.size) {
            out
        } else {
            out.copyOf(outCount)
        }
    }

    @JvmStatic
    fun ByteArray.encodeBase64(): String{
        val map = alphabet
        // Four characters are written per 3 bytes, rounded up. For example, 4 bytes give 8
        // characters.
        val out = ByteArray((size + 2) / 3 shl 2)
        var index = 0
        val remainder = size - (size % 3)
        var i = 0
        while (i < remainder) {
            val a = get(i++).toInt()
            val b = get(i++).toInt()
            val c = get(i++).toInt()
            out[index++] = map[(a and 0xff) shr 2]
            out[index++] = map[((a and 0x03) shl 4) or ((b and 0xff) shr 4)]
            out[index++] = map[((b and 0x0f) shl 2) or ((c and 0xff) shr 6)]
            out[index++] = map[c and 0x3f]
        }
        // One leftover byte writes 2 characters plus "==", and two leftover bytes write 3
        // characters plus "=".
        when(size - remainder){
            1 -> {
                val a = get(i).toInt()
                out[index++] = map[(a and 0xff) shr 2]
                out[index++] = map[(a and 0x03) shl 4]
                out[index++] = '='.code.toByte()
                out[index] = '='.code.toByte()
            }
            2 ->{
                val a = get(i++).toInt()
                val b = get(i).toInt()
                out[index++] = map[(a and 0xff) shr 2]
                out[index++] = map[((a and 0x03) shl 4) or ((b and 0xff) shr 4)]
                out[index++] = map[(b and 0x0f) shl 2]
                out[index] = '='.code.toByte()
            }
        }
        return String(out, Charsets.UTF_8)
    }

}
