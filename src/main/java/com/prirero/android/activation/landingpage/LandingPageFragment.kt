/*
 * A landing screen in the activation flow that acts as the passive view for a presenter. The
 * presenter is created in onCreate. onCreateView binds every widget, then calls presenter.start(),
 * then attaches the listeners. The presenter drives the screen through the show, hide and set
 * callbacks, and taps go back to it as events. Footer mail and link actions either build a
 * send-mail chooser or render a URL template and navigate to a custom tab.
 */
package com.prirero.android.activation.landingpage

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.roche.mytrialconnect.R
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.prirero.android.attributions.OpenSourceDialog
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ActivationRenderValues
import common.AppInfo
import common.DebouncedClickListener
import app.ActivationWelcomeContract as LandingPageContract
import app.ActivationWelcomePresenter as LandingPagePresenter
import o.TextFormatter
import common.UrlArgs
import common.UrlTemplate

class LandingPageFragment : ActivationPageFragment(), LandingPageContract.View {

    /**
     * Set to true by placeFooterInCenter(); nothing in this class resets it to false.
     */
    private var placeFooterInCenter: Boolean = false

    /**
     * These lateinit views are bound in onCreateView. Any presenter callback that reaches them
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var rightFooterTextView: TextView
    private lateinit var centerFooterTextView: TextView
    private lateinit var leftFooterTextView: TextView
    private lateinit var universalDescriptionTextView: TextView
    private lateinit var universalImage: ImageView
    private lateinit var defaultAppImage: ImageView
    private lateinit var backgroundImageView: ImageView
    private lateinit var scanIconImageView: ImageView

    /**
     * Created in onCreate, which runs before onCreateView, so the presenter exists by the time
     * start() is called.
     */
    private lateinit var presenter: LandingPageContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = LandingPagePresenter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with a null parent, so it is not attached to the container and
        // its root layout params are not resolved against it.
        val view: View = inflater.inflate(R.layout.fragment_landing_page, null)

        backgroundImageView = view.findViewById(R.id.backgroundImage)
        universalImage = view.findViewById(R.id.universalImage)
        defaultAppImage = view.findViewById(R.id.defaultAppImage)
        scanIconImageView = view.findViewById(R.id.scanIconImage)

        // These fields are not declared in this class; they are filled here from this layout.
        titleTextView = view.findViewById(R.id.titleTextView)
        descriptionTextView = view.findViewById(R.id.descriptionTextView)
        button = view.findViewById(R.id.button)
        universalDescriptionTextView = view.findViewById(R.id.universalDescriptionTextView)
        progressBar = view.findViewById(R.id.progressBar)
        leftFooterTextView = view.findViewById(R.id.left_footer)
        centerFooterTextView = view.findViewById(R.id.center_footer)
        rightFooterTextView = view.findViewById(R.id.right_footer)

        // start() runs only after every findViewById above, so presenter callbacks that touch the
        // views find them set.
        presenter.start()
        initListeners()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the listeners releases lambdas that capture this fragment and the presenter
        // once the view hierarchy is gone.
        button!!.setOnClickListener(null)
        leftFooterTextView?.setOnClickListener(null)
        centerFooterTextView?.setOnClickListener(null)
        rightFooterTextView?.setOnClickListener(null)
        universalDescriptionTextView?.setOnClickListener(null)

