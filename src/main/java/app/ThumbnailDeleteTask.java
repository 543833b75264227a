/*
 * An RxJava Action that, when run, turns its uri into a file path through uf.a, looks up the
 * MediaStore image row stored under that path, and deletes the thumbnail rows of that image.
 * Nothing happens when uf.a gives null or no row matches.
 */
package app;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.pspdfkit.framework.uf;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.IOException;

public final class ThumbnailDeleteTask implements Action {
   private Context context;
   private Uri uri;

   @Override
   public final void run() throws IOException {
      Context context = this.context;
      String path = uf.a(context, this.uri);
      if (path != null) {
         // The query compares the path string exactly, so the path is put into canonical form
         // first; getCanonicalPath can throw IOException, which run passes on.
         path = (new File(path)).getCanonicalPath();
         Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null);
         if (cursor != null) {
            try {
               // Only the first matching row is used, and its id selects the thumbnails to delete.
               if (cursor.moveToFirst()) {
                  int imageId = cursor.getInt(0);
                  context.getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, "image_id = ?", new String[]{String.valueOf(imageId)});
               }
            } finally {
               // The finally block closes the cursor even when the delete throws.
               cursor.close();
            }
         }

      }
   }

   public ThumbnailDeleteTask(Context context, Uri uri) {
      this.context = context;
      this.uri = uri;
   }
}
