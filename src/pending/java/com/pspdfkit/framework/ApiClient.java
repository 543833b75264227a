/*
 * Runs small HTTP exchanges off the calling thread and hands each outcome to a native callback as
 * raw bytes. sendPing and fetchVersion each create a one-off worker from the thumbnail cache's
 * scheduler and run their request on it. They report either the UTF-8 body with its status code,
 * or an error flag with the exception text, and then dispose of the worker. buildInfoJson
 * separately collects device, locale and app details into a JSON string.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pspdfkit.framework.jni.NativeResponseCallback;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

import vendor.PackageInfoUtils;
import vendor.TaskScheduler;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Returns at once, and the POST runs later on the new worker. Any status code, including an
     * error status, is reported with the error flag false; only a thrown exception sets the flag.
     */
    public static void sendPing(final byte[] data, final NativeResponseCallback callback) {
        final TaskScheduler.TaskWorker worker = ServiceLocator.getThumbnailCache().getScheduler().createWorker();
        worker.schedule(() -> {
            try {
                HttpResult result = postPing(data);
                if (callback != null) {
                    callback.didReceiveResponse(result.getBody().getBytes("UTF-8"), result.getStatusCode(), false, null);
                }
            } catch (Exception e) {
                if (callback != null) {
                    // The failure report carries no body and a status of 0, so the receiver has to
                    // rely on the flag and the message.
                    callback.didReceiveResponse(null, 0, true, e.toString());
                }
            }
            // Runs after either report, so each worker is released once its single task has
            // finished.
            worker.dispose();
        });
    }

    public static void fetchVersion(final NativeResponseCallback callback) {
        final TaskScheduler.TaskWorker worker = ServiceLocator.getThumbnailCache().getScheduler().createWorker();
        worker.schedule(() -> {
            try {
                HttpURLConnection connection = HttpUtils.openConnection("/api/v1/products/pspdfkit-android/version");
                // A plain GET with no request body and caching off, so every call reaches the
                // server.
                connection.setDoOutput(false);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setRequestMethod("GET");
                HttpResult result;
                try {
                    connection.connect();
                    int responseCode = connection.getResponseCode();
                    String responseBody = HttpUtils.readResponseBody(connection);
                    result = new HttpResult(responseCode, responseBody);
                } finally {
                    // Disconnecting in finally releases the connection even when reading fails,
                    // and the exception still reaches the outer catch.
                    connection.disconnect();
                }
                if (callback != null) {
                    callback.didReceiveResponse(result.getBody().getBytes("UTF-8"), result.getStatusCode(), false, null);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.didReceiveResponse(null, 0, true, e.toString());
                }
            }
            worker.dispose();
        });
    }

    /**
     * Runs synchronously on the caller's thread and returns null when there is nothing to send.
     */
    private static HttpResult postPing(byte[] info) throws IOException {
        if (info == null) {
            return null;
        }
        HttpURLConnection connection = HttpUtils.openConnection("/api/v1/ping");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        try {
            connection.connect();
            OutputStream os = new BufferedOutputStream(connection.getOutputStream());
            try {
                os.write(info);
                os.flush();
            } finally {
                // The stream is closed before getResponseCode, which completes the request and
                // waits for the reply.
                os.close();
            }
            int responseCode = connection.getResponseCode();
            String responseBody = HttpUtils.readResponseBody(connection);
            return new HttpResult(responseCode, responseBody);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Returns null if any JSON put fails; otherwise it returns the compact JSON text.
     */
    public static String buildInfoJson(Context context) {
        String str;
        try {
            JSONObject object = new JSONObject();
            object.put("product_id", 2);
            // Joins the release name and the API level, for example "10/29".
            object.put("system_version", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT);
            StringBuilder sb = new StringBuilder();
            sb.append(Build.MANUFACTURER);
            sb.append("/");
            sb.append(Build.MODEL);
            sb.append("/");
            sb.append(Build.DEVICE);
            object.put("device_model", sb.toString());
            object.put("preferred_locale", Locale.getDefault().toString());
            object.put("bundle_id", context.getPackageName());
            try {
                // If the package lookup fails, the empty catch leaves out both app version fields
                // and the rest of the object is still built.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                object.put("app_version", packageInfo.versionName);
                // Only the low 32 bits of the version code, as an unsigned value.
                object.put("app_version_short", String.valueOf(PackageInfoUtils.getLongVersionCode(packageInfo) & 4294967295L));
            } catch (PackageManager.NameNotFoundException e) {
            }
            // Both library stamps are fixed strings, so they never vary with the device or the
            // app.
            object.put("pspdf_version", "6.1.1");
            object.put("pspdf_date", "2020-01-15T13:05:54.618Z");
            str = object.toString();
        } catch (JSONException e) {
            str = null;
        }
        return str;
    }

    /**
     * Holds one response's status code and body text, which are set once in the constructor and
     * only read afterwards.
     */
    static class HttpResult {
        private String body;
        private int statusCode;

        public HttpResult(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return this.statusCode;
        }

        public String getBody() {
            return this.body;
        }
    }
}
