/*
 * Page view component that shows a page's link annotations as link decorators and turns taps and
 * long presses on them into listener calls. setPageInfo starts loading the page's annotations; the
 * result is delivered on the main thread and replaces linkAnnotations, after which screen rects
 * are recomputed from the page's PDF-to-view matrix and the page is invalidated. linkAnnotations
 * is locked on itself wherever it is read or replaced, since loading, drawing and hit testing all
 * use it. An update to an annotation on the same page reloads the list, and recycle cancels any
 * pending load and empties it.
 */
package com.pspdfkit.framework;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.framework.views.page.PageView;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import shared.AnnotationListeners;
import shared.AssemblyHook;
import shared.DisposableTask;
import shared.LinkContext;
import shared.NullChecks;
import shared.PageAnnotation;
import shared.PageLinkAnnotation;
import shared.RxHooks;
import shared.SingleTask;
import shared.TaskScheduler;
import shared.UriLinkAction;

public final class LinkAnnotationsSubview extends PageView.PageViewComponent implements AnnotationListeners.Listener {
   /**
    * Decorators for the displayable links of the current page; guarded by its own monitor.
    */
   final List<Decorator> linkAnnotations = new ArrayList<>();
   private final TouchEventHandler gestureHandler = new LinkAnnotationsSubview.LinkGestureListener();
   private final LinkAnnotationsSubview.SingleTapListener singleTapListener;
   private final LinkAnnotationsSubview.LongPressListener longPressListener;
   private final LinkContext linkContext;
   private final Matrix pageMatrix = new Matrix();
   private ArrayList<AnnotationType> excludedAnnotationTypes;
   private boolean ignoreLinkActions;
   /**
    * Full list from the last load, before filtering; while null, hit testing reports no
    * annotation.
    */
   private List<PageAnnotation> annotations;
   private DisposableTask annotationsDisposable;
   private AnnotationHitTester hitTester;

   public LinkAnnotationsSubview(PageView pageView, LinkContext linkContext, LinkAnnotationsSubview.SingleTapListener singleTapListener, LinkAnnotationsSubview.LongPressListener longPressListener, PdfConfiguration configuration, AnnotationHitTester hitTester) {
      super(pageView);
      this.linkContext = linkContext;
      this.singleTapListener = singleTapListener;
      this.longPressListener = longPressListener;
      this.ignoreLinkActions = configuration.ComponentActivity$4();
      // Copied so later changes to the configuration's list do not affect this view.
      this.excludedAnnotationTypes = new ArrayList<>(configuration.AudioAttributesImplBaseParcelizer());
      this.hitTester = hitTester;
   }

   @Override
   public final void onAnnotationCreated(PageAnnotation annotation) {
   }

   @Override
   public final void onAnnotationUpdated(PageAnnotation annotation) {
      PageLayout.PageState pageInfo = this.pageInfo;
      // Property 1 is compared with this page's index, defaulting to Integer.MIN_VALUE; only
      // updates on this page trigger a reload.
      if(pageInfo != null && pageInfo.getPageIndex() == annotation.properties.get(1, Integer.MIN_VALUE).intValue()) {
         this.loadLinkAnnotations();
      }

   }

   @Override
   public final void onAnnotationRemoved(PageAnnotation annotation) {
   }

   @Override
   public final void onAnnotationZOrderChanged(int pageIndex, List<PageAnnotation> oldOrder, List<PageAnnotation> newOrder) {
   }

   @Override
   public final void recycle() {
      super.recycle();
      // Cancelling the pending load keeps a late result from refilling the list after recycling.
      CommonUtils.dispose(this.annotationsDisposable);
      this.annotationsDisposable = null;
      synchronized(this.linkAnnotations) {
         this.linkAnnotations.clear();
      }
   }