        scanIconImageView?.setOnClickListener(null)
    }

    private fun initListeners() {
        button!!.setOnClickListener {
            // The listener stays attached while the button is disabled, so this check is what
            // makes taps do nothing in that state.
            if (isButtonEnabled) {
                presenter.onContinueClicked()
            }
        }
        // Footer and label clicks are debounced by 500 ms
        leftFooterTextView?.setOnClickListener(DebouncedClickListener(500L) {
            // A blank label (empty or whitespace only) means nothing is shown, so the tap is
            // ignored.
            if (!leftFooterTextView.text.isBlank()) {
                presenter.onLeftFooterClicked()
            }
        })

        centerFooterTextView?.setOnClickListener(DebouncedClickListener(500L) {
            if (!centerFooterTextView.text.isBlank()) {
                // The center footer goes to the open-source handler rather than the generic footer
                // handler.
                presenter.onFossLabelClicked()
            }
        })

        rightFooterTextView?.setOnClickListener(DebouncedClickListener(500L) {
            if (!rightFooterTextView.text.isBlank()) {
                presenter.onRightFooterClicked()
            }
        })

        // There is no blank check here; whether this label can be tapped depends on
        // showUniversalAppLabel and hideUniversalAppLabel.
        universalDescriptionTextView?.setOnClickListener(DebouncedClickListener(500L) {
            presenter.onUniversalLoginClicked()
        })

        // Unlike the footers, scan taps are not debounced.
        scanIconImageView?.setOnClickListener {
            presenter.showScanFragment()
        }
    }

    override fun setLeftFooterLabel(text: String?) {
        leftFooterTextView!!.text = text
    }

    override fun setCenterFooterLabel(text: String?) {
        centerFooterTextView!!.text = text
    }

    override fun setRightFooterLabel(text: String?) {
        rightFooterTextView!!.text = text
    }

    fun placeFooterInCenter() {
        placeFooterInCenter = true
    }

    override fun showUniversalAppLabel() {
        universalDescriptionTextView!!.visibility = View.VISIBLE
    }

    override fun hideUniversalAppLabel() {
        universalDescriptionTextView!!.visibility = View.GONE
    }

    override fun showFossLibraryLabel() {
        centerFooterTextView?.visibility = View.VISIBLE
    }

    override fun hideFossLibraryLabel() {
        centerFooterTextView?.visibility = View.GONE
    }

    override fun setUniversalAppLabel(label: String) {
        universalDescriptionTextView.text = label
    }

    override fun createMailIntent(footer: ActivationInfo.Footer) {
        val intent = Intent(Intent.ACTION_SEND)
        // The message/rfc822 type limits the chooser to apps that handle mail messages.
        intent.type = "message/rfc822"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(footer.email))
        // The subject is the formatted footer subject followed by the support name label in
        // parentheses, e.g. "Help" and "App" give "Help (App)".
        intent.putExtra(Intent.EXTRA_SUBJECT, TextFormatter.format(footer.subject) + " (" + AppInfo.current.supportName().label() + ")")
        intent.putExtra(Intent.EXTRA_TEXT, TextFormatter.format(footer.body))
        startActivityForResult(Intent.createChooser(intent, null), 27083)
    }

    override fun createCustomTabsIntent(footer: ActivationInfo.Footer) {
        // The template is first filled from ActivationRenderValues, then given a scheme if it
        // lacks one.
        var url = UrlTemplate.execute(footer.url, ActivationRenderValues())
        url = checkUrlIsStartingWithHttp(url)

        // Navigates through the to_custom_tab action, with the URL packed into the destination
        // arguments.
        NavHostFragment.findNavController(this).navigate(
                R.id.to_custom_tab,
                UrlArgs.create(url),
                null,
                null
        )
    }

    private fun checkUrlIsStartingWithHttp(url: String): String =
        when {
            !url.startsWith(HTTP_PREFIX) && !url.startsWith(HTTPS_PREFIX) -> "$HTTP_PREFIX$url"
            else -> url
        }

    override fun showUniversalAppImage() {
        // The presenter may call this while the fragment is detached, and resources and
        // requireContext() would throw then.
        if (isAdded) {
            universalImage.visibility = View.VISIBLE
            backgroundImageView.visibility = View.VISIBLE
            defaultAppImage.visibility = View.GONE
            backgroundImageView.setImageDrawable(resources.getDrawable(R.drawable.ic_nuvolette, null))
            universalImage.setImageDrawable(resources.getDrawable(R.drawable.splash_icon_prirero, null))

            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_fade_in)
            universalImage.startAnimation(animation)
        }
    }

    override fun themeUniversalAppImageBackgroundColor() {
        // SRC_IN keeps the drawable's alpha shape but replaces its color with the button
        // background color.
        backgroundImageView.setColorFilter(buttonBackgroundColor, PorterDuff.Mode.SRC_IN)
    }

    override fun showDefaultAppImage() {
        if (isAdded) {
            universalImage.visibility = View.GONE
            backgroundImageView.visibility = View.GONE
            defaultAppImage.visibility = View.VISIBLE
            // The bundled image is set first as a fallback; the themed "splash" image loaded next
            // may replace it.
            defaultAppImage.setImageDrawable(resources.getDrawable(R.drawable.ic_activation_image, null))
            val helper: ThemeHelper = themeHelper
            helper.loadImage("splash", null, defaultAppImage, helper.theme, null)

            val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_fade_in)
            defaultAppImage.startAnimation(animation)
        }
    }

    override fun showScanIcon() {
        // There is no isAdded check here, unlike the image methods.
        scanIconImageView.visibility = View.VISIBLE
    }

    override fun hideScanIcon() {
        scanIconImageView.visibility = View.GONE
    }

    override fun showOpenSourceDialog() {
        // Using childFragmentManager ties the dialog's lifecycle to this fragment.
        OpenSourceDialog().show(childFragmentManager, "open_source_dialog")
    }

    companion object {
        /**
         * The prefixes are compared case-sensitively by checkUrlIsStartingWithHttp.
         */
        private const val HTTPS_PREFIX = "https://"
        private const val HTTP_PREFIX = "http://"
    }
}
