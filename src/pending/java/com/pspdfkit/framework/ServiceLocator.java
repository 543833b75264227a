/*
 * Keeps the application context, a weakly held current activity and a set of process-wide services
 * in static fields. Each getter creates its service on first call while holding the ServiceLocator
 * class lock, so concurrent first calls share one instance. Most setters replace an instance under
 * the same lock. reset drops the context, the activity and some of the services so that the next
 * getter calls build fresh ones; the remaining services survive with their state.
 * setApplicationContext must run before getShapeDetector, which throws otherwise.
 */
package com.pspdfkit.framework;

import android.app.Activity;
import android.content.Context;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException;
import com.pspdfkit.framework.jni.NativePageCache;
import com.pspdfkit.framework.views.utils.ViewFactory;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

import common.DefaultApplicationPolicy;
import common.DefaultEncodeStrategy;
import o.EncodeStrategy;

/**
 * Holds the application context and lazily created, process wide shared services.
 */
public class ServiceLocator {
    /**
     * Set by setApplicationContext and cleared by reset; while it is null, getShapeDetector
     * throws.
     */
    static Context appContext;
    /**
     * Held weakly so that tracking an activity does not keep it from being garbage collected.
     */
    static WeakReference<Activity> currentActivity;

    static ViewFactory viewFactory;
    private static ApplicationPolicy applicationPolicy;
    private static ShapeDetector shapeDetector;

    static PageCacheManager pageCache;
    private static TextCache textCache;
    private static ZoomCache zoomCache;
    private static FormCache formCache;
    private static AnnotationCache annotationCache;
    private static MeasurementCache measurementCache;
    private static AnnotationEventBus searchCache;
    private static EncodeStrategy encodeStrategy;
    static ThumbnailCache layoutCache;
    static RenderCache renderCache;
    static GestureCache gestureCache;

    private static ProfileList profileList;

    static FeatureAvailabilityCache documentRegistry;

