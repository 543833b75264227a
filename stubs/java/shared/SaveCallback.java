// Stand-in for the unserved PDF SDK: the options a document save is asked with (type only, as the project uses it).
package shared;

public interface SaveCallback {
}
