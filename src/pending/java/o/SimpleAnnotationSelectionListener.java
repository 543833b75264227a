/*
 * Permits every annotation selection by returning true from the prepare callback and ignores
 * selection notifications; subclasses can override either one.
 */
package o;

public class SimpleAnnotationSelectionListener implements AnnotationSelectionEvents.Listener {
    @Override
    public boolean onPrepareAnnotationSelection(SelectionController controller, BaseAnnotation annotation, boolean flag) {
        return true;
    }

    @Override
    public void onAnnotationSelected(BaseAnnotation annotation, boolean flag) {
    }
}
