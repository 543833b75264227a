/*
 * A no-argument callback that calls IconCompatParcelizer on each listener the controller returns,
 * in iteration order.
 */
package com.pspdfkit.framework

import kotlin.jvm.internal.Lambda

private class ListenersInvoker internal constructor(private val controller: AnnotationController) : Lambda<Unit>(0), () -> Unit {
  override fun invoke() {
    for (listener in AnnotationController.getListeners(this.controller)) {
      listener.IconCompatParcelizer()
    }
  }
}
