// Stand-in for the unserved PDF SDK: a loaded PDF document (type only, as the project uses it).
package shared;

public interface LoadedDocument {
}
