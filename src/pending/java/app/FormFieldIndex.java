package app;

import android.util.SparseArray;

import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.i;
import com.pspdfkit.framework.jni.NativeFormField;
import com.pspdfkit.framework.jni.NativeFormManager;
import com.pspdfkit.framework.jni.NativeTabOrder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds and manages interactive form fields within a document.
 */
final class FormFieldIndex {

    /** Host document. */
    final ha annotationHost;

    /** Form fields grouped by unique field FQN. */
    List<Map<String, FormItem>> fieldsByName;

    /** All form fields. */
    List<FormItem> allFields;

    /** Widgets per provider, indexed by widget id. */
    List<SparseArray<FormWidget>> widgetsById;

    /** List of all widgets. */
    List<FormWidget> widgets;

    /** Widgets per provider in tab order. */
    private List<List<FormWidget>> orderedWidgets;

    /** The native form manager providing the fields and the tab order. */
    private final NativeFormManager formManager;

    private final int providerCount;

    /**
     * Every per-provider list is sized and filled for all document sources before any lookup, so
     * get(p) and set(p) never go out of range.
     */
    FormFieldIndex(ha annotationHost, NativeFormManager formManager) {
        this.annotationHost = annotationHost;
        this.formManager = formManager;
        this.providerCount = annotationHost.getDocumentSources().size();
        this.fieldsByName = new ArrayList<>(providerCount);
        this.allFields = new ArrayList<>();
        this.widgetsById = new ArrayList<>(providerCount);
        this.widgets = new ArrayList<>();
        this.orderedWidgets = new ArrayList<>(providerCount);

        // Providers start with empty tab orders, so linkAdjacent can skip providers whose order is
        // never built.
        for (int p = 0; p < providerCount; p++) {
            fieldsByName.add(new HashMap<>());
            widgetsById.add(new SparseArray<>());
            orderedWidgets.add(Collections.emptyList());
        }

        // A null result leaves the index empty. The outer list index is the provider index used
        // for fieldsByName.
        ArrayList<ArrayList<NativeFormField>> fields = formManager.getFormFields();
        if (fields != null) {
            for (int p = 0; p < fields.size(); p++) {
                List<NativeFormField> providerFields = fields.get(p);
                Map<String, FormItem> fieldMap = fieldsByName.get(p);
                for (NativeFormField nativeField : providerFields) {
                    FormItem field = createItem(annotationHost, p, nativeField);
                    // A later field with the same FQN replaces the earlier one in the map, while
                    // allFields keeps both.
                    fieldMap.put(field.fqn, field);
                    allFields.add(field);
                }
            }
        }

        // bindItems may remove unbound fields from the map, so it gets a copy of the values
        // instead of iterating the live collection.
        for (int p = 0; p < providerCount; p++) {
            bindItems(fieldsByName.get(p) != null ? new ArrayList<>(fieldsByName.get(p).values()) : Collections.emptyList(), p);
        }

        // Tab order runs only after every provider is bound, because it looks widgets up in
        // widgetsById and links to neighbouring providers.
        for (int p = 0; p < providerCount; p++) {
            buildTabOrder(p);
        }
    }

    /**
     * Creates a form field.
     *
     * @param document host document.
     * @param providerIndex document source index.
     * @param nativeField FormField coming from the SDK.
     * @return a new form field instance based on the type of the provided native form field.
     */
    private static FormItem createItem(ha document, int providerIndex, NativeFormField nativeField) {
        FormItem field;
        // Dispatch is by enum ordinal, so the order of the native type constants must match these
        // cases; anything else becomes a plain FormItem.
        switch (nativeField.getType().ordinal()) {
            case 1:
                field = new ButtonFormItem(providerIndex, nativeField);
                break;
            case 2:
                field = new FormFieldOptions(providerIndex, nativeField);
                break;
            case 3:
                field = new ComboBoxFormItem(providerIndex, nativeField);
                break;
            case 4:
                field = new ListBoxFormItem(providerIndex, nativeField);
                break;
            case 5:
                field = new RadioButtonFormItem(providerIndex, nativeField);
                break;
            case 6:
                field = new TextFormItem(providerIndex, nativeField);
                break;
            case 7:
                field = new SignatureFormItem(document, providerIndex, nativeField);
                break;
            default:
                field = new FormItem(providerIndex, nativeField);
                break;
        }
        return field;
    }

    /** Links the last widget of the nearest non-empty provider up to p1 with the first widget of the nearest non-empty provider from p2. */
    private void linkAdjacent(int p1, int p2) {
        // The first provider has no predecessor and the last no successor; such calls do nothing.
        if (p1 < 0 || p2 >= providerCount) {
            return;
        }

        List<FormWidget> annotations1 = orderedWidgets.get(p1);
        // Walk back past providers with empty tab order. For example, with widgets only in
        // providers 0 and 3, linkAdjacent(2, 3) reaches provider 0.
        while (p1 > 0 && annotations1.isEmpty()) {
            annotations1 = orderedWidgets.get(--p1);
        }
        if (annotations1.isEmpty()) {
            return;
        }

        List<FormWidget> annotations2 = orderedWidgets.get(p2);
        // Walk forward the same way, stopping at the last provider.
        while (++p2 < providerCount && annotations2.isEmpty()) {
            annotations2 = orderedWidgets.get(p2);
        }
        if (annotations2.isEmpty()) {
            return;
        }

        FormWidget a1 = annotations1.get(annotations1.size() - 1);
        FormWidget a2 = annotations2.get(0);
        // This overwrites any earlier link across the provider boundary.
        a1.next = a2;
        a2.previous = a1;
    }

