/*
 * Builds a new PreferenceValue on each call. It reads a context, a string and an integer from the
 * three providers given to the constructor, in that order.
 */
package app;

import android.content.Context;

import o.findMethod;
import o.setTypeface;

public final class PreferenceValueFactory implements setTypeface<PreferenceValue> {
    private final findMethod<Context> contextProvider;
    private final findMethod<String> stringProvider;
    private final findMethod<Integer> intProvider;

    public PreferenceValueFactory(findMethod<Context> context, findMethod<String> string, findMethod<Integer> integer) {
        this.contextProvider = context;
        this.stringProvider = string;
        this.intProvider = integer;
    }

    @Override
    public final Object AudioAttributesCompatParcelizer() {
        Context context = contextProvider.AudioAttributesCompatParcelizer();
        String string = stringProvider.AudioAttributesCompatParcelizer();
        // intValue() unboxes the provided Integer, so a null from the provider throws
        // NullPointerException before anything is constructed.
        int number = intProvider.AudioAttributesCompatParcelizer().intValue();
        return new PreferenceValue(context, string, number);
    }
}
