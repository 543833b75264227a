/*
 * Handles the magic-ink annotation tool: after ink is drawn it waits briefly, runs shape detection
 * on the strokes and, if a good enough shape is found, replaces the ink annotation with a shape
 * annotation. Each ink change, drawing change or annotation creation disposes the pending
 * transformation and schedules a fresh one, so the 300 ms wait restarts with every change.
 * Starting a new stroke only disposes it. The scheduled work is held in pendingTransform, which is
 * null when nothing is pending.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.internal.operators.single.SingleFlatMapMaybe;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lib.AssemblyHooks;
import lib.DisposableHandle;
import lib.InkAnnotationData;
import lib.MapFunction;
import lib.MaybeProducer;
import lib.MaybeTask;
import lib.NullChecks;
import lib.PageAnnotation;
import lib.SingleTask;
import lib.TaskScheduler;
import lib.TimerSchedulers;

public class MagicInkToolHandler extends AnnotationToolHandler {
   /**
    * Handle of the scheduled detection; disposing it cancels a transformation that has not been
    * applied yet.
    */
   private DisposableHandle pendingTransform;

   public MagicInkToolHandler(AnnotationContext context, AnnotationToolVariant variant) {
      super(context, variant);
   }

   /**
    * Reschedules for currentAnnotation, or leaves nothing pending when there is no current
    * annotation.
    */
   private void refreshPreview() {
      Preconditions2.dispose(this.pendingTransform);
      this.pendingTransform = null;
      if (this.currentAnnotation != null) {
         this.pendingTransform = this.scheduleTransformation(this.currentAnnotation);
      }

   }

   @Override
   protected void onInkAnnotationChanged(InkAnnotationData annotation) {
      super.onInkAnnotationChanged(annotation);
      Preconditions2.dispose(this.pendingTransform);
      // May be null when the annotation has no strokes or too few points to detect a shape.
      this.pendingTransform = this.scheduleTransformation(annotation);
   }

   @Override
   public AnnotationTool getTool() {
      return AnnotationTool.MAGIC_INK;
   }

   @Override
   public AnnotationGroup getAnnotationGroup() {
      return AnnotationGroup.MAGIC_INK_ANNOTATIONS;
   }

   @Override
   protected void onDrawingChanged() {
      super.onDrawingChanged();
      this.refreshPreview();
   }

   @Override
   public void onAnnotationCreated(PageAnnotation annotation) {
      super.onAnnotationCreated(annotation);
      this.refreshPreview();
   }

   // After a short pause, detects a shape in the ink lines and replaces the ink annotation with it.
   private DisposableHandle scheduleTransformation(InkAnnotationData inkAnnotation) {
      // Property 100 holds the strokes as a list of point lists; a missing value is treated as no
      // strokes.
      List lines = inkAnnotation.properties.get(100, List.class);
      if (lines == null) {
         lines = new ArrayList();
      }

      if (lines.isEmpty()) {
         return null;
      } else if (((List)lines.get(0)).size() < 2) {
         return null;
      } else {
         List allLines = (List)lines;
         SingleTask detection = SingleTask.fromCallable(() -> {
            // All strokes are flattened into one point list, so the detector sees the whole
            // drawing as a single set of points.
            ArrayList points = new ArrayList();
            Iterator lineIterator = allLines.iterator();

            while(lineIterator.hasNext()) {
               List line = (List)lineIterator.next();
               points.addAll(line);
            }

            return ServiceLocator.getShapeDetector().detect(points);
         });
         Observable delay = Observable.timer(300L, TimeUnit.MILLISECONDS, TimerSchedulers.defaultScheduler());
         NullChecks.requireNonNull(delay, "other is null");
         // Detection is not subscribed until the 300 ms timer fires, so a change within that
         // window disposes it before it runs. For example, edits 100 ms apart keep postponing it
         // until 300 ms pass with no change.
         detection = new SingleDelayWithObservable(detection, delay);
         MapFunction hook = AssemblyHooks.onSingleAssembly;
         // Each assembly hook, when set, is applied to the stage just built; a null hook leaves
         // the stage as is.
         if (hook != null) {
            detection = (SingleTask)AssemblyHooks.applyHook(hook, detection);
         }

         TaskScheduler scheduler = ServiceLocator.getThumbnailCache().getScheduler();
         NullChecks.requireNonNull(scheduler, "scheduler is null");
         // The whole chain is subscribed on the scheduler taken from the thumbnail cache.
         detection = new SingleSubscribeOn(detection, scheduler);
         hook = AssemblyHooks.onSingleAssembly;
         if (hook != null) {
            detection = (SingleTask)AssemblyHooks.applyHook(hook, detection);
         }

         MapFunction mapper = (MapFunction<ShapeMatch, MaybeProducer>)(match) -> {
            // A match is accepted only with a score of at least 75 and a template other than CURVE
            // or NO_TEMPLATE; e.g. a score of 74.9 yields an empty result and nothing is replaced.
            if (!(match.getScore() < 75.0F) && match.getTemplate() != ShapeTemplate.CURVE && match.getTemplate() != ShapeTemplate.NO_TEMPLATE) {
               PageAnnotation shapeAnnotation = AnnotationTemplateFactory.buildAnnotation(inkAnnotation, match.getTemplate());
               // The result is also empty when no annotation can be built for the template or its
               // type is disabled in the controller's configuration.
               return shapeAnnotation != null && ServiceLocator.getDocumentRegistry().isAnnotationTypeEnabled(controller.getConfiguration(), shapeAnnotation.getType()) ? MaybeTask.just(shapeAnnotation) : MaybeTask.empty();
            } else {
               return MaybeTask.empty();
            }
         };
         NullChecks.requireNonNull(mapper, "mapper is null");
         MaybeTask shapeResult = new SingleFlatMapMaybe(detection, mapper);
         hook = AssemblyHooks.onMaybeAssembly;
         MaybeTask assembled;
         if (hook != null) {
            assembled = (MaybeTask)AssemblyHooks.applyHook(hook, shapeResult);
         } else {
            assembled = shapeResult;
         }

         return assembled.subscribe((replacement) -> {
            ArrayList edits = new ArrayList(2);
            int color = inkAnnotation.getColor();
            ((PageAnnotation)replacement).properties.put(11, UiUtils.withFullAlpha(color));
            float value = inkAnnotation.properties.getOrDefault(12, 1.0F);
            ((PageAnnotation)replacement).properties.put(12, value);
            value = inkAnnotation.properties.getOrDefault(101, 1.0F);
            ((PageAnnotation)replacement).properties.put(101, value);
            ((PageAnnotation)replacement).setCreator(inkAnnotation.getCreator());
            // The removal and the addition are collected in that order and recorded as a single
            // compound edit in the session history.
            edits.add(AnnotationDeleteEdit.forRemoval(inkAnnotation));
            document.getAnnotationProvider().removeAnnotationFromPage(inkAnnotation);
            document.getAnnotationProvider().addAnnotationToPage((PageAnnotation)replacement);
            edits.add(AnnotationDeleteEdit.forAddition((PageAnnotation)replacement));
            controller.getFragment().notifyAnnotationHasChanged((PageAnnotation)replacement);
            AnnotationEditSession2 session = controller.getEditSession();
            CompoundEdit edit = new CompoundEdit(edits);
            ((AnnotationEditHistory)session).record(edit);
         }, (e) -> {
            // Detection failures are only logged, and the ink annotation stays in place.
            PdfLog.e("PSPDFKit.ShapeAnnotations", (Throwable)e, "Could not perform magic ink transformation");
         }, Functions.EMPTY_ACTION);
      }
   }

   @Override
   protected void onDrawingStarted(float x, float y) {
      // Starting a stroke cancels the pending transformation without scheduling a new one; the
      // next drawing change schedules it again.
      Preconditions2.dispose(this.pendingTransform);
      this.pendingTransform = null;
      super.onDrawingStarted(x, y);
   }
}
