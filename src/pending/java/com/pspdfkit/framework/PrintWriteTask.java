/*
 * Renders selected pages of a print document into the file descriptor that the Android print
 * framework passes to a PrintDocumentAdapter. The constructor fixes the render density, the color
 * mode and the preview flag from the print attributes. writePages turns the requested page ranges
 * into a set of page indexes and configures the native print processor with them, the media size
 * and the shared page cache. It then runs generation on the rendering scheduler and reports the
 * outcome through the write callback as finished, failed or cancelled.
 */
package com.pspdfkit.framework;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import androidx.annotation.NonNull;

import com.pspdfkit.framework.jni.NativePrintConfiguration;
import com.pspdfkit.framework.jni.NativePrintProcessor;
import com.pspdfkit.utils.Size;

import io.reactivex.BackpressureStrategy;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.io.FileOutputStream;
import java.util.HashSet;

import o.Completable;
import o.CompletableHook;
import o.Disposable;
import o.DisposableCompletableObserver;
import o.Flowable;
import o.ObjectHelper;
import o.RxPlugins;
import o.Scheduler;

class PrintWriteTask implements PrintTask {
    private int dpi = 150;
    private final PrintDocument document;
    private final boolean monochrome;
    private final boolean preview;
    private final Size pageSize;

    public PrintWriteTask(@NonNull PrintDocument printDocument, @NonNull Size size, PrintAttributes printAttributes, boolean preview) {
        // When the printer gives a resolution, the density is the larger of its two axes, capped
        // at 72 for previews and 150 otherwise. A 300 by 600 dpi printer gives 150, or 72 in
        // preview, and a 100 dpi printer gives 100. Without a resolution, the field's initial 150
        // is kept.
        int min;
        if (printAttributes.getResolution() != null) {
            int maxResolution = Math.max(printAttributes.getResolution().getHorizontalDpi(), printAttributes.getResolution().getVerticalDpi());
            if (preview) {
                min = 72;
            } else {
                min = 150;
            }
            min = Math.min(min, maxResolution);
        } else {
            min = this.dpi;
        }
        // Color mode 1 is the monochrome mode of PrintAttributes. Every other mode renders in
        // color.
        boolean monochrome = printAttributes.getColorMode() == 1;
        this.document = printDocument;
        this.pageSize = size;
        this.dpi = min;
        this.monochrome = monochrome;
        this.preview = preview;
    }

    public void writePages(@NonNull PageRange[] pageRangeArr, @NonNull ParcelFileDescriptor parcelFileDescriptor, @NonNull CancellationSignal cancellationSignal, @NonNull PrintDocumentAdapter.WriteResultCallback writeResultCallback) {
        int length = pageRangeArr.length;
        int i = 0;
        // Ranges are inclusive at both ends and may overlap; the set keeps each page once. For
        // example, 0-2 and 2-3 give {0, 1, 2, 3}. An end past the last page, as in the all-pages
        // range, stops at the last page.
        HashSet<Integer> hashSet = new HashSet<>(length);
        while (i < length) {
            PageRange pageRange = pageRangeArr[i];
            i++;
            for (int start = pageRange.getStart(); start <= Math.min(pageRange.getEnd(), this.document.getPageCount() - 1); start++) {
                hashSet.add(Integer.valueOf(start));
            }
        }
        NativePrintConfiguration configuration = NativePrintConfiguration.create(this.document.getNativeDocument());
        configuration.setPagesToPrint(hashSet);
        // The page size values are truncated to ints.
        configuration.setMediaSize((int) this.pageSize.width, (int) this.pageSize.height);
        configuration.setDensity(this.dpi);
        configuration.setMonochrome(this.monochrome);
        configuration.setPreview(this.preview);
        configuration.setCache(ServiceLocator.getPageCache().getNativeCache());
        // The native processor writes the pages straight into the descriptor's file and reports
        // progress through the emitter. ignoreElements drops that progress, so only completion or
        // an error is left.
        Completable generate = Flowable.create(emitter -> NativePrintProcessor.asyncGenerateToDataSink(configuration,
                DocumentProcessorHelper.createProcessorDelegate(emitter),
                new PdfDocumentSink(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()))), BackpressureStrategy.LATEST)
                .ignoreElements();
        // Runs the generation on a background scheduler, applying the completable assembly hook.
        Scheduler scheduler = ServiceLocator.getSchedulers().getRenderingScheduler();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        Completable subscribeOn = new CompletableSubscribeOn(generate, scheduler);
        CompletableHook hook = RxPlugins.onCompletableAssembly;
        Disposable disposable = (hook != null ? (Completable) RxPlugins.apply(hook, subscribeOn) : subscribeOn)
                .subscribeWith(new DisposableCompletableObserver() {
            @Override
            public void onComplete() {
                if (isDisposed()) {
                    return;
                }
                // Reports the requested ranges as written, not the clipped page set.
                writeResultCallback.onWriteFinished(pageRangeArr);
            }

            @Override
            public void onError(Throwable throwable) {
                if (isDisposed()) {
                    return;
                }
                writeResultCallback.onWriteFailed(null);
            }
        });
        // Cancelling disposes the generation subscription before reporting cancellation, so the
        // observer's checks suppress any late completion or error.
        cancellationSignal.setOnCancelListener(() -> {
            disposable.dispose();
            writeResultCallback.onWriteCancelled();
        });
    }
}
