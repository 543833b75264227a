/*
 * Descriptor that also keeps two class arrays, primary and secondary types, supplied at
 * construction.
 */
package app;

abstract class TypedDescriptor extends Descriptor {

    Class[] primaryTypes;

    Class[] secondaryTypes;

    TypedDescriptor(int index, String name,
            Class type, Class[] primaryTypes, Class[] secondaryTypes) {
        super(index, name, type);
        this.primaryTypes = primaryTypes;
        this.secondaryTypes = secondaryTypes;
    }
}
