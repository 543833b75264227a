/*
 * Contract for a sized, titled content source read in byte ranges.
 */
package o;

public interface ContentSource {

    byte[] EMPTY_BYTES = {};

    String getUid();

    String getTitle();

    long getSize();

    byte[] read(long offset, long size);

    void release();
}
