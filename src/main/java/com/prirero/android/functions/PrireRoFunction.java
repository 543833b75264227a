/*
 * Turns a parsed PrireRoUri into a command that can run. create looks up a PrireRoFunctionType
 * from the uri's scheme and authority, then instantiates that type's handler class by reflection
 * and stores the uri on it. On any failure it falls back to an EmptyFunction. Subclasses implement
 * execute against a page fragment and read their arguments through getParameters, which prefers
 * the uri's already-parsed params map and otherwise decodes the query string as JSON with the
 * shared ObjectMapper. The static addParams helpers change a function description map in place,
 * nesting the values one level deeper for runscript.
 */
package com.prirero.android.functions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prirero.android.utils.ObjectMapperFactory;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.CategoryEventPair;
import common.PrireRoUri;
import common.Logger;

public abstract class PrireRoFunction {

    protected static final String TAG = "PrireRoFunction";

    /**
     * Set only through setUri, which create calls right after instantiation; a handler built any
     * other way keeps it null, so getParameters returns null and isBeforeStartFunctionWithoutUi
     * returns false.
     */
    protected PrireRoUri mUri;

    public static PrireRoFunction create(@NonNull PrireRoUri uri) {
        PrireRoFunction function;
        try {
            // newInstance needs an accessible no-argument constructor in the handler class.
            // fromUri never returns null, so an unknown command still instantiates EmptyFunction
            // here, and any reflective failure lands in the catch below.
            function = PrireRoFunctionType.fromUri(uri).handlerClass.newInstance();
            function.setUri(uri);
        } catch (Exception e) {
            Logger.error(TAG, "Unable to instantiate class from the uri: " + uri);
            // The fallback never gets the uri, so its mUri stays null.
            function = new EmptyFunction();
        }
        return function;
    }

    /**
     * Wraps the single pair in a one-element list, which addParams only reads.
     */
    public static Map<String, Object> addParam(Map<String, Object> function, CategoryEventPair<String, Object> addParam) {
        return addParams(function, Collections.singletonList(addParam));
    }

    /**
     * Changes and returns the same map rather than a copy; a null map or a null or empty list
     * returns the input untouched. Any existing params entry must be a HashMap, or the casts throw
     * ClassCastException. Example: {method: "runscript"} with pair (a, 1) becomes {method:
     * "runscript", params: {params: {a: 1}}}, while {method: "opennav"} becomes {method:
     * "opennav", params: {a: 1}}.
     */
    public static Map<String, Object> addParams(@NonNull Map<String, Object> functionMap, @Nullable List<CategoryEventPair<String, Object>> addParams) {
        if (functionMap == null) {
            return functionMap;
        }
        if (addParams == null || addParams.isEmpty()) {
            return functionMap;
        }

        // runscript task has params and params inside params.
        boolean classicParam = true;
        // The method name is compared ignoring case; a method value that is not a String throws
        // ClassCastException here.
        if (functionMap.get("method") != null && ((String) functionMap.get("method")).equalsIgnoreCase("runscript")) {
            if (functionMap.get("params") == null) {
                functionMap.put("params", new HashMap<String, Object>());
            }
            // After the put above the first condition always holds; the inner map is created only
            // when missing, so inner values already present are kept.
            if (functionMap.get("params") != null && ((HashMap<String, Object>) functionMap.get("params")).get("params") == null) {
                ((HashMap<String, Object>) functionMap.get("params")).put("params", new HashMap<String, Object>());
            }
            classicParam = false;
        } else if (functionMap.get("params") == null) {
            functionMap.put("params", new HashMap<String, Object>());
        }
        // A pair whose key repeats an earlier pair or an existing entry overwrites that value.
        for (CategoryEventPair<String, Object> keyValue : addParams) {
            if (!classicParam) {
                ((HashMap<String, Object>) ((HashMap<String, Object>) functionMap.get("params")).get("params")).put(keyValue.key, keyValue.value);
            } else {
                ((HashMap<String, Object>) functionMap.get("params")).put(keyValue.key, keyValue.value);
            }
        }
        return functionMap;
    }

    /**
     * Returns null when there is no uri or neither source is set. On any parse or conversion
     * failure it logs a warning and returns a fresh default instance of type, or null if the type
     * cannot be instantiated by reflection, for example an interface such as Map.
     */
    public <T> T getParameters(@NonNull Class<T> type) {
        if (mUri == null || (mUri.params == null && mUri.queryParams == null)) {
            return null;
        }

        try {
            ObjectMapper mapper = ObjectMapperFactory.getObjectMapper();
            if (mUri.params != null) {
                return mapper.convertValue(mUri.params, type);
            } else {
                // escape lone '%' signs so the decoder doesn't reject them
                String escapedStr = mUri.queryParams.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
                // Example: a query string {"p":"50%"} becomes {"p":"50%25"} and decodes back to
                // 50%, while a valid sequence such as %7B is left for the decoder; URLDecoder also
                // turns '+' into a space before the JSON is read.
                return mapper.readValue(URLDecoder.decode(escapedStr, "UTF-8"), type);
            }
        } catch (Exception e) {
            showWarningLog("Failed to parse: " + mUri.queryParams +
                    e.getMessage());
            try {
                return type.newInstance();
            } catch (InstantiationException | IllegalAccessException e1) {
                return null;
            }
        }
    }

