package com.prirero.android.media

import androidx.preference.PreferenceManager
import o.App
import app.fetchQuestions
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.ixlalia.model.Question
import kotlinx.coroutines.runBlocking
import o.ApiEndpoints
import o.EventSession
import o.ApiClient
import o.LiveStreamRepository
import o.PollRequest
import o.PostQuestionRequest
import o.SendReactionCall
import o.postReactionCall
import o.startWatchingCall
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class LiveStreamCallsTest {
    private val server = StubServer.shared()

    @Before
    fun activate() {
        PreferenceManager.getDefaultSharedPreferences(App.context)
            .edit().putString(ApiEndpoints.BASE_URL_KEY, server.baseUrl()).commit()
        EventSession.getInstance().activeEvent = PrireRoEvent("demo", "p1", listOf("en")).apply { nodeUrl = server.nodeUrl() }
    }

    @After
    fun deactivate() {
        EventSession.getInstance().activeEvent = null
    }

    @Test
    fun watchesAStreamAndReadsItsQuestions() = runBlocking {
        val repository = LiveStreamRepository()
        val watching = repository.startWatchingCall("live1") as NetworkResult.Success
        assertTrue(((watching.data as Map<*, *>)["watching"] as Number).toInt() >= 1)
        val questions = repository.fetchQuestions("live1") as NetworkResult.Success<List<Question>>
        assertEquals("Will the slides be shared?", questions.data.first { it.id == "q0" }.question)
    }

    @Test
    fun asksAQuestionVotesInAPollAndSendsClaps() = runBlocking {
        val repository = LiveStreamRepository()
        assertTrue(repository.PostQuestionRequest("live1", "Where is room B?", false) is NetworkResult.Success)
        val questions = repository.fetchQuestions("live1") as NetworkResult.Success<List<Question>>
        assertTrue(questions.data.any { it.question == "Where is room B?" && !it.anonymous })
        val vote = PollRequest(repository, "live1", "poll1", "yes").execute() as NetworkResult.Success
        assertTrue((((vote.data as Map<*, *>)["results"] as Map<*, *>)["yes"] as Number).toInt() >= 1)
        val before = (repository.postReactionCall("live1") as NetworkResult.Success).data as Map<*, *>
        val after = (SendReactionCall(ApiClient(), 3, "live1").invoke() as NetworkResult.Success).data as Map<*, *>
        assertEquals((before["claps"] as Number).toInt() + 3, (after["claps"] as Number).toInt())
    }

    @Test
    fun unknownStreamOrAnswerKeepsHttpCodeAndNoEventGivesErrorWithoutCode() = runBlocking {
        val repository = LiveStreamRepository()
        assertEquals(404, (repository.startWatchingCall("none") as NetworkResult.Error).httpCode)
        assertEquals(400, (PollRequest(repository, "live1", "poll1", "maybe").execute() as NetworkResult.Error).httpCode)
        EventSession.getInstance().activeEvent = null
        val noEvent = repository.fetchQuestions("live1") as NetworkResult.Error
        assertTrue(noEvent.exception is IllegalStateException)
        assertNull(noEvent.httpCode)
    }
}
