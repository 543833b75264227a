/*
 * Holds four floats fixed at construction. Each accessor returns its own field unchanged, so an
 * instance gives the same four offsets on every call.
 */
package app;

/** A {@link CharOffset} holding four fixed values. */
public final class CharOffsetValue extends CharOffsetBase {
    /**
     * All four fields are final and are set only by the constructor.
     */
    private final float first;
    private final float second;
    private final float third;
    private final float fourth;

    public CharOffsetValue(float first, float second, float third, float fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public float first() {
        return first;
    }

    @Override
    public float second() {
        return second;
    }

    @Override
    public float third() {
        return third;
    }

    @Override
    public float fourth() {
        return fourth;
    }
}
