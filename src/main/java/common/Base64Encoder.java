package common;

/**
 * Base64 encoding.
 */
public final class Base64Encoder {

    /** Characters used for Base64 encoding */
    private static char[] ALPHABET = new char[64];
    static {
        // Fill characters
        int i = 0;
        for (char c = 'A'; c <= 'Z'; c++) {
            ALPHABET[i++] = c;
        }
        for (char c = 'a'; c <= 'z'; c++) {
            ALPHABET[i++] = c;
        }
        for (char c = '0'; c <= '9'; c++) {
            ALPHABET[i++] = c;
        }
        ALPHABET[i++] = '+';
        ALPHABET[i++] = '/';
    }

    /** Values used for Base64 decoding */
    private static byte[] DECODE_TABLE = new byte[128];
    static {
        // Fill decode table
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            // -1 marks characters outside the alphabet.
            DECODE_TABLE[i] = -1;
        }
        for (int i = 0; i < ALPHABET.length; i++) {
            DECODE_TABLE[ALPHABET[i]] = (byte) i;
        }
    }

    /**
     * Encode string.
     *
     * @param input to encode
     * @return Base64 encoded string
     */
    public static String encode(String input) {
        // getBytes uses the platform default charset, so output for non-ASCII text depends on it.
        char[] encoded = encode(input.getBytes());
        return new String(encoded);
    }

    /**
     * Encode bytes.
     *
     * @param input to encode
     * @return Base64 characters
     */
    private static char[] encode(byte[] input) {
        int length = input.length;

        // Count of real characters, ceil(4n/3): 1 byte gives 2, 2 bytes give 3, 3 bytes give 4.
        int resultCount = (((length << 2) + 2) / 3);
        // Rounded up to a multiple of 4; 1 byte still gives 4 characters.
        char[] result = new char[(((length + 2) / 3) << 2)];

        int from = 0;
        int to   = 0;

        while (from < length) {

            // Read input bytes
            int byteA = input[from++] & 0xff;

            // Missing trailing bytes count as zero; their output positions become '=' below.
            int byteB = 0;
            if (from < length) {
                byteB = input[from++] & 0xff;
            }

            int byteC = 0;
            if (from < length) {
                byteC = input[from++] & 0xff;
            }

            // Write encoded characters
            result[to++] = ALPHABET[byteA >>> 2];
            result[to++] = ALPHABET[((byteA & 0x3) << 4) | (byteB >>> 4)];
            // Positions at or past resultCount are padding.
            result[to] = (to < resultCount) ? ALPHABET[((byteB & 0xf) << 2) | (byteC >>> 6)] : '=';
            to++;
            result[to] = (to < resultCount) ? ALPHABET[ byteC & 0x3f ] : '=';
            to++;
        }

        return result;
    }

}
