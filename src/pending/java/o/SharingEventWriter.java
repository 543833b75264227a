/*
 * Holds two separate jobs: a static method that runs a document export off the main thread and
 * reports its outcome to a SharingController, and a database transaction that stores one event.
 * shareDocument builds either a plain export or a SharingProcessorTask, wraps it in a lazy Single
 * and hands the subscription to the controller. As a DatabaseHelper.Transaction, apply first
 * checks the database size against the configured limit. It then finds or creates the transport
 * context row, inserts the event with its payload inline or in chunks, and adds one row per
 * metadata entry.
 */
package o;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.gg;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

public final class SharingEventWriter implements DatabaseHelper.Transaction {

  private DatabaseHelper dbHelper;
  private TransportContext transportContext;

  /**
   * Leaves dbHelper, transportContext and boundaryResult null, while apply reads all three, so
   * apply needs the three-argument constructor.
   */
  public SharingEventWriter() {}

  // Exports the document in the background and reports the result to the controller on the main thread.
  public static SharingController shareDocument(SharingController documentSharingController,
                                                Document document, SharingOptions sharingOptions) {
    c.a(documentSharingController, "controller");
    c.b(documentSharingController.getContext(),
        "DocumentSharingController must have non-null context.");
    c.a(document, "document");

    // processorTask stays null unless options are given and the b.j().b() check is true; null
    // selects the plain export path below.
    PdfProcessorTask processorTask = null;
    Single<Uri> sharingTask;
    if (sharingOptions != null && b.j().b()) {
      processorTask = sharingOptions.createProcessorTask(document);
    }

    final String exportDocumentName;
    // A missing options object or an empty file name falls back to the name gg.a returns for the
    // context and document.
    if (sharingOptions == null || TextUtils.isEmpty(sharingOptions.fileName)) {
      exportDocumentName = gg.a(documentSharingController.getContext(), document);
    } else {
      exportDocumentName = sharingOptions.fileName;
    }


    // Both branches only build a Single.fromCallable, so no export work runs until subscribeWith
    // subscribes below.
    if (processorTask == null) {
      final Context context = documentSharingController.getContext();
      c.a(context, "context");
      c.a(document, "document");
      ContextValidator.validate(context);
      final Document sharingDocument = document;
      sharingTask = Single.fromCallable(() -> DocumentExporter
          .exportDocument(context, exportDocumentName, sharingDocument));
    } else {
      final Context context = documentSharingController.getContext();

      SharingStatusListener sharingStatusListener = new SharingStatusListener(
          documentSharingController
      );
      c.a(context, "context");
      c.a(document, "document");
      c.a(processorTask, "processorTask");
      ContextValidator.validate(context);
      sharingTask = Single
          .fromCallable(new SharingProcessorTask(context, exportDocumentName, document,
                                                 processorTask, sharingStatusListener));
    }

    // The work runs on the scheduler from b.q().b(), and results arrive on the Android main
    // thread, so the controller callbacks run there.
    Single<Uri> result = sharingTask.subscribeOn(b.q().b())
                                    .observeOn(AndroidSchedulers.mainThread());

    // subscribeWith starts the export and returns the observer, which onSharingStarted receives as
    // the live subscription; any failure reaches onSharingError without its Throwable.
    documentSharingController.onSharingStarted(result.subscribeWith(new DisposableSingleObserver<Uri>() {

      @Override
      public final void onSuccess(Uri fileUri) {
        documentSharingController.onSharingFinished(fileUri);
      }

      @Override
      public final void onError(Throwable e) {
        documentSharingController.onSharingError();
      }
    }));

    return documentSharingController;
  }

  private BoundaryResult boundaryResult;

  public SharingEventWriter(DatabaseHelper dbHelper, TransportContext transportContext,
                            BoundaryResult boundaryResult) {
    this.dbHelper = dbHelper;
    this.transportContext = transportContext;
    this.boundaryResult = boundaryResult;
  }

