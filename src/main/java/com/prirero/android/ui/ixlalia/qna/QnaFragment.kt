/*
 * Shows the questions for one live stream, plus an animated "answering now" card. newInstance puts
 * the stream id in the arguments, and onCreate reads it back to get a view model scoped to the
 * activity. onViewCreated then binds the view, styles it for the theme or contrast mode, and
 * observes the view model's questions and current question. The binding exists only from
 * onViewCreated until onDestroyView. The adapter outlives views, so it is attached and detached
 * with each view.
 */
package com.prirero.android.ui.ixlalia.qna

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.fasterxml.jackson.core.type.TypeReference
import com.roche.mytrialconnect.R
import com.prirero.android.databinding.FragmentQnaBinding
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.ui.ixlalia.model.Question
import com.prirero.android.ui.ixlalia.model.VirtualSession
import com.prirero.android.utils.ObjectMapperFactory
import java.text.DateFormat
import java.util.Date
import androidx.fragment.app.FragmentActivity as HostActivity
import common.ScreenHost as ScreenContent
import o.MustacheHelper as TemplateEngine
import o.LiveStreamViewModel as QnaViewModel
import o.ParticipantAvatars as AvatarFactory
import o.QnaAdapter
import o.ServiceLocator as AppServices

class QnaFragment : Fragment(R.layout.fragment_qna), ScreenContent {

    private var _binding: FragmentQnaBinding? = null
    /**
     * Throws if used before onViewCreated or after onDestroyView, so observers are tied to
     * viewLifecycleOwner to stay inside that window.
     */
    private val binding get() = _binding!!

    private lateinit var liveStreamId: String
    /**
     * Created once per fragment instance and reused across view recreations; onDestroyView
     * detaches it from the old RecyclerView.
     */
    private val adapter by lazy { QnaAdapter() }
    private val contrastModeHelper = AppServices.contrastModeHelper()

    // Scoped to the host activity and keyed by the live stream id
    private lateinit var viewModel: QnaViewModel

