/*
 * Writes bits into a fixed byte array, one byte per bit holding 0 or 1, at a position that keeps
 * advancing.
 */
package o;

final class BitBuffer {

  final byte[] buffer;
  private int position;

  BitBuffer(int capacity) {
    buffer = new byte[capacity];
    position = 0;
  }

  final void writeBits(boolean val, int count) {
    for (int i = 0; i < count; i++) {
      buffer[position++] = (byte) (val ? 1 : 0);
    }
  }
}
