/*
 * Backs a note editor for one annotation and its replies. It answers permission and styling
 * questions from the PDF configuration, the license manager and the annotation's flags. It turns
 * annotations into AnnotationProperties models and writes model edits back. The per-annotation
 * setters first call attachAnnotation, which keeps at most one AnnotationEditSession open, on the
 * annotation currently being changed, so that edits are grouped per annotation in the event sink.
 * updateReplies finishes the open session and clears the provider, which makes it the commit step
 * after a run of setters.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.RectF;

import com.pspdfkit.annotations.AnnotationFlags;
import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.annotations.configuration.AnnotationProperty;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.configuration.annotations.AnnotationReplyFeatures;
import com.pspdfkit.configuration.sharing.ShareFeatures;
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import io.reactivex.internal.functions.Functions;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import o.Annotation;
import o.AnnotationConfiguration;
import o.AnnotationPreferences;
import o.AsyncResult;
import o.ColorConfiguration;
import o.IconConfiguration;
import o.MappedAsyncResult;
import o.Mapper;
import o.NoteAnnotation;
import o.NullChecks;
import o.ReplyAnnotationListener;
import o.ReviewState;
import o.ReviewSummary;
import o.RxHooks;

public class NoteAnnotationEditor implements AnnotationEditorContract {
   private final AnnotationEditSession2 eventSink;
   private final AnnotationProvider2 annotationProvider;
   private final AnnotationPreferences annotationPreferences;
   private final PdfConfiguration pdfConfiguration;
   /**
    * The annotation the editor was opened for. Permission checks, reply lookup and new replies are
    * all based on it.
    */
   private final Annotation editedAnnotation;
   private final int defaultColor;
   /**
    * Filled once from the color configuration; it stays empty when no color configuration exists
    * for the NOTE tool and variant.
    */
   private final List<Integer> availableColors;
   private List<String> availableIconNames;
   private final ColorConfiguration colorConfiguration;
   private final IconConfiguration iconConfiguration;
   private final AnnotationToolVariant variant;
   /**
    * Paired with attachedSession: attachAnnotation changes both together, and the session is null
    * whenever this is null.
    */
   private Annotation attachedAnnotation;
   private AnnotationEditSession attachedSession;
   /**
    * Built on the first getModel call and never rebuilt, so later flag or license changes do not
    * show in it.
    */
   private AnnotationProperties cachedModel;

   public NoteAnnotationEditor(Context context, Annotation editedAnnotation, AnnotationToolVariant variant, PdfConfiguration pdfConfiguration, AnnotationPreferences annotationPreferences, AnnotationProvider2 annotationProvider, AnnotationEditSession2 eventSink, AnnotationConfiguration annotationConfiguration) {
      Preconditions2.checkNotNull(context, "context");
      Preconditions2.checkNotNull(editedAnnotation, "editedAnnotation");
      Preconditions2.checkNotNull(pdfConfiguration, "pdfConfiguration");
      Preconditions2.checkNotNull(annotationPreferences, "annotationPreferences");
      Preconditions2.checkNotNull(annotationProvider, "annotationProvider");
      Preconditions2.checkNotNull(annotationConfiguration, "annotationConfiguration");
      this.editedAnnotation = editedAnnotation;
      this.pdfConfiguration = pdfConfiguration;
      this.annotationPreferences = annotationPreferences;
      this.annotationProvider = annotationProvider;
      this.eventSink = eventSink;
      this.variant = variant;
      // Either configuration may be null, and supportsColor and supportsNoteIcon then report
      // false.
      this.colorConfiguration = annotationConfiguration.get(AnnotationTool.NOTE, variant, ColorConfiguration.class);
      this.iconConfiguration = annotationConfiguration.get(AnnotationTool.NOTE, variant, IconConfiguration.class);
      this.availableColors = new ArrayList();
      if (this.colorConfiguration != null) {
         this.availableColors.addAll(this.colorConfiguration.getAvailableColors());
         this.defaultColor = this.colorConfiguration.getDefaultColor();
      } else {
         // Without a color configuration, the default comes from the tool color for this context
         // and variant.
         this.defaultColor = AnnotationHelper.getToolColor(context, AnnotationTool.NOTE, variant);
      }

      this.availableIconNames = new ArrayList();
      if (this.iconConfiguration != null) {
         this.availableIconNames.addAll(this.iconConfiguration.getAvailableIconNames());
      }

   }

   public boolean isReadOnly() {
      // Read-only if any condition holds. For example, an editable note with replies ENABLED but a
      // license without replies is still read-only.
      return this.pdfConfiguration.getAnnotationReplyFeatures() != AnnotationReplyFeatures.ENABLED || this.editedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS) || !this.hasReplyLicense() || !this.canEditAnnotation();
   }

   public boolean canAddReply() {
      // Free text annotations and annotations that are themselves replies cannot receive replies.
      return this.canEditAnnotation() && this.editedAnnotation.getType() != AnnotationType.FREETEXT && !this.editedAnnotation.isReply();
   }

   public String getCreatorName() {
      String creatorName = this.annotationPreferences.getAnnotationCreator();
      // A null creator becomes an empty string, so createReply never stores a null creator.
      return creatorName == null?"":creatorName;
   }

   public AnnotationProperties getModel() {
      if(this.cachedModel == null) {
         this.cachedModel = this.createModel(this.editedAnnotation);
      }

      return this.cachedModel;
   }

   public AsyncResult<List<AnnotationProperties>> getRepliesAsync() {
      // Replies come back flattened into one list. The mapper turns each reply into a model
      // through createModel when the result is delivered.
      AsyncResult replies = this.annotationProvider.getFlattenedAnnotationRepliesAsync(this.editedAnnotation);
      Mapper<List, List> mapper = list -> {
         List models = new ArrayList<>(list.size());
         for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            Annotation reply = (Annotation)iterator.next();
            models.add(this.createModel(reply));
         }
         return models;
      };
      NullChecks.requireNonNull(mapper, "mapper is null");
      AsyncResult mapped = new MappedAsyncResult<>(replies, mapper);
      // Apply the global assembly hook, if one is set.
      Mapper hook = RxHooks.assemblyHook;
      // When a hook is installed, its result is returned in place of the mapped result.
      return hook != null?(AsyncResult)RxHooks.apply(hook, mapped):mapped;
   }

   public int getColor() {
      int rotation = AnnotationHelper.getRotation(this.editedAnnotation);
      // A value of 0 is treated as unset and falls back to defaultColor; any other value is
      // returned unchanged.
      return rotation == 0?this.defaultColor:rotation;
   }

   public List<Integer> getAvailableColors() {
      // Returns the field itself, not a copy.
      return this.availableColors;
   }

   public List<String> getAvailableIconNames() {
      return this.availableIconNames;
   }

   public boolean isContentSharingEnabled() {
      return this.pdfConfiguration.MediaBrowserCompat$CustomActionResultReceiver().contains(ShareFeatures.NOTE_EDITOR_CONTENT_SHARING);
   }

   public boolean canEditAnnotation() {
      // All three must hold: the license allows this annotation type, the license allows note
      // editing, and the annotation itself is editable.
      return ServiceLocator.getLicenseManager().isAnnotationTypeAllowed(this.pdfConfiguration, this.editedAnnotation.getType()) && ServiceLocator.getLicenseManager().isNoteEditingAllowed(this.pdfConfiguration) && AnnotationHelper.isEditable(this.editedAnnotation);
   }

   public boolean hasReplyLicense() {
      return ServiceLocator.getLicenseManager().isReplyAllowed(this.pdfConfiguration);
   }

   public boolean supportsColor() {
      return this.colorConfiguration != null && this.colorConfiguration.getSupportedProperties().contains(AnnotationProperty.COLOR);
   }

   public boolean canStyleNote() {
      // Only NOTE annotations without locked contents qualify, and at least one of color or icon
      // must be supported.
      return this.canEditAnnotation() && this.editedAnnotation.getType() == AnnotationType.NOTE && !this.editedAnnotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS) && (this.supportsColor() || this.supportsNoteIcon());
   }

   public boolean supportsNoteIcon() {
      return this.iconConfiguration != null && this.iconConfiguration.getSupportedProperties().contains(AnnotationProperty.NOTE_ICON);
   }

   /**
    * Only NoteAnnotation sources get the icon written and null-checked. The model's custom title
    * is set for every source, even when iconName is null on a non-note source.
    */
   public void setIconName(AnnotationProperties model, String iconName) {
      Annotation replyAnnotation = model.getSource();
      this.attachAnnotation(replyAnnotation);
      if(replyAnnotation instanceof NoteAnnotation) {
         Annotation noteAnnotation = (NoteAnnotation)replyAnnotation;
         Preconditions2.checkArgumentNotNull(iconName, "iconName", "Note annotation icon name must not be null!");
         // Property 4000 holds the note icon name.
         noteAnnotation.properties.setProperty(4000, iconName);
      }

      model.setCustomTitle(iconName);
   }

   public AnnotationProperties createReply() {
      // Property 1 holds the page index.
      NoteAnnotation replyAnnotation = new NoteAnnotation(this.editedAnnotation.properties.getIntProperty(1, Integer.MIN_VALUE).intValue(), this.editedAnnotation.getBoundingBox((RectF)null), "", (String)null);
      Annotation inReplyTo = this.editedAnnotation;
      // This license check runs before the reply is linked or added to the provider, so a failure
      // leaves the page unchanged.
      if(!ServiceLocator.getLicenseManager().canCreateReplies()) {
         throw new InvalidPSPDFKitLicenseException("Your current license doesn't allow creating annotation replies.");
      } else {
         if(inReplyTo != replyAnnotation.inReplyTo) {
            // Both indices come from property 1 of the edited annotation, so this check passes for
            // the reply built above.
            if(inReplyTo != null && inReplyTo.properties.getIntProperty(1, Integer.MIN_VALUE).intValue() != replyAnnotation.properties.getIntProperty(1, Integer.MIN_VALUE).intValue()) {
               throw new IllegalArgumentException("The annotation that this annotation replies to must have the same page index.");
            }

            // Removes the listener from any earlier parent before relinking, so the old parent
            // stops notifying this reply.
            if(replyAnnotation.inReplyTo != null && replyAnnotation.replyListener != null) {
               replyAnnotation.inReplyTo.nativeAnnotation.removeOnAnnotationUpdatedListener(replyAnnotation.replyListener);
               replyAnnotation.replyListener = null;
            }

            replyAnnotation.inReplyTo = inReplyTo;
            if(inReplyTo != null) {
               replyAnnotation.setContents(replyAnnotation.contents);
               // The listener is registered on the parent's native annotation. The native reply
               // link then uses the parent's UUID, and the reply state is refreshed last.
               replyAnnotation.replyListener = new ReplyAnnotationListener(replyAnnotation, inReplyTo);
               inReplyTo.nativeAnnotation.addOnAnnotationUpdatedListener(replyAnnotation.replyListener);
               replyAnnotation.nativeAnnotation.setInReplyToUuid(replyAnnotation.inReplyTo.nativeAnnotation.getUuid());
               replyAnnotation.refreshReplyState();
            }
         }

         String creator = this.getCreatorName();
         // Property 6 holds the creator name.
         replyAnnotation.properties.setProperty(6, creator);
         Date currentDate = Calendar.getInstance().getTime();
         // Property 7 holds the date.
         replyAnnotation.properties.setProperty(7, currentDate);
         // HIDDEN is added to the reply's current flag set before the whole set is written back.
         AbstractCollection flags = replyAnnotation.getFlagSet();
         flags.add(AnnotationFlags.HIDDEN);
         Preconditions2.checkNotNull(flags, "flags");
         // Property 16 holds the annotation flags.
         replyAnnotation.properties.setProperty(16, flags);
         replyAnnotation.nativeAnnotation.setVariant(this.variant);
         // The reply is added to the page first, then attached so that later setters reuse its
         // open session. Its creation is recorded in the event sink last.
         this.annotationProvider.addAnnotationToPage(replyAnnotation);
         this.attachAnnotation(replyAnnotation);
         ((AnnotationEditRecorder)this.eventSink).record(AnnotationDeleteEdit.create(replyAnnotation));
         return this.createModel(replyAnnotation);
      }
   }

   public void setDefaultIconName(String iconName) {
      // Changes only the stored preference for the NOTE tool and variant; no annotation is touched
      // and no session is opened.
      this.annotationPreferences.setNoteAnnotationIcon(AnnotationTool.NOTE, this.variant, iconName);
   }

   public void setReviewState(AnnotationProperties model, ReviewState state) {
      Annotation annotation = model.getSource();
      this.attachAnnotation(annotation);
      this.annotationProvider.appendAnnotationState(annotation, state);
      // The model's state registry is rebuilt from the provider for the current creator, so it
      // includes the state just appended.
      model.setStateRegistry(this.annotationProvider.getReviewSummary(annotation, this.annotationPreferences.getAnnotationCreator()));
   }

   public void setText(AnnotationProperties model, String text) {
      Annotation editedAnnotation = model.getSource();
      this.attachAnnotation(editedAnnotation);
      // The text is written to the annotation and mirrored into the model's subject.
      editedAnnotation.setContents(text);
      model.setSubject(text);
   }

   public void deleteReplyAsync(AnnotationProperties reply) {
      Annotation reply1 = reply.getSource();
      // Collects the reply together with its flattened replies in a callable and removes each from
      // the page. Unlike removeReply, it opens no session and records no delete edit.
      AsyncResult.fromCallable(() -> ((AnnotationProviderImpl)this.annotationProvider).getFlattenedReplies(reply1, true)).subscribe(list -> {
         for(Annotation annotation : list) {
            this.annotationProvider.removeAnnotationFromPage(annotation);
         }
      }, Functions.write);
   }

   public void setColorIndex(AnnotationProperties model, int colorIndex) {
      Annotation editedAnnotation = model.getSource();
      this.attachAnnotation(editedAnnotation);
      // Property 10 holds the color.
      editedAnnotation.properties.setProperty(10, Integer.valueOf(UiUtils.withFullAlpha(colorIndex)));
      model.setFlags(colorIndex);
   }

   /**
    * Each model's source is attached in turn, which finishes the previous source's session.
    * Contents, variant, color and, for notes, the icon are then copied from the model. With an
    * empty list, only a session left open by earlier setters is finished before the provider is
    * cleared.
    */
   public void updateReplies(List<AnnotationProperties> annotationList) {
      Iterator iterator = annotationList.iterator();

      while(iterator.hasNext()) {
         AnnotationProperties model = (AnnotationProperties)iterator.next();
         Annotation reply = model.getSource();
         this.attachAnnotation(reply);
         reply.setContents(model.getLabel());
         reply.nativeAnnotation.setVariant(this.variant);
         // The color is rewritten only when the stored value differs from the model's flags value,
         // and it is always stored with full alpha.
         if(reply.properties.getIntProperty(10, 0).intValue() != model.getFlags()) {
            int color = model.getFlags();
            reply.properties.setProperty(10, Integer.valueOf(UiUtils.withFullAlpha(color)));
         }

         if(reply instanceof NoteAnnotation) {
            Annotation noteAnnotation = (NoteAnnotation)reply;
            String iconName = model.getCustomTitle();
            // For notes, a null custom title fails this check.
            Preconditions2.checkArgumentNotNull(iconName, "iconName", "Note annotation icon name must not be null!");
            noteAnnotation.properties.setProperty(4000, iconName);
         }
      }

      // attachAnnotation finishes a session only when the target changes, so the last annotation's
      // session must be finished here.
      if(this.attachedSession != null) {
         this.attachedSession.finish();
         this.attachedSession = null;
      }

      this.annotationProvider.clear();
   }

   /**
    * Attaching the same annotation again does nothing, so repeated setters on one annotation share
    * a session. Before the old session finishes, the editor's variant is applied to the old
    * annotation. Passing null closes the current session without opening another.
    */
   private void attachAnnotation(Annotation replyAnnotation) {
      if(this.attachedAnnotation != replyAnnotation) {
         if(this.attachedSession != null) {
            this.attachedAnnotation.nativeAnnotation.setVariant(this.variant);
            this.attachedSession.finish();
            this.attachedSession = null;
         }

         this.attachedAnnotation = replyAnnotation;
         if(replyAnnotation != null) {
            this.attachedSession = AnnotationEditSession.start(replyAnnotation, this.eventSink);
            this.attachedSession.begin();
         }

      }
   }

   public void updateReply(AnnotationProperties replyAnnotation) {
      // Goes through updateReplies, so a single update also finishes the open session and clears
      // the provider.
      this.updateReplies(Collections.singletonList(replyAnnotation));
   }

   public void setColor(int color) {
      this.annotationPreferences.setColor(AnnotationTool.NOTE, this.variant, color);
   }

   /**
    * Removes the annotation from the page, then attaches null to finish any open session,
    * including one on this annotation, before recording the delete edit.
    */
   public void removeReply(AnnotationProperties model) {
      Annotation annotation = model.getSource();
      this.annotationProvider.removeAnnotationFromPage(annotation);
      this.attachAnnotation((Annotation)null);
      ((AnnotationEditRecorder)this.eventSink).record(AnnotationDeleteEdit.delete(annotation));
   }

   private AnnotationProperties createModel(Annotation annotation) {
      // Without a reply license the model gets no review summary.
      ReviewSummary registry = this.hasReplyLicense()?this.annotationProvider.getReviewSummary(annotation, this.annotationPreferences.getAnnotationCreator()):null;
      // The license and editability part is checked on the editor's root annotation, while the
      // type and lock checks use the given annotation.
      boolean isEditable = this.canEditAnnotation() && annotation.getType() != AnnotationType.FREETEXT && !annotation.hasFlag(AnnotationFlags.LOCKEDCONTENTS);
      return new AnnotationProperties(annotation, registry, isEditable);
   }
}