   /**
    * Requires a bound page, otherwise it throws. Any earlier load is cancelled first so only the
    * newest result lands, and annotations is cleared so hit testing finds nothing until it
    * arrives.
    */
   private void loadLinkAnnotations() {
      PageLayout.PageState pageInfo = this.pageInfo;
      if(pageInfo == null) {
         throw new IllegalStateException("Trying to load the annotations in AnnotationsSubview while the State is not initialized, meaning that the view was never bound to the page, or already recycled.");
      }
      CommonUtils.dispose(this.annotationsDisposable);
      this.annotationsDisposable = null;
      this.annotations = null;
      SingleTask<List<Decorator>> decorators = pageInfo.getDocument().getAnnotationProvider().getAnnotationsAsync(this.pageInfo.getPageIndex())
            .doOnNext(loaded -> this.annotations = loaded)
            .flatMap(Observable::fromIterable)
            .filter(annotation -> {
               // Excluded types, non-standalone annotations and anything that is not a link are
               // dropped here, so only links reach the map step.
               if(!this.shouldDisplay(annotation)) {
                  return false;
               }
               if(annotation.getType() != AnnotationType.LINK) {
                  return false;
               }
               PageLinkAnnotation linkAnnotation = (PageLinkAnnotation) annotation;
               // Media links are only kept when the configuration flag allows them.
               if(!this.ignoreLinkActions && linkAnnotation.internal.getAction() instanceof UriLinkAction) {
                  UriLinkAction action = (UriLinkAction) linkAnnotation.internal.getAction();
                  // A URI action without a uri is kept.
                  if(action.uri != null) {
                     MediaUri mediaUri = MediaUri.parse(action.uri);
                     // Example: with ignoreLinkActions false, a link whose URI parses as MEDIA or
                     // VIDEO_YOUTUBE is dropped, while any other URI type is kept.
                     return mediaUri.write != MediaUri.UriType.MEDIA && mediaUri.write != MediaUri.UriType.VIDEO_YOUTUBE;
                  }
               }
               return true;
            })
            .map(annotation -> {
               if(annotation.getType() == AnnotationType.LINK) {
                  return new LinkDecorator((PageLinkAnnotation) annotation, this.linkContext);
               }
               return new Decorator(annotation);
            })
            .toList();

      TaskScheduler scheduler = AndroidSchedulers.mainThread();
      NullChecks.requireNonNull(scheduler, "scheduler is null");
      SingleTask<List<Decorator>> observedDecorators = new SingleObserveOn<>(decorators, scheduler);
      AssemblyHook hook = RxHooks.singleHook;
      this.annotationsDisposable = (hook != null ? (SingleTask<List<Decorator>>) RxHooks.apply(hook, observedDecorators) : observedDecorators)
            .subscribe(loadedDecorators -> {
               PdfLog.d("PSPDFKit.PdfView", "Link annotations retrieved.");
               synchronized(this.linkAnnotations) {
                  this.linkAnnotations.clear();
                  this.linkAnnotations.addAll(loadedDecorators);
               }
               // Rects are computed for the new decorators before invalidating so the next draw
               // places them correctly.
               this.updateAnnotationRects();
               this.owner.invalidate();
            }, throwable -> PdfLog.e("PSPDFKit.PdfView", throwable, "Exception while retrieving link annotations."));
   }

   /**
    * Refreshes the PDF-to-view matrix and each decorator's page rect; findLinkAt uses the screen
    * rects from the latest call.
    */
   public final void updateAnnotationRects() {
      synchronized(this.linkAnnotations) {
         this.owner.fillPdfToViewMatrix(this.pageMatrix);
         Iterator<Decorator> iterator = this.linkAnnotations.iterator();

         while(iterator.hasNext()) {
            iterator.next().updatePageRect(this.pageMatrix);
         }

      }
   }

   @Override
   public final void setPageInfo(PageLayout.PageState pageInfo) {
      super.setPageInfo(pageInfo);
      this.loadLinkAnnotations();
   }

   /**
    * Returns false when nothing is loaded and true once every decorator has drawn itself.
    */
   public final boolean drawAnnotations(Canvas canvas) {
      synchronized(this.linkAnnotations) {
         if(this.linkAnnotations.size() <= 0) {
            return false;
         }

         Iterator<Decorator> iterator = this.linkAnnotations.iterator();

         while(iterator.hasNext()) {
            iterator.next().draw(this.owner.getContext(), canvas);
         }

         return true;
      }
   }

