/*
 * A Callable whose call passes each stored field with its name to c.a, then returns ga.a applied
 * to x6.a(context, documentSource); an IOException from that work reaches the caller of call.
 */
package app;

import android.content.Context;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ga;
import com.pspdfkit.framework.x6;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class DocumentCallable implements Callable {
   private Context context;
   private DocumentInput documentSource;

   @Override
   public final Object call() throws IOException {
      Context context = this.context;
      DocumentInput documentSource = this.documentSource;
      c.a(context, "context");
      c.a(documentSource, "documentSource");
      return ga.a(x6.a(context, documentSource));
   }

   public DocumentCallable(Context context, DocumentInput documentSource) {
      this.context = context;
      this.documentSource = documentSource;
   }
}
