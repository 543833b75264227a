package com.prirero.android.models

import android.widget.FrameLayout
import android.widget.TextView
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.rowinfo.PersonRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import com.roche.mytrialconnect.R
import common.PersonInflater
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A list document's rows, built by its row type's calculator and bound by its inflater. */
@RunWith(RobolectricTestRunner::class)
class RowInflaterTest {
    private val doc = ObjectMapperFactory.getMapper().readValue("""{"_id":"people","type":"list_nav",
        "render":{"row_type":"person_row","templates":{"title":"{{name}}","position":"{{job}}"}}}""",
        NavDoc::class.java) as DecoratedNavDoc

    @Test
    fun personRowsShowTheirRenderedTitleAndPosition() {
        val inflater = doc.inflater as PersonInflater
        val holder = inflater.createHolder(inflater.inflateRow(FrameLayout(RuntimeEnvironment.getApplication())))
        val row = RowRenderType.PersonRow.getRowInfoCalculator<PersonRowInfo>(doc)!!
            .preCalculateRow(RenderValues(mapOf("name" to "Ada", "job" to "Chair")))

        inflater.bind(holder, row)

        assertEquals("Ada", holder.title!!.text.toString())
        assertEquals("Chair", holder.itemView.findViewById<TextView>(R.id.position).text.toString())
    }
}
