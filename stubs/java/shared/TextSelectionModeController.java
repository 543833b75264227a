// Stand-in for the unserved PDF SDK: the controller of an annotation or text selection mode (type only, as the project uses it).
package shared;

public interface TextSelectionModeController {
}
