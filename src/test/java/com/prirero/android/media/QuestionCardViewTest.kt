package com.prirero.android.media

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.prirero.android.databinding.FragmentVirtualSessionBinding
import com.prirero.android.ui.ixlalia.model.Question
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionCardViewTest {
    @Test
    fun highlightedQuestionShowsItsAskerOrAnonymousExpanded() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val card = FragmentVirtualSessionBinding.inflate(LayoutInflater.from(activity)).highlightedQuestionCard
        card.setQuestion(Question("q1", "Will the slides be shared?", "Ann Lee"))
        assertEquals("Ann Lee", card.binding.participantName.text.toString())
        assertEquals("Will the slides be shared?", card.binding.questionText.text.toString())
        assertEquals(View.GONE, card.binding.answeringNowText.visibility)
        card.setQuestion(Question("q2", "Anyone?", null, true))
        assertEquals(ServiceLocator.translator().translate("qna.input.anonymous"), card.binding.participantName.text.toString())
    }
}