   public final TouchEventHandler getGestureHandler() {
      return this.gestureHandler;
   }

   /**
    * Keeps annotations whose type is not excluded and that are standalone; both tap paths apply it
    * too.
    */
   private boolean shouldDisplay(PageAnnotation annotation) {
      return !this.excludedAnnotationTypes.contains(annotation.getType()) && AnnotationHelper.isStandalone(annotation);
   }

   /**
    * Tracks the one link pressed between down and up or cancel, and routes taps and long presses.
    */
   class LinkGestureListener extends TouchGestureListener {
      private Decorator pressedDecorator;

      private LinkGestureListener() {
      }

      private PageAnnotation hitTestAnnotation(MotionEvent event) {
         PageAnnotation annotation;
         if(LinkAnnotationsSubview.this.annotations != null) {
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.pageMatrix);
            // The hit tester covers any annotation type, not only the decorated links.
            annotation = LinkAnnotationsSubview.this.hitTester.hitTest(event, LinkAnnotationsSubview.this.pageMatrix);
         } else {
            annotation = null;
         }

         return annotation;
      }

      /**
       * Returns the first decorator in list order whose grown rect contains the touch, so
       * overlapping links resolve to the earlier one.
       */
      private Decorator findLinkAt(MotionEvent event) {
         synchronized(LinkAnnotationsSubview.this.linkAnnotations) {
            Iterator<Decorator> iterator = LinkAnnotationsSubview.this.linkAnnotations.iterator();

            while(iterator.hasNext()) {
               Decorator decorator = iterator.next();
               RectF screenRect = decorator.getPageRect().getScreenRect();
               // Grow the link bounds by a 10dp touch margin on every side.
               int touchMargin = UiUtils.dpToPx(LinkAnnotationsSubview.this.owner.getContext(), 10);
               Rect touchRect = new Rect();
               // roundOut rounds the bounds outward to whole pixels. Example: at density 2 the
               // margin is 20 px, so a link at 100,100 to 200,150 accepts touches from 80,80 to
               // 220,170.
               screenRect.roundOut(touchRect);
               touchRect.left -= touchMargin;
               touchRect.right += touchMargin;
               touchRect.top -= touchMargin;
               touchRect.bottom += touchMargin;
               if(touchRect.contains((int)event.getX(), (int)event.getY())) {
                  return decorator;
               }
            }

            return null;
         }
      }

      @Override
      public void onUp(MotionEvent event) {
         // Releasing clears the press highlight and redraws.
         if(this.pressedDecorator != null) {
            this.pressedDecorator.onTouchUp();
            this.pressedDecorator = null;
            LinkAnnotationsSubview.this.owner.postInvalidate();
         }

      }

      @Override
      public void onCancel(MotionEvent event) {
         if(this.pressedDecorator != null) {
            this.pressedDecorator.onTouchCancel();
            this.pressedDecorator = null;
            LinkAnnotationsSubview.this.owner.postInvalidate();
         }

      }

      @Override
      public boolean onTap(MotionEvent event) {
         // A decorator under the touch wins; otherwise the hit tester picks the annotation.
         Decorator decorator = this.findLinkAt(event);
         PageAnnotation annotation;
         if(decorator != null) {
            annotation = decorator.getAnnotation();
         } else {
            annotation = this.hitTestAnnotation(event);
         }

         if(annotation != null) {
            PointF viewPoint = new PointF(event.getX(), event.getY());
            PointF pdfPoint = new PointF(viewPoint.x, viewPoint.y);
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.pageMatrix);
            // The listener receives both the raw view point and the same point mapped into PDF
            // coordinates.
            CoordinateTransformer.toPdfPoint(pdfPoint, LinkAnnotationsSubview.this.pageMatrix);
            boolean unhandled = true;
            if(LinkAnnotationsSubview.this.shouldDisplay(annotation)) {
               unhandled = !LinkAnnotationsSubview.this.singleTapListener.onSingleTap(LinkAnnotationsSubview.this, annotation, event, pdfPoint, viewPoint);
            }

            // The decorator's own tap handling runs only when the listener did not consume the tap
            // or was not asked because the annotation is not displayable.
            if(unhandled && decorator != null) {
               decorator.onTapped();
            }
         }

