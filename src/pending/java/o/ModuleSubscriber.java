/*
 * Event subscriber whose onSubscribe callback receives a SubscriptionHandle.
 */
package o;

public interface ModuleSubscriber<T> extends EventSubscriber<T> {
  @Override
  void onSubscribe(SubscriptionHandle setupContext);
}
