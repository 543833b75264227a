/*
 * Serves named native calls made from a web page and answers them by running JavaScript in a
 * WebView. execute reads the parameter map and picks the WebView by fragment type. It dispatches
 * on "name" case-insensitively, gathering data from the event repository, device info or the
 * template renderer. It then hands the result to invokeJsCallback, which builds a javascript: URL
 * and loads it. Most branches call the function named by "callback", but activatedperson, manifest
 * and app_manifest call a function named after the call itself. A map with no "name" key does
 * nothing.
 */
package com.prirero.android.functions

import android.os.Build
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.fragments.ScanNavFragment
import com.prirero.android.fragments.WebViewNavFragment
import com.prirero.android.models.DeviceStatus
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import common.DeviceInfo as AppVersion
import core.CipherState
import common.DeviceInfo as Device
import common.DeviceInfo as DeviceIds
import o.ServiceLocator as EventStore
import o.ServiceLocator
import common.Logger
import common.DeviceInfo as NetworkInfo
import o.MustacheHelper as Renderer
import o.App as PrireRoApp
import org.joda.time.DateTimeZone
import java.util.HashMap
import java.util.LinkedList
import java.util.TimeZone

open class NativeCallFunction : PrireRoFunction() {

    companion object {
        /**
         * XORed into every character by decodeString; after truncation to Int and then Char, only
         * its low 16 bits affect the result.
         */
        private val decodeKey = 7655159757523548945L

        @JvmField
        protected val mApp: PrireRoApp = PrireRoApp.instance

        @JvmField
        protected val mMapper: ObjectMapper = ObjectMapperFactory.getMapper()

        private val TAG = "NativeCallFunction"

        // XOR-decodes an obfuscated string literal
        private fun decodeString(chars: CharArray, step: Int): String {
            // The loop counter and step live in the shared CipherState object, so the lock keeps
            // concurrent decodes from overwriting each other's index.
            synchronized(CipherState.lock) {
                CipherState.step = step
                val decoded = CharArray(chars.size)
                CipherState.index = 0
                while (CipherState.index < chars.size) {
                    // Each character is XORed with index times step and then with decodeKey; for
                    // example, with step 3 the character at index 2 is XORed with 6 before the
                    // key.
                    decoded[CipherState.index] = (chars[CipherState.index].code.toLong()
                            xor (CipherState.index * CipherState.step).toLong()
                            xor decodeKey).toInt().toChar()
                    CipherState.index++
                }
                return String(decoded)
            }
        }
    }

