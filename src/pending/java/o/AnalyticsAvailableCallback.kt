/*
 * Once a deferred event connector becomes available, registers a listener with it. If registration
 * succeeds, it points both that listener and the proxy at a new breadcrumb receiver and a blocking
 * logger that writes to the connector.
 */
package o

import java.util.concurrent.TimeUnit

// Registers for analytics events once the connector becomes available.
class AnalyticsAvailableCallback(private val proxy: AnalyticsProxy.Impl) : Deferred.Callback {

  override fun onAvailable(provider: ValueProvider) {
    CrashLog.getLogger()
    val connector = provider.get() as EventConnector
    val directLogger = DirectEventLogger.Impl(connector)
    val listener = ConnectorListener()
    // The name "clx" is tried first, and "crash" only when that registration returns null.
    var handle = connector.register("clx", listener)
    if (handle == null) {
      CrashLog.getLogger()
      handle = connector.register("crash", listener)
      if (handle != null) {
        CrashLog.getLogger()
      }
    }
    if (handle != null) {
      CrashLog.getLogger()
      val breadcrumbReceiver = BreadcrumbReceiver.Impl()
      val blockingLogger = BlockingEventLogger.Impl(directLogger, TimeUnit.MILLISECONDS)
      // All four assignments below happen while holding the proxy's monitor.
      synchronized(proxy) {
        for (handler in proxy.handlers) {
          breadcrumbReceiver.handler = handler
          CrashLog.getLogger()
        }
        listener.breadcrumbReceiver = breadcrumbReceiver
        listener.eventReceiver = blockingLogger
        proxy.breadcrumbSource = breadcrumbReceiver
        proxy.eventLogger = blockingLogger
      }
      return
    }
    // Neither name registered, so the proxy keeps whatever breadcrumb source and logger it already
    // had.
    CrashLog.getLogger()
  }
}
