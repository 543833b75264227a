/*
 * Abstract base that passes id, name and type straight to MappingJsonFactory.
 */
package o;

abstract class AbstractMappingFactory extends MappingJsonFactory {

    AbstractMappingFactory(int id, String name, Class type) {
        super(id, name, type);
    }
}