    /**
     * Returns at once when there are no parameters; for any other fragment type webView stays
     * null, so callbacks are built and logged but nothing is loaded.
     */
    override fun execute(mFrg: Fragment) {
        val data = getParameters() ?: return

        var webView: WebView? = null
        if (mFrg is WebViewNavFragment) {
            webView = mFrg.getWebView()
        } else if (mFrg is ScanNavFragment) {
            webView = mFrg.webView
        }

        // May be null; invokeJsCallback silently ignores a null or empty name.
        val callback = data.get("callback") as String?
        if (data.containsKey("name")) {

            // A null name matches none of the named branches and falls through to the final else.
            val name = data.get("name") as String?
            if (name.equals("activatedperson", ignoreCase = true) || name.equals("actpax", ignoreCase = true)) {
                try {
                    // Failures in the repository lookup or in serialization are both only logged,
                    // and no callback is made.
                    val event = ServiceLocator.eventRepository().activeEvent
                    invokeJsCallback(webView, name, mMapper.writeValueAsString(event.user), false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to write activated person")
                }

            } else if (name.equals("logger", ignoreCase = true)) {
                // Only writes to the native log; no callback is made.
                val msg = data.get("msg")
                Logger.info(TAG, "[Native Log] $msg")
            } else if ("" == name) {
                // Sends the active event's eid as a quoted string.
                if (!TextUtils.isEmpty(callback)) {
                    invokeJsCallback(webView, callback, ServiceLocator.eventRepository().activeEvent.eid, true)
                }
            } else if (decodeString(charArrayOf(), AndroidCharacter.getMirror('0').code + 749).intern()
                    .equals(name, ignoreCase = true)) {

                // Collected values are serialized as one JSON object and passed unquoted to the
                // callback.
                val sessionState = HashMap<String, Any?>()

                val sessionManager = EventStore.eventSession()
                val locale = Device.locale()

                sessionState["current_locale"] = locale.toString()
                sessionState["current_locale_country_code"] = locale.country
                // Both language entries take the same value from Device.languageCode().
                sessionState["current_locale_language_code"] = Device.languageCode()
                sessionState["system_language_code"] = Device.languageCode()
                var mVal: String = decodeString(charArrayOf(),
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 797).intern()
                // The key is decoded at runtime; the value is the active event from the event
                // session.
                sessionState[mVal] = sessionManager.activeEvent

                val sessionMapper = ObjectMapperFactory.getMapper()
                try {
                    mVal = sessionMapper.writeValueAsString(sessionState)
                    invokeJsCallback(webView, callback, mVal, false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to execute callback!", e)
                }

            } else if (name.equals("manifest", ignoreCase = true)) {
                try {
                    val activeEvent = ServiceLocator.eventRepository().activeEvent
                    invokeJsCallback(webView, name, mMapper.writeValueAsString(activeEvent.manifest), false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to write the event manifest")
                }

            } else if (name.equals("app_manifest", ignoreCase = true)) {
                try {
                    invokeJsCallback(webView, name, mMapper.writeValueAsString(mApp.manifest), false)
                } catch (e: Exception) {
                    Logger.error(TAG, "Unable to write the application manifest")
                }

            } else if (name.equals("todevicets", ignoreCase = true)) {
                // Each value is wrapped in todevicets section tags and rendered with a fresh
                // RenderValues; for example, 123 becomes {{todevicets}}123{{/todevicets}} before
                // rendering.
                val baseString = "{{todevicets}}%s{{/todevicets}}"
                val renderValues = RenderValues()
                var result = ""
                val callNameList = data.get("")
                // A list gives a JSON array of rendered strings; any other value is formatted
                // through %s, where null becomes the text null.
                if (callNameList is List<*>) {
                    val resultSet = LinkedList<String>()
                    for (callName in callNameList as List<String>) {
                        val renderKey = String.format(baseString, callName)
                        val value = Renderer.render(renderKey, renderValues)
                        resultSet.add(value)
                    }
                    try {
                        result = ObjectMapperFactory.getMapper().writeValueAsString(resultSet)
                    } catch (e: Exception) {
                        // If the array cannot be serialized, the call ends without a callback.
                        return
                    }

                } else {
                    result = String.format(baseString, callNameList)
                    result = Renderer.render(result, renderValues)
                }

                // Sent quoted, so even the JSON array arrives at the page as a string.
                invokeJsCallback(webView, callback, result, true)
            } else if (name.equals("tzoffsetsecs", ignoreCase = true)) {
                // Without a callback key nothing is computed.
                if (!data.containsKey("callback")) {
                    return
                }

                val event = ServiceLocator.eventRepository().activeEvent
                var offset: Int
                // Uses the event's time zone if it has one, otherwise the device default; the
                // reply is the event offset minus the device offset in whole seconds, for example
                // 3600000 ms against 0 gives "3600". With no event zone, both offsets are equal
                // and the reply is "0".
                val calendar = event.getTimeZone()
                offset = if (calendar != null) {
                    calendar.getOffset(System.currentTimeMillis())
                } else {
                    DateTimeZone.forID(TimeZone.getDefault().id).getOffset(System.currentTimeMillis())
                }

                //Convert to seconds
                val offsetSeconds = offset / 1000

                //Get the default timezone
                offset = DateTimeZone.forID(TimeZone.getDefault().id).getOffset(System.currentTimeMillis())

                //Convert to seconds
                val defaultOffset = offset / 1000
                invokeJsCallback(webView, callback, (offsetSeconds - defaultOffset).toString(), true)
            } else if (name.equals("udid", ignoreCase = true)) {
                // Sends the value from DeviceIds.getUdid() as a quoted string.
                invokeJsCallback(webView, callback, DeviceIds.getUdid(), true)
            } else if (name.equals("mac", ignoreCase = true)) {
                val address = NetworkInfo.macAddress()

                // Strips colons, so aa:bb:cc becomes aabbcc; a null address sends an empty string.
                invokeJsCallback(webView, callback, if (address != null) address!!.replace(":", "") else "", true)
            } else if (name.equals("appversion", ignoreCase = true)) {
                val version = AppVersion.appVersion()
                invokeJsCallback(webView, callback, "2.4.0+1", true)
            } else if ("".equals(name, ignoreCase = true)) {
                invokeJsCallback(webView, callback, "Android", true)
            } else if (name.equals("osVersion", ignoreCase = true)) {
                // Sends the numeric API level as a string.
                invokeJsCallback(webView, callback, Build.VERSION.SDK_INT.toString(), true)
            } else if (name.equals("platform", ignoreCase = true)) {
                invokeJsCallback(webView, callback, DeviceStatus.platformName(), true)
            } else if (name.equals("platformCode", ignoreCase = true)) {
                invokeJsCallback(webView, callback, Build.DEVICE, true)
            } else if (name.equals("nav_id", ignoreCase = true)) {
                invokeJsCallback(webView, callback, "", true)
            } else {
                // Unknown or null names reply "error" only when a callback key exists, and always
                // log a warning.
                if (data.containsKey("callback")) {
                    invokeJsCallback(webView, callback, "error", true)
                }
                Logger.warn(TAG, "No support for native call: $name")
            }
        }

    }

    /**
     * Builds javascript:callback(...) and loads it. When jsonResponse is false the param is
     * inserted as raw JavaScript, so a null param gives cb(null). When it is true the param is
     * escaped and single-quoted, so it's becomes javascript:cb('it\'s').
     */
    protected open fun invokeJsCallback(webView: WebView?, callbackName: String?, param: String?, jsonResponse: Boolean) {
        if (TextUtils.isEmpty(callbackName)) {
            return
        }

        val eventString = StringBuilder("javascript:")
        eventString.append(callbackName)
        if (!jsonResponse) {
            eventString.append('(').append(param).append(')')
        } else {
            eventString.append("('").append(escapeJsString(param)).append("')")
        }

        val code = eventString.toString()
        // Logs the full URL, including the payload.
        Logger.info(TAG, "invoking callback: $code")

        // A null WebView means the call is only logged.
        webView?.loadUrl(code)
    }

    private fun escapeJsString(value: String?): String {
        val text = value.toString()
        val escaped = StringBuilder(text.length + 16)
        for (c in text) {
            when (c) {
                '\\' -> escaped.append("\\\\")
                '\'' -> escaped.append("\\'")
                '"' -> escaped.append("\\\"")
                '\n' -> escaped.append("\\n")
                '\r' -> escaped.append("\\r")
                '%', '<', '>', '\u2028', '\u2029' -> escaped.append(String.format("\\u%04x", c.code))
                else -> if (c < ' ') escaped.append(String.format("\\u%04x", c.code)) else escaped.append(c)
            }
        }
        return escaped.toString()
    }

    protected open fun setActivatedPerson(name: String?) {

    }
}
