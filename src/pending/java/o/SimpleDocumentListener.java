/*
 * Implements DocumentListener with methods that do nothing, so a subclass can override only the
 * callbacks it needs.
 */
package o;

import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Listener with empty callbacks; saving is allowed and clicks are not consumed.
 */
public class SimpleDocumentListener implements DocumentListener {
   @Override
   public boolean onDocumentClick() {
      return false;
   }

   @Override
   public void onDocumentLoadFailed(Throwable error) {
   }

   @Override
   public void onDocumentLoaded(Document document) {
   }

   /**
    * The save callback is never invoked here. The true result is returned straight away, with no
    * work done.
    */
   @Override
   public boolean onDocumentSave(Document document, SaveCallback callback) {
      return true;
   }

   @Override
   public void onDocumentSaveCancelled(Document document) {
   }

   @Override
   public void onDocumentSaveFailed(Document document, Throwable error) {
   }

   @Override
   public void onDocumentSaved(Document document) {
   }

   @Override
   public void onDocumentZoomed(Document document, int pageIndex, float scale) {
   }

   @Override
   public void onPageChanged(Document document, int pageIndex) {
   }

   /**
    * The event, point and view are ignored. A subclass that needs tap coordinates must override
    * this method.
    */
   @Override
   public boolean onPageClick(Document document, int pageIndex, MotionEvent event, PointF point, PageView view) {
      return false;
   }

   /**
    * Page updates, page changes, zoom, load and save notifications all fall through to the empty
    * bodies in this class.
    */
   @Override
   public void onPageUpdated(Document document, int pageIndex) {
   }
}