    public static void setApplicationContext(Context context) {
        // Always use application context not to leak.
        appContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() { return appContext; }

    /**
     * Null before any successful trackActivity, after reset, and once the activity has been
     * collected.
     */
    public static Activity getActivity() { return (currentActivity == null ? null : currentActivity.get()); }

    public static void setApplicationPolicy(ApplicationPolicy applicationPolicy) {
        synchronized (ServiceLocator.class) {
            // The policy goes through CommonUtils.checkNotNull before being stored;
            // getApplicationPolicy creates a default only while the field is null.
            CommonUtils.checkNotNull(applicationPolicy, "applicationPolicy");
            ServiceLocator.applicationPolicy = applicationPolicy;
        }
    }

    public static ApplicationPolicy getApplicationPolicy() {
        synchronized (ServiceLocator.class) {
            if (applicationPolicy == null) {
                // reset nulls the field, so after a reset this default replaces any policy set
                // earlier until setApplicationPolicy is called again.
                applicationPolicy = new DefaultApplicationPolicy();
            }
            return applicationPolicy;
        }
    }

    public static PageCacheManager getPageCache() {
        synchronized (ServiceLocator.class) {
            if(pageCache == null) {
                // The capacity argument passed to NativePageCache.create is 15 * 1024 * 1024 =
                // 15,728,640.
                pageCache = new PageCacheManager(NativePageCache.create(15 * 1024 * 1024));
            }
            return pageCache;
        }
    }

    public static TextCache getTextCache() {
        synchronized (ServiceLocator.class) {
            if (textCache == null) {
                textCache = new TextCache();
            }
            return textCache;
        }
    }

    public static MeasurementCache getMeasurementCache() {
        synchronized (ServiceLocator.class) {
            if (measurementCache == null) {
                measurementCache = new MeasurementCache();
            }
            return measurementCache;
        }
    }

    public static FeatureAvailabilityCache getDocumentRegistry() {
        synchronized (ServiceLocator.class) {
            if (documentRegistry == null)
                documentRegistry = new FeatureAvailabilityCache();
            return documentRegistry;
        }
    }

    public static ShapeDetector getShapeDetector() {
        synchronized (ServiceLocator.class) {
            // The context is checked on every call, not only at creation. After reset this throws
            // even though the detector instance is kept. Once a context is set again, the detector
            // built with the earlier context is returned.
            if (appContext == null) {
                throw new PSPDFKitNotInitializedException("PSPDFKit must be initialized before working with shape detector!");
            }
            if (shapeDetector == null)
                shapeDetector = new ShapeDetector(appContext);

            return shapeDetector;
        }
    }

    public static EncodeStrategy getEncodeStrategy() {
        synchronized (ServiceLocator.class) {
            if(encodeStrategy == null) {
                encodeStrategy = new DefaultEncodeStrategy();
            }
            return encodeStrategy;
        }
    }

    public static AnnotationCache getAnnotationCache() {
        synchronized (ServiceLocator.class) {
            if (annotationCache == null) {
                annotationCache = new AnnotationCache();
            }
            return annotationCache;
        }
    }

    public static ViewFactory getViewFactory() {
        synchronized (ServiceLocator.class) {
            if (viewFactory == null) {
                viewFactory = new ViewFactory();
            }
            return viewFactory;
        }
    }

    public static RenderCache getRenderCache() {
        synchronized (ServiceLocator.class) {
            if (renderCache == null) {
                renderCache = new RenderCache();
            }
            return renderCache;
        }
    }

    public static GestureCache getGestureCache() {
        synchronized (ServiceLocator.class) {
            if (gestureCache == null) {
                gestureCache = new GestureCache();
            }
            return gestureCache;
        }
    }

    public static ZoomCache getZoomCache() {
        synchronized (ServiceLocator.class) {
            if (zoomCache == null) {
                zoomCache = new ZoomCache();
            }
            return zoomCache;
        }
    }

    public static FormCache getFormCache() {
        synchronized (ServiceLocator.class) {
            if (formCache == null) {
                formCache = new FormCache();
            }
            return formCache;
        }
    }

    public static AnnotationEventBus getSearchCache() {
        synchronized (ServiceLocator.class) {
            if (searchCache == null) {
                searchCache = new AnnotationEventBus();
            }
            return searchCache;
        }
    }

    public static ThumbnailCache getThumbnailCache() {
        synchronized (ServiceLocator.class) {
            if (layoutCache == null) {
                layoutCache = new ThumbnailCache();
            }
            return layoutCache;
        }
    }

    public static ProfileList getProfileList() {
        synchronized (ServiceLocator.class) {
            if (profileList == null) {
                // Defaults to a ProfileList over an empty list. setProfileList replaces it, and
                // after reset this default is built again on the next call.
                profileList = new ProfileList(Collections.emptyList());
            }
            return profileList;
        }
    }

    public static void setProfileList(List<String> profileList) {
        synchronized (ServiceLocator.class) {
            // Wraps the given list in a new ProfileList, replacing any earlier one, including the
            // default.
            ServiceLocator.profileList = new ProfileList(profileList);
        }
    }

    /**
     * Releases the shared services and the application context so they are recreated on next use.
     */
    public static void reset() {
        synchronized (ServiceLocator.class) {
            // The bus loses its subscribers but the instance is kept, so getSearchCache returns
            // the same object after reset; the document registry is likewise cleared but kept.
            if (searchCache != null) {
                searchCache.unsubscribeAll();
            }
            if (documentRegistry != null) {
                documentRegistry.clearCache();
            }
            if (pageCache != null) {
                // The page and text caches are emptied and then dropped, so the next getter call
                // builds a new instance.
                pageCache.clear();
                pageCache = null;
            }
            if (textCache != null) {
                textCache.clear();
                textCache = null;
            }

            // These are dropped without any clear call. The measurement, annotation, form, gesture
            // and thumbnail caches, the shape detector and the encode strategy are not touched and
            // survive reset.
            applicationPolicy = null;
            viewFactory = null;
            appContext = null;
            currentActivity = null;

            zoomCache = null;
            renderCache = null;

            profileList = null;
        }
    }

    public static void setEncodeStrategy(EncodeStrategy encodeStrategy) {
        // Passing null here makes the next getEncodeStrategy call create a DefaultEncodeStrategy.
        ServiceLocator.encodeStrategy = encodeStrategy;
    }

    /**
     * Remembers the activity of the given context, if it has one.
     * @param context Context to look up the activity from.
     * @return Whether an activity was found.
     */
    public static boolean trackActivity(Context context) {
        CommonUtils.checkNotNull(context, "context");
        // UiUtils.getActivity looks up the activity for the context. If none is found, the
        // previously tracked activity stays in place and false is returned.
        Activity activity = UiUtils.getActivity(context);
        if (activity != null) {
            currentActivity = new WeakReference<>(activity);
            return true;
        }
        return false;
    }
}
