/*
 * PDF action of type HIDE that holds a list of targets and whether to hide or show them.
 * resolveAnnotations turns the targets into annotations, or emits a list stored earlier through
 * setPendingAnnotations. The static resolveAnnotations helper lets callers use it without handling
 * the declared Exception. equals and hashCode use only shouldHide and targets, not sub-actions or
 * the pending list.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.r;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class HideAction extends Action {
   private List<PdfAnnotation> pendingAnnotations;
   public final boolean shouldHide;
   protected final List<r> targets;

   private RxSource resolveAnnotations(ProviderHolder holder) throws Exception {
      // A list set earlier short-circuits the lookup and is emitted unchanged.
      synchronized (this) {
         List<PdfAnnotation> pending = this.pendingAnnotations;
         if (pending != null) {
            return Observable.just(pending);
         }
      }

      // A HashSet drops duplicates when several targets reach the same annotation, so the order of
      // the emitted list is unspecified.
      Set annotations = new HashSet<>(this.targets.size());
      // When b.j().f() is false, targets with a non-null a() are skipped entirely and add nothing.
      boolean resolveForms = b.j().f();
      Set<Integer> annotationIds = new HashSet<>(this.targets.size());
      for (r target : this.targets) {
         if (target.a() != null) {
            if (resolveForms) {
               FormElement element = holder.getFormProvider().findFormElement(target.a());
               if (element != null) {
                  annotations.add(element.annotation);
               }
            }
            // Targets with a non-null a() never reach the id lookup, even when form resolution is
            // off.
            continue;
         }

         annotationIds.add(target.c());
      }

      // The annotation provider is called only if at least one id was collected, and then once for
      // all of them.
      if (!annotationIds.isEmpty()) {
         annotations.addAll(holder.getAnnotationProvider().getAnnotations(annotationIds));
      }

      // If no target resolved, an empty list is emitted.
      return Observable.just(new ArrayList(annotations));
   }

   @Override
   public final ActionType getType() {
      return ActionType.HIDE;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HideAction)) {
         return false;
      } else {
         HideAction that = (HideAction) other;
         if (this.shouldHide != that.shouldHide || !Objects.equals(this.targets, that.targets)) {
            return false;
         }

         return true;
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(new Object[]{this.shouldHide, this.targets});
   }

   @Override
   public final String toString() {
      StringBuilder builder = a.a("HideAction{shouldHide=");
      builder.append(this.shouldHide);
      builder.append(", targets=");
      builder.append(this.targets);
      builder.append('}');
      return builder.toString();
   }

   public HideAction(List<r> targets, boolean shouldHide, List<Action> subActions) {
      super(subActions);
      this.shouldHide = shouldHide;
      this.targets = targets;
   }

   public static void setPendingAnnotations(HideAction action, List annotations) {
      action.pendingAnnotations = annotations;
   }

   public static RxSource resolveAnnotations(HideAction action, ProviderHolder holder) {
      try {
         return action.resolveAnnotations(holder);
      } catch (Throwable thrown) {
         // Checked exceptions from the lookup are rethrown as they are, without wrapping.
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable unchanged without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so the original throwable propagates. The
      // RuntimeException return type only lets callers write throw sneakyThrow(...).
      throw (T) thrown;
   }
}
