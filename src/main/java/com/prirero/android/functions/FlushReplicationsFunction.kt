/*
 * Starts a replication update through the shared replication observable, but only when its flag is
 * currently false.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import o.ServiceLocator as Injector

open class FlushReplicationsFunction : PrireRoFunction() {
    override fun execute(fragment: Fragment) {
        Injector.replicationObservable().apply {
            if (flag.value == false) {
                launchUpdate()
            }
        }
    }
}
