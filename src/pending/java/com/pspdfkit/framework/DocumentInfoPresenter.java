/*
 * Presents a document's metadata as three sections (content, changes and size) and writes edited
 * values back. getDocumentInfoSections builds the section list lazily on the thumbnail cache's io
 * scheduler. applyDocumentInfoItem copies an edited item into the document's metadata or page
 * binding. saveDocumentInfo runs saveIfModified in the background and notifies registered
 * listeners on the main thread. The Rx operators are assembled by hand, and each is passed through
 * RxJavaPlugins.onSingleAssembly when that hook is set.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.text.format.Formatter;

import com.pspdfkit.framework.ui.documentinfo.DocumentInfoItem;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoSection;
import com.pspdfkit.framework.ui.documentinfo.PageBindingItem;
import com.roche.mytrialconnect.R;

import androidx.core.os.ConfigurationCompat;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import common.DocumentInfoListener;
import common.DocumentMetadata;

public class DocumentInfoPresenter implements DocumentInfoProvider {

    private final Context context;

    private final AnnotationHost document;

    /**
     * Holds the listeners added and removed through addListener and removeListener; all are
     * notified after each save completes.
     */
    private final ObserverList<DocumentInfoListener> listeners = new ObserverList<>();

    /**
     * @param context  a context to resolve localized values
     * @param document the document whose info is shown and edited
     */
    public DocumentInfoPresenter(Context context, AnnotationHost document) {
        this.context = context;
        this.document = document;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Single<List<DocumentInfoSection>> getDocumentInfoSections() {
        // Nothing is read from the document until subscription. The callable then runs on the io
        // scheduler, so the metadata, page count and file size are read off the caller's thread.
        Single<List<DocumentInfoSection>> sectionsSingle = Single.fromCallable(() -> {
            final List<DocumentInfoItem> contentItems = new ArrayList<>();
            // Objects.toString turns null metadata strings into empty strings. The four content
            // items pass true as their last argument, while the change and size items pass false.
            contentItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.TITLE,
                    context.getString(2132017558),
                    Objects.toString(document.getPdfMetadata().getTitle(), ""),
                    true));
            contentItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.AUTHOR,
                    context.getString(2132017546),
                    Objects.toString(document.getPdfMetadata().getAuthor(), ""),
                    true));
            contentItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.SUBJECT,
                    context.getString(2132017557),
                    Objects.toString(document.getPdfMetadata().getSubject(), ""),
                    true));
            contentItems.add(new PageBindingItem(context, document.getPageBinding()));
            // Keywords are joined with ", ", so ["pdf", "draft"] becomes "pdf, draft", and a null
            // list yields an empty value.
            StringBuilder keywords = new StringBuilder();
            List<String> keywordList = document.getPdfMetadata().getKeywords();
            if (keywordList != null) {
                for (int i = 0; i < keywordList.size(); i++) {
                    keywords.append(keywordList.get(i));
                    if (i < keywordList.size() - 1) {
                        keywords.append(", ");
                    }
                }
            }
            contentItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.KEYWORDS,
                    context.getString(2132017552),
                    keywords.toString(),
                    true));
            final DocumentInfoSection contentSection = new DocumentInfoSection(DocumentInfoSection.Type.CONTENT, context.getString(2132017548), R.drawable.pspdf__ic_outline, contentItems);

            final List<DocumentInfoItem> changesItems = new ArrayList<>();
            changesItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.CREATION_DATE,
                    context.getString(2132017550),
                    formatDate(document.getPdfMetadata().getCreationDate()),
                    false));
            changesItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.MODIFICATION_DATE,
                    context.getString(2132017553),
                    formatDate(document.getPdfMetadata().getModificationDate()),
                    false));
            changesItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.CREATOR,
                    context.getString(2132017549),
                    Objects.toString(document.getPdfMetadata().getCreator(), ""),
                    false));
            changesItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.PRODUCER,
                    context.getString(2132017556),
                    Objects.toString(document.getPdfMetadata().getProducer(), ""),
                    false));
            final DocumentInfoSection changesSection = new DocumentInfoSection(DocumentInfoSection.Type.CHANGES, context.getString(2132017547), R.drawable.pspdf__ic_info, changesItems);

            final List<DocumentInfoItem> sizeItems = new ArrayList<>();
            sizeItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.NUMBER_OF_PAGES,
                    context.getString(2132017555),
                    Objects.toString(document.getPageCount()),
                    false));
            // Formatter.formatFileSize turns the raw byte count into a localized, human-readable
            // size string.
            long fileSize = FrameworkUtils.getFileSize(document.getDocumentSource());
            sizeItems.add(new DocumentInfoItem(
                    DocumentInfoItem.Type.FILE_SIZE,
                    context.getString(2132017551),
                    Objects.toString(Formatter.formatFileSize(context, fileSize), ""),
                    false));
            final DocumentInfoSection sizeSection = new DocumentInfoSection(DocumentInfoSection.Type.SIZE, context.getString(2132017725), R.drawable.pspdf__ic_size, sizeItems);

            // The caller receives the sections in this order: content, changes, size.
            final List<DocumentInfoSection> sections = new ArrayList<>();
            sections.add(contentSection);
            sections.add(changesSection);
            sections.add(sizeSection);
            return sections;

        });
        // Building SingleSubscribeOn here has the effect of subscribeOn(scheduler). Results are
        // also delivered on that io scheduler, because no observeOn is added.
        Scheduler scheduler = ServiceLocator.getThumbnailCache().io();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        Single<List<DocumentInfoSection>> subscribedSingle = new SingleSubscribeOn<>(sectionsSingle, scheduler);
        // Pass the assembled single through the global assembly hook, if one is set.
        Function onSingleAssembly = RxJavaPlugins.onSingleAssembly;
        return onSingleAssembly != null
                ? (Single<List<DocumentInfoSection>>) RxJavaPlugins.apply(onSingleAssembly, subscribedSingle)
                : subscribedSingle;
    }

    /**
     * A missing date shows as an empty string. A present date uses a long date style and a short
     * time style in the first locale of the current configuration.
     */
    private String formatDate(final Date date) {
        if (date == null) {
            return "";
        }
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT,
                ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0));
        return df.format(date);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void saveDocumentInfo() {
        // saveIfModified runs on the scheduler returned by getScheduler(5), and the result is
        // observed on the main thread, so listener callbacks run on the UI thread.
        Single<Boolean> saveSingle = Single.fromCallable(document::saveIfModified);
        Scheduler saveScheduler = document.getScheduler(5);
        ObjectHelper.requireNonNull(saveScheduler, "scheduler is null");
        Single<Boolean> subscribedSingle = new SingleSubscribeOn<>(saveSingle, saveScheduler);
        Function onSubscribedAssembly = RxJavaPlugins.onSingleAssembly;
        Single<Boolean> backgroundSingle = onSubscribedAssembly != null
                ? (Single<Boolean>) RxJavaPlugins.apply(onSubscribedAssembly, subscribedSingle)
                : subscribedSingle;
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(mainScheduler, "scheduler is null");
        Single<Boolean> observedSingle = new SingleObserveOn<>(backgroundSingle, mainScheduler);
        Function onObservedAssembly = RxJavaPlugins.onSingleAssembly;
        (onObservedAssembly != null
                ? (Single<Boolean>) RxJavaPlugins.apply(onObservedAssembly, observedSingle)
                : observedSingle)
                .subscribe(isSaved -> {
            // Listeners are notified whatever the boolean result, so a save that found nothing
            // modified still triggers onDocumentInfoChangesSaved. Errors go to Functions.write
            // instead.
            if (!listeners.isEmpty()) {
                for (final DocumentInfoListener listener : listeners) {
                    listener.onDocumentInfoChangesSaved(document);
                }
            }
        }, Functions.write);
    }

    @Override
    public void removeListener(final DocumentInfoListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void applyDocumentInfoItem(DocumentInfoItem infoItem) {
        final DocumentMetadata metadata = document.getPdfMetadata();
        // Dispatches on the ordinal of the item's type; other types are read-only.
        switch (infoItem.getType().ordinal()) {
            case 3:
                // Splitting on ",\s" reverses the join in getDocumentInfoSections: "pdf, draft"
                // gives ["pdf", "draft"], while "pdf,draft" stays one keyword.
                metadata.setKeywords(Arrays.asList(infoItem.getValue(context).split(",\\s")));
                break;
            case 2:
                metadata.setSubject(infoItem.getValue(context));
                break;
            case 1:
                metadata.setAuthor(infoItem.getValue(context));
                break;
            case 14:
                // The cast expects items with this ordinal to be PageBindingItem instances. Unlike
                // the other cases, this one changes the document itself rather than its metadata.
                final PageBindingItem pageBindingItem = (PageBindingItem) infoItem;
                document.setPageBinding(pageBindingItem.getPageBinding());
                break;
            case 0:
                metadata.setTitle(infoItem.getValue(context));
                break;
            default:
                break;
        }
    }

    @Override
    public void addListener(final DocumentInfoListener listener) {
        listeners.add(listener);
    }
}
