/*
 * Provides one shared instance built on a fresh BindingConfig; the private constructor allows no
 * instances from outside.
 */
package o;

final class UiOptions extends OptionsBase {
    static final UiOptions INSTANCE = new UiOptions(new BindingConfig());
    private final BindingConfig binder;

    private UiOptions(BindingConfig defaultOptions) {
        this.binder = defaultOptions;
    }
}
