/*
 * Wraps either a media annotation or a link annotation whose URI action points at media, records
 * how it should play, and resolves where its video and cover image live. create picks the source
 * kind and reads the options, from annotation properties for embedded media or from the link's
 * bracketed option list. Any other annotation gives null. resolveUri builds a lazy Single that
 * stores the resolved URI in fileUri and, once it ends, carries out any deletion that
 * deleteTemporaryFile asked for before that URI was known.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.net.Uri;

import com.pspdfkit.annotations.actions.MediaOptions;
import com.pspdfkit.media.MediaUri;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.io.File;
import java.util.AbstractCollection;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import common.Action;
import common.Annotation;
import common.AssetUris;
import common.Consumer;
import common.Function;
import common.LinkAnnotation;
import common.Maybe;
import common.MediaAnnotation;
import common.MediaLinkParser;
import common.ObjectChecks;
import common.PdfAction;
import common.PdfDocument;
import common.RxHooks;
import common.Scheduler;
import common.Schedulers;
import common.Single;
import common.SingleDoAfterTerminate;
import common.SingleDoOnSuccess;
import common.SingleMap;
import common.UriPdfAction;

public class MediaContent {
    private final Annotation annotation;
    private final boolean autoPlay;
    private boolean fullscreen;
    private final MediaSource2 mediaSource;
    private final String path;
    private final PreviewMode previewMode;
    private final boolean controlsEnabled;
    /**
     * Written by resolveUri's success step on the background scheduler and read by
     * deleteTemporaryFile, so both threads share it through the atomic reference.
     */
    private final AtomicReference<Uri> fileUri = new AtomicReference<>(null);
    /**
     * Stays true while a deletion is owed. It is set when deleteTemporaryFile runs before a URI
     * exists or when the delete fails, and it is checked after resolveUri's Single ends.
     */
    private final AtomicBoolean deletionPending = new AtomicBoolean(false);

    enum MediaSource2 {
        EMBEDDED_VIDEO,
        LOCAL_VIDEO
    }

    public enum PreviewMode {
        PREVIEW,
        IMAGE,
        CLEAR,
        NONE
    }

    // The offset is accepted but not stored.
    private MediaContent(Annotation annotation, MediaSource2 mediaSource, boolean autoPlay, boolean controlsEnabled, int offset, String coverMode, String path) {
        this.fullscreen = false;
        this.annotation = annotation;
        this.mediaSource = mediaSource;
        this.autoPlay = autoPlay;
        this.controlsEnabled = controlsEnabled;
        // Matching ignores case, and a null or unknown mode gives NONE. For example "Clear" gives
        // CLEAR, while embedded media passes null and so always gets NONE.
        this.previewMode = "preview".equalsIgnoreCase(coverMode) ? PreviewMode.PREVIEW : "image".equalsIgnoreCase(coverMode) ? PreviewMode.IMAGE : "clear".equalsIgnoreCase(coverMode) ? PreviewMode.CLEAR : PreviewMode.NONE;
        this.path = path;
    }

    /**
     * MediaAnnotation is tested first, so such an annotation takes the embedded branch even if it
     * is also a LinkAnnotation.
     */
    public static MediaContent create(Annotation annotation) {
        AbstractCollection options;
        if (annotation instanceof MediaAnnotation) {
            // Property 7001 holds the media options.
            EnumSet enumSet = ((MediaAnnotation) annotation).properties.get(7001, EnumSet.class);
            // A missing options property means no options, so autoplay and controls are both off.
            if (enumSet == null) {
                options = EnumSet.noneOf(MediaOptions.class);
            } else {
                options = EnumSet.copyOf(enumSet);
            }
            return new MediaContent(annotation, MediaSource2.EMBEDDED_VIDEO, options.contains(MediaOptions.AUTO_PLAY), options.contains(MediaOptions.CONTROLS_ENABLED), 0, null, null);
        } else if (annotation instanceof LinkAnnotation) {
            LinkAnnotation linkAnnotation = (LinkAnnotation) annotation;
            MediaUri mediaUri = findMediaUri(linkAnnotation);
            if (mediaUri != null) {
                String description = mediaUri.read;
                MediaLinkParser.Options parsedOptions = new MediaLinkParser.Options();
                // The description is a list such as
                // "[autoplay:true,offset:5,coverMode:clear,coverImage:cover.png]". Brackets are
                // removed wherever they occur, and the rest is split on commas.
                if (description != null) {
                    if (description.contains("[")) {
                        description = description.replace("[", "");
                    }
                    String trimmed = description.contains("]") ? description.replace("]", "") : description;
                    // Entries are not trimmed, so a space after a comma stops its key from
                    // matching and that entry is skipped, just like an unknown key.
                    for (String entry : trimmed.split(",")) {
                        if (entry.startsWith("autoplay:")) {
                            parsedOptions.autoPlay = entry.endsWith("true");
                        } else if (entry.startsWith("offset:")) {
                            // A non-numeric offset is ignored, so the offset keeps its default.
                            try {
                                parsedOptions.offset = Integer.parseInt(entry.replace("offset:", ""));
                            } catch (NumberFormatException ignored) {
                            }
                        } else if (entry.startsWith("coverMode:")) {
                            // The offsets 10 and 11 are the lengths of "coverMode:" and
                            // "coverImage:", so only the value is kept.
                            parsedOptions.coverMode = entry.substring(10);
                        } else if (entry.startsWith("coverImage:")) {
                            parsedOptions.coverImage = entry.substring(11);
                        }
                    }
                }
                // Traced with the example list, this gives autoPlay true, controls always on for
                // links, offset 5 passed as 5000, mode CLEAR and path "cover.png".
                return new MediaContent(annotation, MediaSource2.LOCAL_VIDEO, parsedOptions.autoPlay, true, parsedOptions.offset * 1000, parsedOptions.coverMode, parsedOptions.coverImage);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Only embedded media has a temporary file, so for LOCAL_VIDEO this does nothing. If no URI
     * has been stored yet, the request is only recorded, and resolveUri's after-terminate step
     * carries it out.
     */
    public void deleteTemporaryFile() {
        if (this.mediaSource != MediaSource2.LOCAL_VIDEO) {
            Uri uri = this.fileUri.get();
            if (uri == null) {
                this.deletionPending.set(true);
                return;
            }
            File file = new File(uri.getPath());
            // A path that is not a regular file leaves the pending flag unchanged, and a failed
            // delete keeps the flag set.
            if (file.isFile()) {
                PdfLog.d("PSPDFKit.MediaContent", "Deleting temporary media file for annotation: " + this.annotation);
                this.deletionPending.set(!file.delete());
            }
        }
    }

    public PreviewMode getPreviewMode() {
        return this.previewMode;
    }

    public Annotation getAnnotation() {
        return this.annotation;
    }

    public Annotation getOwnerAnnotation() {
        return this.annotation;
    }

    public String getFileName() {
        Annotation annotation = this.annotation;
        if (annotation instanceof MediaAnnotation) {
            // Property 7002 holds the file name.
            return ((MediaAnnotation) annotation).properties.getString(7002);
        }
        if (annotation instanceof LinkAnnotation) {
            MediaUri mediaUri = findMediaUri((LinkAnnotation) annotation);
            // For a link, this is the last path segment of the media URI's
            // RemoteActionCompatParcelizer string. Links without a media URI, and other
            // annotations, give "".
            return mediaUri != null ? Uri.parse(mediaUri.RemoteActionCompatParcelizer).getLastPathSegment() : "";
        }
        return "";
    }

    public boolean isFullscreen() {
        return this.fullscreen;
    }

    public boolean isControlsEnabled() {
        return this.controlsEnabled;
    }

    /**
     * Gives a MediaUri only for a UriPdfAction with a non-null URI whose parsed write type is
     * MEDIA; every other case gives null.
     */
    private static MediaUri findMediaUri(LinkAnnotation linkAnnotation) {
        PdfAction action = linkAnnotation.details.getAction();
        if (action instanceof UriPdfAction) {
            String uriString = ((UriPdfAction) action).uri;
            if (uriString != null) {
                MediaUri mediaUri = MediaUri.parse(uriString);
                if (mediaUri.write == MediaUri.UriType.MEDIA) {
                    return mediaUri;
                }
            }
        }
        return null;
    }

    /**
     * Nothing runs until the result is subscribed. The steps then run in order on the background
     * scheduler: cast, map to a Uri, store it, then check for a pending deletion. Each assembled
     * step goes through RxHooks.onSingleAssembly when that hook is set.
     */
    public Single<Uri> resolveUri(final Context context, PdfDocument document) {
        Single single = Single.just(this.annotation);
        ObjectChecks.requireNonNull(LinkAnnotation.class, "clazz is null");
        Function castMapper = Functions.castFunction(LinkAnnotation.class);
        ObjectChecks.requireNonNull(castMapper, "mapper is null");
        Single mapped = new SingleMap<>(single, castMapper);
        Function assemblyHook = RxHooks.onSingleAssembly;
        if (assemblyHook != null) {
            mapped = (Single) RxHooks.apply(assemblyHook, mapped);
        }
        Function<LinkAnnotation, Uri> uriMapper = linkAnnotation -> {
            if (linkAnnotation instanceof MediaAnnotation) {
                return ((MediaAnnotation) linkAnnotation).getMediaUri(context, document);
            }
            MediaUri mediaUri = MediaContent.findMediaUri(linkAnnotation);
            // "localhost/clip.mp4" becomes the asset base URI with "clip.mp4" appended. Other
            // media strings are parsed as they are, and a link without a media URI maps to
            // Uri.EMPTY.
            return mediaUri != null ? (mediaUri.write == MediaUri.UriType.MEDIA && mediaUri.RemoteActionCompatParcelizer.startsWith("localhost/")) ? AssetUris.getAssetBaseUri(context).buildUpon().appendPath(mediaUri.RemoteActionCompatParcelizer.replace("localhost/", "")).build() : Uri.parse(mediaUri.RemoteActionCompatParcelizer) : Uri.EMPTY;
        };
        ObjectChecks.requireNonNull(uriMapper, "mapper is null");
        Single resolved = new SingleMap<>(mapped, uriMapper);
        Function resolvedHook = RxHooks.onSingleAssembly;
        if (resolvedHook != null) {
            resolved = (Single) RxHooks.apply(resolvedHook, resolved);
        }
        // Remember the resolved URI so the temporary file can be deleted later.
        Consumer<Uri> onSuccess = fileUri::set;
        ObjectChecks.requireNonNull(onSuccess, "onSuccess is null");
        Single withSuccess = new SingleDoOnSuccess<>(resolved, onSuccess);
        Function successHook = RxHooks.onSingleAssembly;
        if (successHook != null) {
            withSuccess = (Single) RxHooks.apply(successHook, withSuccess);
        }
        // Perform a deletion that was requested before the URI was known.
        Action afterTerminate = () -> {
            if (deletionPending.get()) {
                deleteTemporaryFile();
            }
        };
        ObjectChecks.requireNonNull(afterTerminate, "onAfterTerminate is null");
        Single withCleanup = new SingleDoAfterTerminate<>(withSuccess, afterTerminate);
        Function cleanupHook = RxHooks.onSingleAssembly;
        if (cleanupHook != null) {
            withCleanup = (Single) RxHooks.apply(cleanupHook, withCleanup);
        }
        Scheduler scheduler = Schedulers.background();
        ObjectChecks.requireNonNull(scheduler, "scheduler is null");
        Single subscribed = new SingleSubscribeOn<>(withCleanup, scheduler);
        Function subscribeHook = RxHooks.onSingleAssembly;
        return subscribeHook != null ? (Single) RxHooks.apply(subscribeHook, subscribed) : subscribed;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    /**
     * path is set only from a link's coverImage entry, so embedded media gives an empty Maybe. The
     * callable runs on the subscribing thread, because no scheduler is applied here.
     */
    public Maybe<Uri> loadUri(final Context context) {
        if (this.path == null) {
            return Maybe.empty();
        }
        return Maybe.fromCallable(() -> {
            Uri uri;
            File file = new File(this.path);
            if (file.exists()) {
                uri = Uri.fromFile(file);
            } else if (this.path.startsWith("file:///android_asset/") || this.path.startsWith("localhost/")) {
                uri = AssetUris.getAssetBaseUri(context).buildUpon().appendPath(this.path.replace("file:///android_asset/", "").replace("localhost/", "")).build();
            } else {
                uri = Uri.parse(this.path);
            }
            return uri;
        });
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }
}
