/*
 * Package-private subclass that adds nothing to CharBufferBase and behaves exactly like its base.
 */
package o;

class SharedCharBuffer extends CharBufferBase {}