    /**
     * Binds annotations and callbacks to the given fields.
     *
     * @param fields Fields to bind.
     * @param providerIndex Document source index.
     */
    private void bindItems(List<FormItem> fields, int providerIndex) {
        if (fields.isEmpty()) {
            return;
        }

        // Widgets are cached per key, so rebinding a field reuses its existing widget objects and
        // never adds them to the widgets list twice.
        SparseArray<FormWidget> fieldsMap = widgetsById.get(providerIndex);
        for (FormItem field : fields) {
            final List<WidgetAnnotation> widgets = ((i)annotationHost.getAnnotationProvider()).a(field);
            final List<FormWidget> annotations = new ArrayList<>(widgets.size());
            for (WidgetAnnotation widget : widgets) {
                // The repository may return null widgets.
                if (widget != null) {
                    FormWidget annotation = fieldsMap.get(widget.properties.a(0, Integer.MIN_VALUE));
                    if (annotation == null) {
                        // The casts rely on createItem having built the subclass matching the same
                        // ordinal; a mismatch throws ClassCastException.
                        switch (field.type.ordinal()) {
                            case 7:
                                annotation = new SignatureWidget((SignatureFormItem) field, widget);
                                break;
                            case 2:
                                annotation = new CheckBoxWidget((FormFieldOptions) field, widget);
                                break;
                            case 3:
                                annotation = new ComboBoxWidget((ComboBoxFormItem) field, widget);
                                break;
                            case 4:
                                annotation = new ListBoxWidget((ListBoxFormItem) field, widget);
                                break;
                            case 5:
                                annotation = new RadioButtonWidget((RadioButtonFormItem) field, widget);
                                break;
                            case 6:
                                annotation = new TextWidget((TextFormItem) field, widget);
                                break;
                            case 1:
                                annotation = new ButtonWidget((ButtonFormItem) field, widget);
                                break;
                            default:
                                annotation = new DefaultFormWidget(field, widget);
                                break;
                        }
                        fieldsMap.put(widget.properties.a(0, Integer.MIN_VALUE), annotation);
                        this.widgets.add(annotation);
                    }
                    annotations.add(annotation);
                }
            }

            // If for some reason field is not bound to annotations, forget about it.
            if (annotations.isEmpty()) {
                // A field with no widgets is dropped from both indexes, though getOrCreateItem
                // still returns it.
                allFields.remove(field);
                fieldsByName.get(providerIndex).remove(field.fqn);
            } else {
                field.widgets = Collections.unmodifiableList(annotations);
            }
        }
    }

    /**
     * Gets a field for a given native field.
     *
     * @param providerIndex Document source index.
     * @param nativeField Field to use as reference.
     * @return registered form field instance for provided native field.
     */
    final FormItem getOrCreateItem(int providerIndex, NativeFormField nativeField) {
        // Always rebinds, even for a known field; cached widgets keep repeated calls from
        // duplicating widgets.
        FormItem field = fieldsByName.get(providerIndex).get(nativeField.getFQN());
        if (field == null) {
            field = createItem(annotationHost, providerIndex, nativeField);
            fieldsByName.get(providerIndex).put(field.fqn, field);
            allFields.add(field);
        }
        bindItems(Collections.singletonList(field), providerIndex);
        return field;
    }

    /**
     * Chains the provider's widgets into a doubly linked tab order, skipping unknown ids. Without
     * a tab order, the existing chain is left unchanged.
     */
    final void buildTabOrder(int providerIndex) {
        NativeTabOrder nativeTabOrder = formManager.getTabOrderForProvider(providerIndex);

        if (nativeTabOrder.getWidgetIDs() == null || nativeTabOrder.getWidgetIDs().isEmpty()) {
            // Nothing to do.
            return;
        }

        SparseArray<FormWidget> allWidgets = widgetsById.get(providerIndex);
        List<FormWidget> orderedForProvider = new ArrayList<>(nativeTabOrder.getWidgetIDs().size());

        FormWidget previous = null;
        for (Integer widget : nativeTabOrder.getWidgetIDs()) {
            FormWidget annotation = allWidgets.get(widget);
            if (annotation == null) {
                // Unknown widget, ignore.
                continue;
            }
            // The first widget's previous is cleared here; linkAdjacent may then set it to the
            // preceding provider's last widget.
            annotation.previous = previous;
            if (previous != null) {
                previous.next = annotation;
            }
            orderedForProvider.add(annotation);
            previous = annotation;
        }

        // Stored before linking, since linkAdjacent reads orderedWidgets for this provider.
        orderedWidgets.set(providerIndex, orderedForProvider);

        // Always pass +1 and -1 to check also empty lists.
        linkAdjacent(providerIndex-1, providerIndex);
        linkAdjacent(providerIndex, providerIndex+1);
    }
}
