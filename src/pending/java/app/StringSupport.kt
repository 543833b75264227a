package app

object StringSupport {
    private var flowCounter = 0
    private var cipherKey = 0L
    private var flowState = 0

    init {
        flowState = 1
        initKey()
        val i = flowCounter + 73
        flowState = i % 128
        if (i % 2 == 0) {
            val length = (null as Array<Any>?)!!.size
        }
    }

    /** Returns the string form of the value stored under [key], or an empty string if there is none. */
    @JvmStatic
    fun getParam(key: String, params: Map<String, *>): String {
        val i = flowState + 49
        flowCounter = i % 128
        val i2 = i % 2
        val value = params[key]
        val result: String
        // A missing key and a null value both give an empty string.
        if (value == null) {
            val i3 = flowState + 43
            flowCounter = i3 % 128
            val i4 = i3 % 2
            result = ""
        } else {
            result = value.toString()
        }
        return result
    }

    @JvmStatic
    internal fun initKey() {
        cipherKey = -480738309568434294L
    }

    /** Decodes a scrambled string; the first four characters of the prepared array act as the XOR mask. */
    @JvmStatic
    fun decode(chars: CharArray, offset: Int): String {
        // The lock covers the whole loop because index and position are shared CharCipher fields.
        synchronized(CharCipher.lock) {
            val decoded = CharCipher.prepare(cipherKey, chars, offset)
            CharCipher.index = 4
            while (CharCipher.index < decoded.size) {
                CharCipher.position = CharCipher.index - 4
                // From index 4 on, each character is XORed with mask character index % 4 and with
                // position times cipherKey.
                decoded[CharCipher.index] = ((decoded[CharCipher.index].code xor decoded[CharCipher.index % 4].code).toLong()
                        xor (CharCipher.position * cipherKey)).toInt().toChar()
                CharCipher.index++
            }
            // The four mask characters are left out of the result.
            return String(decoded, 4, decoded.size - 4)
        }
    }
}
