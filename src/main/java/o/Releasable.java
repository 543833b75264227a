/*
 * Package-private interface with a single no-argument release method.
 */
package o;

interface Releasable {
    void release();
}