  /**
   * Returns -1L if storage is full, otherwise the new events row id as a Long; the argument must
   * be an SQLiteDatabase.
   */
  @Override
  public final Object apply(Object database) {
    //write to db

    long pageCount = dbHelper.getWritableDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
    long pageSize = dbHelper.getWritableDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
    // Example: 100 pages of 4096 bytes give 409600 bytes; reaching maxStorageBytes returns -1L
    // before anything is written.
    long dbSize = pageCount * pageSize;
    long reportedSize = dbHelper.config.maxStorageBytes();
    long currentSize = dbSize;
    if(currentSize >= reportedSize) {
      return -1L;
    } else {
      // A null id means this context has no transport_contexts row yet, so one is inserted and its
      // new row id used.
      Number id = DatabaseHelper.findContextId((SQLiteDatabase) database, transportContext);
      long contextId;
      if(id != null) {
        contextId = id.longValue();
      } else {
        ContentValues values = new ContentValues();
        values.put("backend_name", this.transportContext.backendName());
        values.put("priority", Integer.valueOf(PriorityMapper.toInt(this.transportContext.priority())));
        values.put("next_request_ms", Integer.valueOf(0));
        // Extras are stored Base64-encoded with default flags and left out entirely when null.
        if(this.transportContext.extras() != null) {
          values.put("extras", Base64.encodeToString(this.transportContext.extras(), 0));
        }
        contextId = ((SQLiteDatabase)database).insert("transport_contexts", (String)null, values);
      }
      int blockSize = dbHelper.config.blockSize();
      byte[] payload = boundaryResult.event().payload;
      // Payloads of up to blockSize bytes stay in the events row; larger ones leave an empty
      // payload there and go to event_payloads.
      boolean inline = payload.length <= blockSize;
      ContentValues contentValues = new ContentValues();
      contentValues.put("context_id", Long.valueOf(contextId));
      contentValues.put("transport_name", boundaryResult.transportName());
      contentValues.put("timestamp_ms", Long.valueOf(boundaryResult.timestampMs()));
      contentValues.put("uptime_ms", Long.valueOf(boundaryResult.uptimeMs()));
      contentValues.put("payload_encoding", boundaryResult.event().encoding.name);
      contentValues.put("code", boundaryResult.code());
      contentValues.put("num_attempts", Integer.valueOf(0));
      contentValues.put("inline", Boolean.valueOf(inline));
      contentValues.put("payload", inline?payload:new byte[0]);
      long eventId = ((SQLiteDatabase)database).insert("events", (String)null, contentValues);
      if(!inline) {
        // Example: 2500 bytes with blockSize 1000 give ceil(2.5) = 3 chunks, copied from 0-1000,
        // 1000-2000 and 2000-2500 with sequence_num 1 to 3; Math.min keeps the last chunk short.
        int chunks = (int)Math.ceil((double)payload.length / (double)blockSize);

        for(int chunkNumber = 1; chunkNumber <= chunks; ++chunkNumber) {
          byte[] chunk = Arrays.copyOfRange(payload, (chunkNumber - 1) * blockSize, Math.min(chunkNumber * blockSize, payload.length));
          ContentValues payloadValues = new ContentValues();
          payloadValues.put("event_id", Long.valueOf(eventId));
          payloadValues.put("sequence_num", Integer.valueOf(chunkNumber));
          payloadValues.put("bytes", chunk);
          ((SQLiteDatabase)database).insert("event_payloads", (String)null, payloadValues);
        }
      }

      // Each metadata entry becomes one event_metadata row tied to eventId, with its key and value
      // cast to String.
      Iterator metadata = boundaryResult.metadata().entrySet().iterator();

      while(metadata.hasNext()) {
        Map.Entry entry = (Map.Entry)metadata.next();
        ContentValues metadataValues = new ContentValues();
        metadataValues.put("event_id", Long.valueOf(eventId));
        metadataValues.put("name", (String)entry.getKey());
        metadataValues.put("value", (String)entry.getValue());
        ((SQLiteDatabase)database).insert("event_metadata", (String)null, metadataValues);
      }

      return Long.valueOf(eventId);
    }
  }
}
