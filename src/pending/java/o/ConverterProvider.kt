/*
 * Exposes SpecializedTypes.converter as ConverterInstance; a mismatched type throws
 * ClassCastException.
 */
package o

val converter: ConverterInstance = SpecializedTypes.converter as ConverterInstance
