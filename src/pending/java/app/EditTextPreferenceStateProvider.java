/*
 * Builds a new saved-state object on every get by pulling one value from each of four providers.
 * The providers are stored at construction and queried in field order, once per call, so nothing
 * is cached between calls.
 */
package app;

public final class EditTextPreferenceStateProvider implements ValueFactory<EditTextPreferenceSavedState> {
    private final ValueProvider<ListPreferenceDialogFragmentCompat> firstSupplier;
    private final ValueProvider<ListPreferenceDialogFragmentCompat> secondSupplier;
    private final ValueProvider<EditTextPreference> thirdSupplier;
    private final ValueProvider<StateDependency> fourthSupplier;

    public EditTextPreferenceStateProvider(ValueProvider<ListPreferenceDialogFragmentCompat> firstSupplier,
            ValueProvider<ListPreferenceDialogFragmentCompat> secondSupplier,
            ValueProvider<EditTextPreference> thirdSupplier, ValueProvider<StateDependency> fourthSupplier) {
        this.firstSupplier = firstSupplier;
        this.secondSupplier = secondSupplier;
        this.thirdSupplier = thirdSupplier;
        this.fourthSupplier = fourthSupplier;
    }

    @Override
    public final Object get() {
        ListPreferenceDialogFragmentCompat first = firstSupplier.get();
        ListPreferenceDialogFragmentCompat second = secondSupplier.get();
        // The last two values are held as Object and cast when passed on, so a provider yielding
        // the wrong runtime type fails with a ClassCastException here.
        Object third = thirdSupplier.get();
        Object fourth = fourthSupplier.get();
        return new EditTextPreferenceSavedState(first, second, (EditTextPreference) third, (StateDependency) fourth);
    }
}
