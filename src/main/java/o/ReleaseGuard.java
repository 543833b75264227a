/*
 * Guards against use after release. checkNotReleased throws IllegalStateException once
 * setReleased(true) has been called. The private constructor means only classes nested inside
 * ReleaseGuard, such as Impl, can extend it.
 */
package o;

public abstract class ReleaseGuard {
    private ReleaseGuard() {
    }

    public abstract void checkNotReleased();

    abstract void setReleased(boolean released);

    public static final class Impl extends ReleaseGuard {
        /**
         * volatile makes a release set on one thread visible to checks made on another.
         */
        private volatile boolean released;

        @Override
        public final void checkNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public final void setReleased(boolean released) {
            this.released = released;
        }
    }
}
