/*
 * Under the en-rUS qualifier, the translator from ServiceLocator must give the English text for a
 * key it knows and return the key itself, unchanged, for one it does not have.
 */
package com.prirero.android.start

import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class TranslatorTest {
    @Test
    fun looksUpTextByKeyAndFallsBackToTheKey() {
        val translator = ServiceLocator.translator()
        assertEquals("Loading data...", translator.translate("general.loading_data"))
        assertEquals("general.no_such_key", translator.translate("general.no_such_key"))
    }
}
