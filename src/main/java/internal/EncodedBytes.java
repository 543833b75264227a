/*
 * Holds three fixed four-byte arrays, each ending in a zero byte.
 */
package internal;

final class EncodedBytes {
    static final byte[] FIRST = new byte[]{0x30, 0x31, 0x30, 0x00};
    static final byte[] SECOND = new byte[]{0x30, 0x30, 0x35, 0x00};
    static final byte[] THIRD = new byte[]{0x30, 0x30, 0x31, 0x00};
}
