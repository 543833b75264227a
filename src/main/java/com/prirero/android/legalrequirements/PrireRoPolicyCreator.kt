/*
 * Builds a vertical list of consent rows, one per LegalRequirement, each holding a tinted CheckBox
 * beside a label. Ticking a box writes isAccepted back to its requirement and tells the listener.
 * The label is rendered from a mustache template filled with the link label, and that text becomes
 * a span that opens a PolicyDialog. The checkbox tint is read from the theme once, when the object
 * is built, and falls back to a resource colour.
 */
package com.prirero.android.legalrequirements

import android.content.res.ColorStateList
import android.content.res.Resources.getSystem
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.roche.mytrialconnect.R
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.android.utils.RenderValues
import androidx.core.content.ContextCompat as ColorResolver
import androidx.fragment.app.FragmentActivity as ContextHost
import common.ErrorReporter
import o.MustacheHelper

class PrireRoPolicyCreator(
    val activity: ContextHost,
    private val prireRoPolicyCheckBoxListener: PrireRoPolicyCheckBoxListener
) {

    /**
     * These margins are all zero, so the outer layout gets 0 px on every side whatever the screen
     * density.
     */
    private var PRIRERO_POLICY_BOTTOM_MARGIN_DP = 0
    private var PRIRERO_POLICY_LEFT_MARGIN_DP = 0
    private var PRIRERO_POLICY_RIGHT_MARGIN_DP = 0
    private var PRIRERO_POLICY_TOP_MARGIN_DP = 0

    private val PRIRERO_POLICY_TEXT_COLOR = "#FF4A4A4A"
    private val PRIRERO_POLICY_TEXT_SIZE_SP = 12f
    private val PRIRERO_POLICY_LINK_COLOR = "#000000"

    private val PRIRERO_POLICY_FILLED_CHECKBOX_COLOR = "#fb4f15"
    private val PRIRERO_POLICY_BORDER_CHECKBOX_COLOR = "#FF9B9B9B"

    private val PRIRERO_POLICY_ROW_TOP_MARGIN_DP = 5
    private val PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP = 5

    private val themeHelper = ThemeHelper.sharedInstance()
    /**
     * Holds the resource colour before init runs, so it is still set if the theme lookup throws.
     */
    private var checkBoxColor: Int? = defaultCheckBoxColor()

    interface PrireRoPolicyCheckBoxListener {
        fun onPolicyCheckBoxClicked()
    }

    /**
     * Runs after the property initialisers above, so themeHelper and the fallback colour already
     * exist.
     */
    init {
        initCheckBoxColor()
    }

    /**
     * Reads activation_screens, then button, then background_color from the theme. If any step
     * throws, the error is reported and checkBoxColor keeps the resource colour.
     */
    private fun initCheckBoxColor() {
        try {
            val checkBoxColorResId = ThemeHelper.sharedInstance()
                .themeOrLoad()
                .getNav("activation_screens").path("button").path("background_color").asText()

            checkBoxColor = themeHelper.parseColorOr(checkBoxColorResId, defaultCheckBoxColor())
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    // The app's default checkbox tint
    private fun defaultCheckBoxColor() = ColorResolver.getColor(activity, R.color.policy_checkbox)

    /**
     * Each checkbox is made before its text because the text's click listener toggles it. Only the
     * last row gets the larger bottom margin. An empty list returns an empty layout.
     */
    fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
        val policyLayout = createPolicyLayout()

        for ((index, legalRequirement) in legalRequirements.withIndex()) {
            val isLastRow = (legalRequirements.size - 1) == index
            val policyRowLayout = createPolicyRowLayout(isLastRow)

            val policyCheckbox = createPolicyCheckbox(legalRequirement, checkBoxColor)
            policyRowLayout.addView(policyCheckbox)

            val policyText = createPolicyText(legalRequirement, policyCheckbox)
            policyRowLayout.addView(policyText)

            policyLayout.addView(policyRowLayout)
        }

        return policyLayout
    }

    private fun createPolicyLayout(): LinearLayout {
        val prireRoPolicyLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            id = R.id.spp_main_layout
        }

        LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).let { layoutParams ->
            layoutParams.setMargins(
                (PRIRERO_POLICY_LEFT_MARGIN_DP * getSystem().displayMetrics.density).toInt(),
                (PRIRERO_POLICY_TOP_MARGIN_DP * getSystem().displayMetrics.density).toInt(),
                (PRIRERO_POLICY_RIGHT_MARGIN_DP * getSystem().displayMetrics.density).toInt(),
                (PRIRERO_POLICY_BOTTOM_MARGIN_DP * getSystem().displayMetrics.density).toInt()
            )
            prireRoPolicyLayout.layoutParams = layoutParams
        }

        return prireRoPolicyLayout
    }

    /**
     * Converts dp to px with the system density. At density 2.0 the 5 dp margins become 10 px, and
     * the last row's 16 dp bottom margin becomes 32 px.
     */
    private fun createPolicyRowLayout(isLastRow: Boolean = false): LinearLayout {
        val policyRowLayout = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
        }

        LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT).let { layoutParams ->
            if (isLastRow) {
                layoutParams.setMargins(0, (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * getSystem().displayMetrics.density).toInt(), 0, (16f * getSystem().displayMetrics.density).toInt())
            } else {
                layoutParams.setMargins(0, (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * getSystem().displayMetrics.density).toInt(), 0, (PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP * getSystem().displayMetrics.density).toInt())
            }

            policyRowLayout.layoutParams = layoutParams
        }

        return policyRowLayout
    }

    private fun createPolicyCheckbox(
        legalRequirement: LegalRequirement,
        checkBoxColor: Int?
    ): CheckBox {
        val prireRoCheckboxLayout = CheckBox(activity).apply {
            // Each row gets its own id, so a recreated screen never restores one row's saved tick
            // into every checkbox.
            id = View.generateViewId()
            buttonTintList = privacyCheckboxColor(checkBoxColor)

            val relativeLayoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            layoutParams = relativeLayoutParams
            gravity = Gravity.CENTER_VERTICAL

            // Also fires when the label toggles the box in code, so both paths update isAccepted
            // and notify the listener.
            setOnCheckedChangeListener { buttonView, isChecked ->
                legalRequirement.isAccepted = isChecked
                prireRoPolicyCheckBoxListener.onPolicyCheckBoxClicked()
            }
        }

        return prireRoCheckboxLayout
    }

    /**
     * ColorStateList uses the first state set that matches, so the disabled state is listed first.
     * With a non-null colour, all three states share it. With null, disabled and unchecked boxes
     * use the border colour and checked boxes the filled colour.
     */
    private fun privacyCheckboxColor(checkBoxColor: Int?): ColorStateList {
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
        )

        val colors = checkBoxColor
            ?.let {
                intArrayOf(
                    checkBoxColor,
                    checkBoxColor,
                    checkBoxColor
                )
            }
            ?: intArrayOf(
                Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
                Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
                Color.parseColor(PRIRERO_POLICY_FILLED_CHECKBOX_COLOR)
            )

        return ColorStateList(states, colors)
    }

    private fun createPolicyText(legalRequirement: LegalRequirement, checkBox: CheckBox): TextView {
        val policyText = TextView(activity).apply {
            id = R.id.spp_text_view

            // Gives 5 dp on left and right and 0 on top and bottom; the top value is 0 dp times
            // density, which is always 0.
            val verticalPasting = (5f * getSystem().displayMetrics.density).toInt()
            val topPasting = (0f * getSystem().displayMetrics.density).toInt()
            setPadding(verticalPasting, topPasting, verticalPasting, 0)

            setTextColor(Color.parseColor(PRIRERO_POLICY_TEXT_COLOR))
            setLinkTextColor(Color.parseColor(PRIRERO_POLICY_LINK_COLOR))
            setTextSize(PRIRERO_POLICY_TEXT_SIZE_SP)
            // Mustache HTML-escapes {{link}} but inserts {{{link}}} as is. A label such as "Terms
            // & Conditions" therefore keeps "&" instead of becoming "&amp;".
            val template = preventMustacheTemplateHtmlEncoding(legalRequirement.label)
            val rendered = fillTemplateWithLinkValue(template, legalRequirement.linkLabel)
            text = rendered
            // The screen reader reads the same rendered string, since the span added later doesn't
            // change the characters.
            contentDescription = rendered

            val linearLayoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                gravity = Gravity.FILL
            }

            layoutParams = linearLayoutParams
            isClickable = true

            // Tapping the text toggles the checkbox, so a label tap behaves like a checkbox tap. A
            // tap on the link opens the policy instead (its span drops this click).
            setOnClickListener { checkBox.isChecked = !checkBox.isChecked }
            movementMethod = LinkMovementMethod.getInstance()

            makeTextClickable(this, legalRequirement)
        }

        return policyText
    }

    /**
     * Only the exact text "{{link}}" is rewritten. A spaced form such as "{{ link }}" is left
     * alone and stays HTML-escaped.
     */
    private fun preventMustacheTemplateHtmlEncoding(mustacheTemplate: String): String =
            mustacheTemplate.replace("{{link}}", "{{{link}}}")

    private fun fillTemplateWithLinkValue(template: String, value: String): String {
        val context = mutableMapOf<String, String>()
        context["link"] = value
        val values = RenderValues(context)

        return MustacheHelper.render(template, values)
    }

    private fun makeTextClickable(textView: TextView, legalRequirement: LegalRequirement) {
        val clickableSpan: PolicyClickableSpan = object : PolicyClickableSpan() {
            override fun onClick(view: View) {
                // The same tap also posted the label's click, which would toggle the checkbox.
                view.cancelPendingInputEvents()
                openPolicyLink(legalRequirement)
            }
        }
        makeLinkEventually(textView, legalRequirement.linkLabel, clickableSpan)
    }

    /**
     * Spans only the first occurrence of the link text. If the rendered text lacks it, the label
     * stays plain and only the checkbox toggle works. For "Read the Policy" with link "Policy",
     * the span covers 9 to 15.
     */
    private fun makeLinkEventually(textView: TextView, link: String, clickableSpan: ClickableSpan) {
        val spannableString = SpannableString(textView.text)
        val startIn = textView.text.toString().indexOf(link)

        if (startIn == -1) {
            return
        }

        val endIn = startIn + link.length
        // EXCLUSIVE_EXCLUSIVE stops text inserted at either edge from joining the link.
        spannableString.setSpan(clickableSpan, startIn, endIn, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setText(spannableString, TextView.BufferType.SPANNABLE)
    }

    /**
     * Public so callers can open a requirement's policy without a tap. The link label becomes the
     * dialog's title.
     */
    fun openPolicyLink(legalRequirement: LegalRequirement) {
        val title = legalRequirement.linkLabel
        val text = legalRequirement.text
        val url = legalRequirement.link
        openPolicyDialog(title, text, url)
    }

    private fun openPolicyDialog(title: String, text: String, url: String) {
        val policyDialog = PolicyDialog()

        // PolicyDialog reads these argument keys, so renaming one here breaks what the dialog
        // shows.
        val bundle = Bundle().apply {
            putString("title_policy_arg", title)
            putString("text_policy_arg", text)
            putString("url_policy_arg", url)
        }

        policyDialog.arguments = bundle
        // A FragmentManager transaction like this one throws if committed after the activity has
        // saved its state, so this must run while the activity is active.
        policyDialog.show(activity.supportFragmentManager, "policy_dialog")
    }
}
