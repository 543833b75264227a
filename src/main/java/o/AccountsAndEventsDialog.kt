/*
 * A dialog that lists the view model's accounts and installed events. It rebuilds each section
 * from scratch whenever the matching LiveData emits. Both observers are attached with
 * observeForever in init and detached in onDismiss, because they are not tied to any lifecycle. An
 * account's trash icon opens a confirmation dialog whose delete button drops the row, calls
 * removeAccountClicked and dismisses this dialog. An event's trash icon opens
 * RemoveInstalledEventDialog on the hosting FragmentActivity.
 */
package o

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import androidx.appcompat.app.AppCompatDialog as BaseDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat as ColorResources
import androidx.fragment.app.FragmentActivity as HostActivity
import androidx.lifecycle.Observer as ResultObserver
import com.roche.mytrialconnect.R
import com.prirero.android.PrireRoActivity
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListViewModel
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import o.ServiceLocator as AppContainer
import translation.Translator

class AccountsAndEventsDialog(private val viewModel: EventListViewModel, context: Context)
    : BaseDialog(context), DialogInterface.OnDismissListener {
    private val translator: Translator = AppContainer.translator()
    private var rootView: View
    private lateinit var contentLayout: LinearLayout
    private lateinit var eventContentLayout: LinearLayout
    /**
     * Keyed by eid concatenated with pid, so eid "e1" with pid "p2" gives "e1p2"; each events
     * emission writes its rows here, and a later row with the same key replaces the earlier one.
     */
    private val eventRows: MutableMap<String, View> = HashMap()
    private var toolbar: Toolbar
    /**
     * Clears the accounts section and inflates one account_item row per account, so an empty list
     * leaves the section empty.
     */
    private val accountsObserver = ResultObserver<List<DBAccount>> { accounts ->
        contentLayout.removeAllViews()
        for (account in accounts) {
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val row = inflater.inflate(R.layout.account_item, null)
            val accountName = row.findViewById<TextView>(R.id.account)
            val imageView = row.findViewById<ImageView>(R.id.trash)
            // Putting the account id in the description lets accessibility services tell the trash
            // icons apart.
            imageView.contentDescription = "delete " + account.id
            // MULTIPLY tints the trash icon with the primary_48 colour.
            imageView.setColorFilter(ColorResources.getColor(this.context, R.color.primary_48), PorterDuff.Mode.MULTIPLY)
            accountName.text = account.id
            // The listener keeps this row so that a confirmed removal takes out exactly this row.
            imageView.setOnClickListener(DeleteAccountListener(row, this, account))

            contentLayout.addView(row)
        }
    }

    /**
     * Clears the events section and adds one event_item row per event, with the same tint as the
     * account rows.
     */
    private val eventsObserver = ResultObserver<List<PrireRoEvent>> { events ->
        eventContentLayout.removeAllViews()
        for (event in events) {
            val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val row = inflater.inflate(R.layout.event_item, null)
            val eventName = row.findViewById<TextView>(R.id.event_name)
            val info = row.findViewById<TextView>(R.id.info)
            val info2 = row.findViewById<TextView>(R.id.info2)
            val trash = row.findViewById<ImageView>(R.id.trash)
            trash.setColorFilter(ColorResources.getColor(this.context, R.color.primary_48), PorterDuff.Mode.MULTIPLY)

            var eventNameText = event.eid
            // The name falls back to the event's eid unless the description has a "title" key. In
            // that case null values are filtered out first, because the translator takes a
            // Map<String, Any>.
            if (event.eventDescription.containsKey("title")) {
                eventNameText = translator.translateForDevice("title", event.eventDescription.filterValues { it != null } as Map<String, Any>)
            }
            eventName.text = eventNameText

            trash.setOnClickListener { view ->
                val activity = view.context?.findActivity<HostActivity>()

                // If no FragmentActivity is found from the clicked view's context, the click does
                // nothing.
                activity?.let {
                    RemoveInstalledEventDialog.newInstance(viewModel, event)
                            .show(it.supportFragmentManager, "remove_installed_event_dialog")
                }
            }

            // Tapping the first info line shows or hides the second one.
            info.setOnClickListener(ToggleInfoListener(info2))
            val id = event.eid + event.pid
            eventRows[id] = row

            eventContentLayout.addView(row)
        }
    }

    private inner class ToggleInfoListener constructor(private val textView: TextView) : View.OnClickListener {
        override fun onClick(view: View) = toggleVisibility(textView)
    }

    /**
     * Its first constructor argument is the row view, which later goes to confirmDelete and then
     * removeAccount.
     */
    private inner class DeleteAccountListener constructor(private val view: View, private val dialog: AccountsAndEventsDialog, private val account: DBAccount) : View.OnClickListener {
        override fun onClick(clickedView: View) = confirmDelete(dialog, view, account)
    }

    /**
     * Serves as the positive-button listener of the confirmation dialog. It ignores which button
     * index was passed.
     */
    private inner class RemoveAccountListener constructor(private val dialog: AccountsAndEventsDialog, private val view: View, private val account: DBAccount) : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) = removeAccount(dialog, view, account)
    }

    init {
        // The dialog listens to its own dismissal so that onDismiss can detach the LiveData
        // observers.
        setOnDismissListener(this)
        // layout of the accounts dialog
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_accounts_events, null, false)
        rootView.findViewById<TextView>(R.id.title).text = translator.translate("accounts.title")
        rootView.findViewById<TextView>(R.id.installed_title).text = translator.translate("accounts.installed_title")

        contentLayout = rootView.findViewById(R.id.content)
        eventContentLayout = rootView.findViewById(R.id.event_content)
        toolbar = rootView.findViewById(R.id.account_toolbar)
        // observeForever calls the observer at once if the LiveData already has a value, so
        // contentLayout and eventContentLayout must be assigned before these two calls.
        viewModel.accounts.observeForever(accountsObserver)
        viewModel.events.observeForever(eventsObserver)

        val nav = ThemeHelper.sharedInstance().themeOrLoad().getNav("eventslist_nav")
        // The nav is applied only when a PrireRoActivity hosts this context; the toolbar is themed
        // either way.
        this.context.findActivity<PrireRoActivity>()?.applyStatusBarColor(nav)
        // The toolbar is themed with the "status_bar" key from the eventslist_nav nav.
        Themer.applyToolbar("status_bar", toolbar, nav)

        setContentView(rootView)
    }

    /**
     * Without these removals, the view model's LiveData would keep this dialog alive and keep
     * rebuilding its detached views.
     */
    override fun onDismiss(dialogInterface: DialogInterface?) {
        viewModel.accounts.removeObserver(accountsObserver)
        viewModel.events.removeObserver(eventsObserver)
    }

    companion object {
        private fun toggleVisibility(view: TextView) {
            // Only GONE becomes VISIBLE; both VISIBLE and INVISIBLE become GONE.
            view.visibility = if (view.visibility == View.GONE) View.VISIBLE else View.GONE
        }

        private fun confirmDelete(dialog: AccountsAndEventsDialog, view: View, account: DBAccount) {
            DialogBuilder(dialog.context)
                    .setTitle(dialog.translator.translate("account.deletion.title"))
                    .setMessage(dialog.translator.translate("account.deletion.text"))
                    .setPositiveButton(dialog.translator.translate("account.deletion.delete"), dialog.RemoveAccountListener(dialog, view, account))
                    .setNegativeButton(dialog.translator.translate("account.deletion.cancel"), null)
                    .create()
                    .show()
        }

        /**
         * The row is removed from the layout before the view model is told. The dismiss that
         * follows triggers onDismiss, which detaches both observers.
         */
        private fun removeAccount(dialog: AccountsAndEventsDialog, view: View, account: DBAccount) {
            dialog.contentLayout.removeView(view)

            dialog.viewModel.removeAccountClicked(account)
            dialog.dismiss()
        }
    }
}
