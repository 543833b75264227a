/*
 * Converts in both directions between native PDF objects and PdfValue by switching on type
 * ordinals. Arrays and dictionaries are converted element by element through recursive calls, so
 * nested structures keep their shape. Null input gives null output in both directions.
 */
package com.pspdfkit.framework;

import com.pspdfkit.document.PdfValue;
import com.pspdfkit.framework.jni.NativePDFObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PdfValueConverter {

    public static PdfValue fromNative(NativePDFObject nativePDFObject) {
        if (nativePDFObject == null) {
            return null;
        }

        // Cases follow the ordinals of the native object type.
        switch (nativePDFObject.type().ordinal()) {
            case 0:
                // Ordinals 0 to 2 read a boolean, an integer and a double from the native object.
                return new PdfValue(nativePDFObject.booleanValue());
            case 1:
                return new PdfValue(nativePDFObject.integerValue());
            case 2:
                return new PdfValue(nativePDFObject.doubleValue());
            case 3:
            case 4:
                String string = nativePDFObject.stringValue();
                // Ordinals 3 and 4 both read a string. A null string gives an empty PdfValue
                // rather than null.
                return string == null ? new PdfValue() : new PdfValue(string);
            case 5:
                List<NativePDFObject> nativeList = nativePDFObject.arrayValue();
                // A missing native list gives null, not an empty PdfValue.
                if (nativeList == null) {
                    return null;
                }
                List<PdfValue> list = new ArrayList<>();
                for (NativePDFObject nativeValue : nativeList) {
                    // Null elements convert to null entries, so the list keeps the same length as
                    // the native one.
                    list.add(fromNative(nativeValue));
                }
                return new PdfValue(list);
            case 6:
                Map<String, NativePDFObject> nativeMap = nativePDFObject.dictionaryValue();
                if (nativeMap == null) {
                    return null;
                }
                Map<String, PdfValue> map = new HashMap<>();
                for (Map.Entry<String, NativePDFObject> nativeEntry : nativeMap.entrySet()) {
                    // Keys are copied as they are, and each value is converted recursively.
                    // Example: a native dictionary with "a" set to true becomes a map from "a" to
                    // a boolean PdfValue.
                    map.put(nativeEntry.getKey(), fromNative(nativeEntry.getValue()));
                }
                return new PdfValue(map);
            default:
                // Any other native ordinal becomes an empty PdfValue.
                return new PdfValue();
        }
    }

    public static NativePDFObject toNative(PdfValue pdfValue) {
        if (pdfValue == null) {
            return null;
        }

        // Cases follow the ordinals of the value type.
        switch (pdfValue.type.ordinal()) {
            case 0:
                // When the stored value has a different Java type than the ordinal implies, the
                // native object gets false, 0, 0.0 or a null string instead.
                return NativePDFObject.createBool(pdfValue.value instanceof Boolean ? (Boolean) pdfValue.value : false);
            case 1:
                return NativePDFObject.createInteger(pdfValue.value instanceof Long ? (Long) pdfValue.value : 0L);
            case 2:
                return NativePDFObject.createDouble(pdfValue.value instanceof Double ? (Double) pdfValue.value : 0.0);
            case 3:
                return NativePDFObject.createString(pdfValue.value instanceof String ? (String) pdfValue.value : null);
            case 5:
                ArrayList<NativePDFObject> nativeList = new ArrayList<>();
                // The list and map branches convert each element through toNative and collect the
                // results in a new ArrayList or HashMap.
                List<PdfValue> pdfList = pdfValue.value instanceof List ? (List<PdfValue>) pdfValue.value : null;
                for (PdfValue valueInList : pdfList) {
                    nativeList.add(toNative(valueInList));
                }
                return NativePDFObject.createArray(nativeList);
            case 6:
                HashMap<String, NativePDFObject> nativeMap = new HashMap<>();
                Map<String, PdfValue> pdfMap = pdfValue.value instanceof Map ? (Map<String, PdfValue>) pdfValue.value : null;
                for (Map.Entry<String, PdfValue> entry : pdfMap.entrySet()) {
                    nativeMap.put(entry.getKey(), toNative(entry.getValue()));
                }
                return NativePDFObject.createDictionary(nativeMap);
            case 8:
                // Ordinal 8 maps to no native object at all.
                return null;
            default:
                // Only ordinals 0, 1, 2, 3, 5, 6 and 8 are handled. Any other ordinal throws
                // IllegalArgumentException naming the type.
                throw new IllegalArgumentException("PdfValue type " + pdfValue.type + " cannot be serialized to native!");
        }
    }
}