    /**
     * Returns the live params map itself when present, so a caller's changes reach the uri;
     * otherwise it decodes the query string, which yields null on failure because Map cannot be
     * instantiated.
     */
    public Map<String, Object> getParameters() {
        if (mUri != null && mUri.params != null) {
            return mUri.params;
        }

        return (Map<String, Object>) getParameters(Map.class);
    }

    @Nullable
    public PrireRoUri getUri() {
        return mUri;
    }

    protected void setUri(PrireRoUri uri) {
        mUri = uri;
    }

    /**
     * True only for functions flagged beforeStart on their uri, excluding OpenNavFunction,
     * AlertFunction and their subclasses; a null uri gives false.
     */
    public boolean isBeforeStartFunctionWithoutUi() {
        return !(this instanceof OpenNavFunction
                || this instanceof AlertFunction) &&
                mUri != null && mUri.beforeStart;
    }

    @Override
    public String toString() {
        return "PrireRoFunction{" +
                "mUri=" + mUri +
                '}';
    }

    public abstract void execute(Fragment pageFragment);

    // Uris with the app's own scheme map to a function type,
    // any other scheme opens a system app
    public enum PrireRoFunctionType implements Serializable {

        /**
         * Each constant pairs the authority string that fromUri matches with the handler class
         * that create instantiates; fromUri tries the constants in declaration order.
         */
        Alert("alert", AlertFunction.class),
        CloseFullScreen("closefullscreennav", CloseFullScreenNavFunction.class),
        CloseLastNav("closeLastNav", CloseLastNavFunction.class),
        Eval("eval", EvalFunction.class),
        FlushReplications("flushreplications", FlushReplicationsFunction.class),
        FlushWebViewsPool("flushwebviewspool", FlushWebViewsPoolFunction.class),
        HttpReq("httpreq", HttpReqFunction.class),
        NativeCall("nativecall", NativeCallFunction.class),
        OpenNav("opennav", OpenNavFunction.class),
        PresentNav("presentnav", PresentNavFunction.class),
        OpenEventsList("openeventslist", OpenEventsListFunction.class),
        OpenAppSettingsFunction("openappsettings", OpenAppSettingsFunction.class),
        OpenExternalUri("openexternaluri", OpenExternalUriFunction.class),
        PlaySound("playsound", PlaySoundFunction.class),
        SaveAttach("saveattach", SaveAttachFunction.class),
        ShowNav("shownav", ShowNavFunction.class),
        /**
         * A prirero uri whose authority is the empty string matches here first, since this
         * constant comes before UnknownFunction and both hold an empty string.
         */
        SystemFunction("", SystemFunction.class),
        Vibrate("vibrate", VibrateFunction.class),
        AddToCalendarFunction("nativecalendar", AddToCalendarFunction.class),
        AddContactFunction("nativeaddressbook", AddContactFunction.class),
        RunScriptFunction("runscript", RunScriptFunction.class),
        OpenDocumentFunction("opendocument", OpenDocumentFunction.class),
        SignalFunction("signalhandler", SignalFunction.class),
        StepsFunction("steps", StepsFunction.class),
        PostInAppNotificationFunction("postnotification", PostInAppNotificationFunction.class),
        ResetNavigation("resetnavigation", ResetNavigationFunction.class),
        ShowLegalRequirements("showlegalrequirements", ShowLegalRequirementsFunction.class),
        ShareExternal("shareexternal", ShareExternalFunction.class),
        Logout("logout", LogoutFunction.class),
        /**
         * Matching ignores case, so an authority of startpictureinpicturepreview also selects this
         * constant.
         */
        PictureInPicture("startPictureInPicturePreview", PictureInPictureFunction.class),
        ActivateEvent("activateevent", ActivateEventFunction.class),


        /**
         * Returned only by fromUri's explicit returns, because the loop matches SystemFunction's
         * identical empty string earlier.
         */
        UnknownFunction("", EmptyFunction.class);

        final String stringValue;
        final Class<? extends PrireRoFunction> handlerClass;

        PrireRoFunctionType(String stringValue, Class<? extends PrireRoFunction> handlerClass) {
            this.stringValue = stringValue;
            this.handlerClass = handlerClass;
        }

        protected final static PrireRoFunctionType fromUri(PrireRoUri uri) {
            if (uri == null || uri.scheme == null) {
                return UnknownFunction;
            }

            // Any scheme other than prirero, including http, is handed to SystemFunction regardless
            // of command.
            if (!uri.scheme.equalsIgnoreCase("prirero")) {
                return SystemFunction;
            }

            // A null authority matches no constant, since equalsIgnoreCase(null) is false, and so
            // ends as UnknownFunction.
            String functionName = uri.authority;
            for (PrireRoFunctionType type : values()) {
                if (type.stringValue.equalsIgnoreCase(functionName)) {
                    return type;
                }
            }

            return UnknownFunction;
        }

        public final String getStringValue() {
            return this.stringValue;
        }
    }

    /**
     * Public and not final, so subclasses can redirect the parse warnings that getParameters
     * emits.
     */
    public void showWarningLog(String message) {
        Logger.warn(message);
    }
}
