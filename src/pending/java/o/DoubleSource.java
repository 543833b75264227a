package o;

public interface DoubleSource {

    /**
     * Interface fields are implicitly static, so initialize runs once when the interface is
     * initialized.
     */
    final boolean initialized = initialize();

    ValueStream<Double> values();

    static boolean initialize() {
        ValueStream.just(1.0d);
        return true;
    }
}
