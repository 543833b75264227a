/*
 * Drives EventPolicyDialog, which shows one row per legal requirement, each row a LinearLayout
 * under spp_main_layout holding a CheckBox and then a label TextView. Two tests show the dialog
 * themselves on a PrireRoActivity, passing hand-built LegalRequirement lists as a serializable
 * argument. They check that OK works only with every box ticked, that the accepted ids reach the
 * legal requirements manager, and that tapping the label's link opens policy_dialog without
 * toggling the box. The other test reaches the dialog through sign-in with an activation code,
 * recreates the activity, and follows OK to the sync screen.
 */
package com.prirero.android.lock

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.prirero.android.PrireRoActivity
import com.prirero.android.activation.SignInStart
import com.prirero.android.activation.emaillogin.main.ActivationEmailFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.activation.landingpage.LandingPageFragment
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.roche.mytrialconnect.R
import o.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The event's policies: accepted only once every checkbox is ticked, then their ids are kept. */
@RunWith(RobolectricTestRunner::class)
class EventPolicyDialogTest {

    @Test
    fun acceptsOnlyWhenEveryPolicyIsTicked() {
        // The host has no GPU: ThemeHelper asks EGL (native) for the largest texture once per process; the answer is given here.
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        // The start's activation check ends on the landing page within this test, so its answer is not handed to the next one.
        SignInStart.settle { SignInStart.shown(activity) is LandingPageFragment }
        activity.setTheme(R.style.Theme_PrireRo)
        val requirements = arrayListOf("privacy", "terms").map { name ->
            LegalRequirement().apply { id = "$name-1"; label = "I accept the {{link}}"; linkLabel = name; text = name; link = "" }
        }
        var accepted = false
        // The callback only flips accepted, so accepted tells whether OK actually went through.
        val dialog = EventPolicyDialog.newInstance { accepted = true }
        // The mapped List is copied into an ArrayList because putSerializable needs a
        // Serializable.
        dialog.arguments = Bundle().apply { putSerializable(EventPolicyDialog.LEGAL_REQUIREMENTS_ARG, ArrayList(requirements)) }
        dialog.show(activity.supportFragmentManager, "event_policy")
        // Runs the queued main-thread work so that the show transaction commits and the dialog's
        // view exists before requireView.
        shadowOf(Looper.getMainLooper()).idle()
        val root = dialog.requireView()
        // Keeps, in order, the first child of each row that is a CheckBox; mapNotNull drops
        // children that are not such rows, so boxes[i] belongs to requirement i.
        val boxes = (root.findViewById<LinearLayout>(R.id.spp_main_layout)).let { layout ->
            (0 until layout.childCount).mapNotNull { (layout.getChildAt(it) as? LinearLayout)?.getChildAt(0) as? CheckBox }
        }
        val ok = root.findViewById<Button>(R.id.ok_button)

        boxes[0].isChecked = true
        assertFalse(ok.isEnabled)
        // With one box still unticked the button is disabled, and clicking it must not call the
        // callback.
        ok.performClick()
        assertFalse(accepted)
        boxes[1].isChecked = true
        assertTrue(ok.isEnabled)
        ok.performClick()
        assertTrue(accepted)
        // Set equality: exactly the two ids, and no others, are recorded as accepted.
        assertEquals(setOf("privacy-1", "terms-1"), ServiceLocator.legalRequirementsManager().getEventLegalRequirementsAcceptedIds())
    }

    @Test
    fun turningTheDeviceLeavesAnUntickedPolicyUntickedAndOkStillOpensTheSync() {
        // A controller rather than the activity, so the test can recreate the activity later.
        val controller = SignInStart.start()
        SignInStart.openPage(controller.get(), 0)
        SignInStart.settle { SignInStart.shown(controller.get()) is ActivationEmailFragment }
        SignInStart.fillAndTap(controller.get(), R.id.emailTextInput to "TWO2026")
        // Lambdas rather than values: after recreate the activity, fragments and views are new, so
        // each call looks them up again through controller.get().
        val policy = { (SignInStart.shown(controller.get())?.childFragmentManager?.findFragmentByTag("event_policy_dialog") as DialogFragment?)?.view }
        // Takes the checkboxes of the first two rows; box 1 is ticked before the recreate and box
        // 0 after it.
        val boxes = { policy()!!.findViewById<LinearLayout>(R.id.spp_main_layout).let { layout -> (0 until 2).map { (layout.getChildAt(it) as LinearLayout).getChildAt(0) as CheckBox } } }
        SignInStart.settle { policy() != null }
        boxes()[1].performClick()

        controller.recreate() // the user turns the device
        SignInStart.settle { policy() != null }
        // Box 0 was never ticked, so it must come back unticked after the activity is rebuilt.
        assertFalse(boxes()[0].isChecked)
        boxes()[0].performClick()
        policy()!!.findViewById<Button>(R.id.ok_button).performClick()

        // With both boxes ticked, OK moves on to SyncFragment, which must carry the same
        // activation code that was typed in.
        SignInStart.settle { SignInStart.shown(controller.get()) is SyncFragment }
        assertEquals("TWO2026", (SignInStart.shown(controller.get()) as SyncFragment).actCode)
    }

    @Test
    fun tappingThePolicyLinkOpensThePolicyAndLeavesItsBoxAsItWas() {
        com.prirero.android.helpers.ThemeHelper::class.java.getDeclaredField("maxTextureSize").apply { isAccessible = true }.set(null, 4096)
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).setup().get()
        SignInStart.settle { SignInStart.shown(activity) is LandingPageFragment }
        activity.setTheme(R.style.Theme_PrireRo)
        val requirement = LegalRequirement().apply { id = "terms-1"; label = "I accept the {{link}}"; linkLabel = "terms"; text = "terms"; link = "" }
        val dialog = EventPolicyDialog.newInstance { }
        dialog.arguments = Bundle().apply { putSerializable(EventPolicyDialog.LEGAL_REQUIREMENTS_ARG, arrayListOf(requirement)) }
        dialog.show(activity.supportFragmentManager, "event_policy")
        shadowOf(Looper.getMainLooper()).idle()
        // The only row; its children are the CheckBox at index 0 and the label at index 1.
        val row = dialog.requireView().findViewById<LinearLayout>(R.id.spp_main_layout).getChildAt(0) as LinearLayout
        val box = row.getChildAt(0) as CheckBox
        val label = row.getChildAt(1) as TextView

        // a finger on the middle of "terms" in "I accept the terms"
        val x = label.totalPaddingLeft + label.layout.getPrimaryHorizontal(label.text.indexOf("terms") + 2)
        // One pixel above the first line's baseline keeps y inside that line of text.
        val y = label.totalPaddingTop + label.layout.getLineBaseline(0) - 1f
        val down = SystemClock.uptimeMillis()
        // A down and then an up at the same point, with the same down time and an event time 50 ms
        // later, together form a tap on the label.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            label.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, action, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()

        // The link's dialog is looked up in the activity's fragment manager under the tag
        // policy_dialog.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("policy_dialog") != null)
        // The row's box keeps its unticked state after the link is tapped.
        assertFalse(box.isChecked)
    }
}
