/*
 * Sends a one-off status report about this device to the server for an event.
 * updateDeviceStatusDocument checks the event repository for an active event and passes it to
 * requestDeviceStatus. requestDeviceStatus then works on the application scope with the current IO
 * dispatcher: it builds the endpoint URL, the auth headers and a map of platform, device, id,
 * version and locale fields, hands them to a StatusRequest and closes it. Exceptions inside that
 * coroutine are reported through ErrorReporter instead of reaching the caller.
 */
package com.prirero.android.models

import android.text.AndroidCharacter
import android.view.View
import android.widget.ExpandableListView
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import o.ServiceLocator as AppHolder
import common.DeviceInfo as AppInfo
import common.AuthHeaders
import common.DeviceInfo as DeviceIdentity
import common.DeviceInfo
import o.DispatcherProvider as DispatcherFactory
import common.ErrorReporter
import common.ClassResolver as ReflectionLookup
import common.StatusRequest
import java.util.HashMap
import kotlin.math.sign

object DeviceStatus {
  private const val DEVICES_STATUS_ENDPOINT = "/log/app/status"
  /**
   * Read each time a request is launched, so replacing it affects only later launches.
   */
  private var defaultIoDispatcher: CoroutineDispatcher = DispatcherFactory.io()

  fun updateDeviceStatusDocument() {
    // With no active event nothing is sent, and activeEvent is read only after this check.
    if(!AppHolder.eventRepository().hasActiveEvent) { return }
    requestDeviceStatus(AppHolder.eventRepository().activeEvent)
  }

  fun requestDeviceStatus(prireRoEvent: PrireRoEvent) {
    // launch returns at once, so callers never learn whether the report succeeded.
    AppHolder.applicationScope.launch (defaultIoDispatcher) {
      try {
        createRemoteUrlLoader(getDeviceStatusEndpoint(prireRoEvent),
                              getServerAuthHeaders(prireRoEvent))
          .withParams(getDeviceStatusParams())
          .close()
      } catch (e: Exception) {
        // Only Exceptions are caught, so a non-Exception Throwable escapes this catch, including a
        // cause rethrown by nodeApiEventUrl.
        logWarning(e)
      }
    }
  }

  fun createRemoteUrlLoader(deviceStatusEndpoint: String, headers: Map<String, String>): StatusRequest {
    return StatusRequest(deviceStatusEndpoint, headers)
  }

  fun getServerAuthHeaders(prireRoEvent: PrireRoEvent): MutableMap<String, String> {
    return AuthHeaders.getServerAuthHeaders(prireRoEvent)
  }

  fun getDeviceStatusEndpoint(prireRoEvent: PrireRoEvent): String = nodeApiEventUrl(prireRoEvent.nodeUrl, prireRoEvent.eid)

  /**
   * A new map is built on every call with the same six keys; as a HashMap it keeps no key order.
   */
  fun getDeviceStatusParams(): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["platform"] = platformName()
    map["device"] = deviceLongName()
    map["device_id"] = udId()
    map["app_version"] = appVersion()
    map["os_version"] = osVersion()
    map["system_locale"] = systemDefaultLocaleString()
    return map
  }

  // The event base URL comes from a static method that is resolved and invoked reflectively
  fun nodeApiEventUrl(nodeUrl: String, eventId: String): String {
    // resolve's result must be a Class. A static method named RemoteActionCompatParcelizer taking
    // two Strings is looked up on it and invoked with a null receiver, and its result is cast to
    // String.
    val eventUrl = try {
      val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
      (ReflectionLookup.resolve(AndroidCharacter.getMirror('0').code - 16,
                                  packedPosition.sign + 1,
                                  View.resolveSize(0, 0).toChar()) as Class<*>)
        .getMethod("RemoteActionCompatParcelizer", String::class.java, String::class.java)
        .invoke(null, nodeUrl, eventId) as String
    } catch (e: Throwable) {
      // Reflection wraps exceptions thrown by the invoked method in InvocationTargetException.
      // Rethrowing the cause surfaces the original exception, while lookup or cast failures, which
      // have no cause, are rethrown as they are.
      throw e.cause ?: e
    }
    // The path is appended exactly as it is, leading slash included; no separator is added or
    // removed.
    return eventUrl + DEVICES_STATUS_ENDPOINT
  }

  /**
   * AppInfo, DeviceIdentity and DeviceInfo all alias the same common.DeviceInfo, so every one of
   * these getters reads from one class.
   */
  fun deviceLongName(): String = DeviceInfo.getDeviceLongName()
  fun udId(): String = DeviceIdentity.getUdid()
  fun appVersion(): String = AppInfo.appVersion()
  fun osVersion(): String = DeviceInfo.getOsVersion()
  fun systemDefaultLocaleString(): String = DeviceInfo.getSystemDefaultLocaleString()

  fun setIoDispatcher(testIoDispatcher: CoroutineDispatcher) {
    defaultIoDispatcher = testIoDispatcher
  }

  fun logWarning(throwable: Throwable) {
    ErrorReporter.log(throwable)
  }

  /**
   * Fixed value sent under the "platform" key.
   */
  fun platformName() = "android"
}
