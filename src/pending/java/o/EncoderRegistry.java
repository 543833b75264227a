/*
 * Registers a value encoder per class; the self type returns T so calls can be chained.
 */
package o;

public interface EncoderRegistry<T extends EncoderRegistry<T>> {
    <U> T registerEncoder(Class<U> cls, ValueEncoder<? super U> encoder);
}