         // Always false, whether or not anything handled the tap.
         return false;
      }

      @Override
      public boolean isTouchActive(MotionEvent event) {
         boolean active;
         if(this.pressedDecorator != null) {
            active = true;
         } else {
            active = false;
         }

         return active;
      }

      @Override
      public boolean hasTouchTarget(MotionEvent event) {
         boolean hasTarget;
         // Uses only the hit tester, so this reports no target before the first load arrives.
         if(this.hitTestAnnotation(event) != null) {
            hasTarget = true;
         } else {
            hasTarget = false;
         }

         return hasTarget;
      }

      @Override
      public void onDown(MotionEvent event) {
         // A press still pending from an earlier down is cancelled before the new one starts.
         if(this.pressedDecorator != null) {
            this.pressedDecorator.onTouchCancel();
         }

         this.pressedDecorator = this.findLinkAt(event);
         if(this.pressedDecorator != null) {
            this.pressedDecorator.onTouchDown();
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.pageMatrix);
            this.pressedDecorator.getPageRect().updatePageRect(LinkAnnotationsSubview.this.pageMatrix);
            boolean largeLink;
            // A link is large when it is over 64 dp high and over 128 dp wide. Example: at density
            // 2, a 140 x 300 px link is large, so the pressed state is drawn after 100 ms instead
            // of at once.
            if(this.pressedDecorator.getPageRect().getScreenRect().height() > UiUtils.dpToPx(LinkAnnotationsSubview.this.owner.getContext(), 64) && this.pressedDecorator.getPageRect().getScreenRect().width() > UiUtils.dpToPx(LinkAnnotationsSubview.this.owner.getContext(), 128)) {
               largeLink = true;
            } else {
               largeLink = false;
            }

            PageView owner = LinkAnnotationsSubview.this.owner;
            long delay;
            if(largeLink) {
               delay = 100L;
            } else {
               delay = 0L;
            }

            owner.postInvalidateDelayed(delay);
         }

      }

      @Override
      public boolean onLongPress(MotionEvent event) {
         boolean handled = false;
         Decorator decorator = this.findLinkAt(event);
         PageAnnotation annotation;
         if(decorator != null) {
            annotation = decorator.getAnnotation();
         } else {
            annotation = this.hitTestAnnotation(event);
         }

         if(annotation != null) {
            PointF viewPoint = new PointF(event.getX(), event.getY());
            PointF pdfPoint = new PointF(viewPoint.x, viewPoint.y);
            LinkAnnotationsSubview.this.owner.fillPdfToViewMatrix(LinkAnnotationsSubview.this.pageMatrix);
            CoordinateTransformer.toPdfPoint(pdfPoint, LinkAnnotationsSubview.this.pageMatrix);
            if(LinkAnnotationsSubview.this.shouldDisplay(annotation)) {
               handled = LinkAnnotationsSubview.this.longPressListener.onLongPress(LinkAnnotationsSubview.this, annotation, event, pdfPoint, viewPoint);
            }
         }

         return handled;
      }
   }

   /**
    * Returning true marks the tap as handled, which skips the decorator's onTapped.
    */
   public interface SingleTapListener {
      boolean onSingleTap(LinkAnnotationsSubview subview, PageAnnotation annotation, MotionEvent event, PointF pdfPoint, PointF viewPoint);
   }

   /**
    * The return value becomes the result of the long press.
    */
   public interface LongPressListener {
      boolean onLongPress(LinkAnnotationsSubview subview, PageAnnotation annotation, MotionEvent event, PointF pdfPoint, PointF viewPoint);
   }
}