    companion object {
        const val LIVE_STREAM_ID_KEY = "QnaFragment.LIVE_STREAM_ID_KEY"
        const val QNA_EMPTY_KEY = "qna.empty"

        /**
         * Use this factory method to create a new [Fragment] for the provided
         * [liveStreamId]
         *
         * @param liveStreamId the id to attach to the [Fragment]
         *
         * @return A new instance of fragment [QnaFragment]
         */
        fun newInstance(liveStreamId: String): QnaFragment {
            return QnaFragment().apply {
                arguments = bundleOf(LIVE_STREAM_ID_KEY to liveStreamId)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Looks first in saved state, then in the arguments from newInstance, and uses an empty id
        // if neither holds one.
        liveStreamId = savedInstanceState?.getString(LIVE_STREAM_ID_KEY)
            ?: arguments?.getString(LIVE_STREAM_ID_KEY)
            ?: ""

        // The id is both the factory input and the store key, so fragments for the same stream in
        // one activity share a view model and different streams get separate ones.
        viewModel =
            ViewModelProvider(
                requireActivity(),
                QnaViewModel.Factory(liveStreamId)
            ).get(liveStreamId, QnaViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentQnaBinding.bind(view)

        initUI()
        themeUIForContrastMode()
        subscribe()
    }

    private fun initUI() = with(binding) {
        recyclerView.adapter = adapter

        // Requires an active event to be set before the view is created; the non-null assertion
        // throws otherwise.
        emptyView.text =
            generateEmptyViewText(AppServices.eventSession().activeEvent!!)

        // Adds the divider only when none is present, so running this again on the same
        // RecyclerView doesn't stack dividers. If the drawable can't be loaded, the default
        // divider is kept.
        if (recyclerView.itemDecorationCount == 0) {
            val divider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
            val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_line_agenda)
            if (drawable != null) {
                divider.setDrawable(drawable)
            }
            recyclerView.addItemDecoration(divider)
        }

        // Converts 8dp to pixels with the system density; for example, a density of 2.75 gives 22
        // px.
        val elevationPixels = (8f * Resources.getSystem().displayMetrics.density).toInt()
        answeringNow.root.elevation = elevationPixels.toFloat()
        answeringNow.answeringNowText.visibility = View.VISIBLE
        answeringNow.answeringNowText.text = AppServices.translator().translate("qna.answering_now")

        // path() does not return null for absent keys, so missing theme entries still reach
        // parseColorOr, whose fallback decides the color.
        val nav = ThemeHelper.getInstance().themeOrLoad().getDefault().path("navigation_bar")
        val h = AppServices.contrastModeHelper()
        // In contrast mode the chip takes the contrast palette; otherwise it copies the navigation
        // bar title and background colors from the theme.
        val isContrast = h.appearance != ContrastModeHelper.Appearance.Default
        val textColor =
            if (isContrast) {
                h.colorFor(ContrastModeColor.Primary, Color.BLACK)
            } else {
                ThemeHelper.getInstance().parseColorOr(
                    nav.path("title").path("font_color").asText(),
                    Color.WHITE
                )
            }

        val backgroundColor =
            if (isContrast) {
                h.colorFor(ContrastModeColor.Background3, Color.WHITE)
            } else {
                ThemeHelper.getInstance().parseColorOr(
                    nav.path("background_color").asText(),
                    Color.WHITE
                )
            }

        answeringNow.answeringNowText.backgroundTintList = ColorStateList.valueOf(backgroundColor)
        answeringNow.answeringNowText.setTextColor(textColor)

        // The card's container and text colors are overridden only in contrast mode; the default
        // appearance keeps the layout's colors.
        if (h.appearance != ContrastModeHelper.Appearance.Default) {
            answeringNow.root.setBackgroundColor(h.colorFor(ContrastModeColor.Background2))
            answeringNow.participantName.setTextColor(h.colorFor(ContrastModeColor.Foreground1))
            answeringNow.questionText.setTextColor(h.colorFor(ContrastModeColor.Foreground1))
            answeringNow.questionTime.setTextColor(h.colorFor(ContrastModeColor.Foreground2))
        }
    }

    /**
     * The empty view keeps its layout color unless a non-default contrast appearance is active.
     */
    private fun themeUIForContrastMode() {
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) {
            return
        }
        binding.emptyView.setTextColor(contrastModeHelper.colorFor(ContrastModeColor.Foreground1))
    }

    /**
     * Renders the translated template with the event's user converted to a map, so the template's
     * placeholders can refer to user fields.
     */
    private fun generateEmptyViewText(event: PrireRoEvent): String {
        val template = AppServices.translator().translate(QNA_EMPTY_KEY)

        val mapper = ObjectMapperFactory.getObjectMapper()
        val map: Map<String, Any> =
            mapper.convertValue(event.user, object : TypeReference<Map<String, Any>>() {})

        return TemplateEngine.render(template, map)
    }

    private fun subscribe() = with(viewModel) {
        questions.observe(viewLifecycleOwner) { items ->
            binding.recyclerView.isVisible = items.isNotEmpty()
            // Visibility is based on the full emitted list, before the Streamless filter below.
            binding.emptyView.isVisible = items.isEmpty()

            // Reads the session's current value when questions emit; a later session change has no
            // effect until the next emission.
            val list =
                if (VirtualSession.Provider.STREAMLESS == virtualSession.value?.provider) {
                    // ignore highlighted questions for Streamless sessions
                    items.filter { it.status != Question.Status.highlighted }
                } else {
                    items
                }
            adapter.submitList(list)
        }

        // The transitions are rebuilt on each emission and target only the card and the list, so
        // the card slides from the top while the list resizes around it.
        question.observe(viewLifecycleOwner) { question ->
            val answeringNowTransition = TransitionSet()
                .addTransition(
                    Slide(Gravity.TOP)
                )
                .addTransition(
                    ChangeBounds()
                )
                .setOrdering(TransitionSet.ORDERING_TOGETHER)
                .addTarget(binding.answeringNow.root)

            val listTransition = ChangeBounds()
                .addTarget(binding.recyclerView)

            val transition = TransitionSet()
                .addTransition(answeringNowTransition)
                .addTransition(listTransition)
                .setOrdering(TransitionSet.ORDERING_TOGETHER)

            // Must run before the visibility and text changes below, so the transition can capture
            // the before and after states.
            TransitionManager.beginDelayedTransition(binding.root as ViewGroup, transition)

            // only shown for Streamless sessions
            var visible = false

            // The card is filled and shown only for a non-null question in a Streamless session;
            // in every other case it is hidden, also with animation.
            if (question != null && VirtualSession.Provider.STREAMLESS == virtualSession.value?.provider) {
                binding.answeringNow.participantImage.background = AvatarFactory.create(question)
                binding.answeringNow.participantName.text =
                    question.participant
                        ?: AppServices.translator().translate("qna.input.anonymous")
                binding.answeringNow.questionText.text = question.question
                // sent is in seconds and Date expects milliseconds; for example, 90 becomes 90000.
                val date = Date(question.sent * 1000L)
                binding.answeringNow.questionTime.text =
                    DateFormat.getDateTimeInstance().format(date)
                visible = true
            }

            binding.answeringNow.root.isVisible = visible
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter keeps the fragment-held adapter from referencing the destroyed
        // RecyclerView; the binding is cleared after that, so the access above still succeeds.
        binding.recyclerView.adapter = null
        _binding = null
    }
}
