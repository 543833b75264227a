/*
 * Records an analytics event when allowed, then opens the system contact-insert screen prefilled
 * from the function parameters. The event is built and checked for validity first. Tracking is
 * skipped only when there is an active event whose user has doNotTrack set. Missing parameters
 * become empty strings. The screen is started for a result on the given fragment.
 */
package com.prirero.android.functions

import android.content.Intent
import android.provider.ContactsContract
import androidx.fragment.app.Fragment
import o.ExportContactEvent as AddContactEvent
import o.AnalyticsRouter as EventRecorder
import o.ServiceLocator

open class AddContactFunction : PrireRoFunction() {

    /**
     * Keys looked up in the inherited parameters map.
     */
    private companion object {
        private const val firstNameKey = "fname"
        private const val lastNameKey = "lname"
        private const val companyKey = "company"
        private const val phoneKey = "phone"
        private const val emailKey = "email"
        private const val positionKey = "position"
        private const val notesKey = "notes"
    }

    override fun execute(fragment: Fragment) {
        val eventRecorder = EventRecorder.getInstance()
        val contactEvent = AddContactEvent()

        if (EventRecorder.isValid(contactEvent)) {
            val prireRo = ServiceLocator.eventRepository()
            // With no active event, noTrack is false and the event is tracked.
            val noTrack = prireRo.hasActiveEvent && prireRo.activeEvent.user.doNotTrack

            if (!noTrack) {
                eventRecorder.track(contactEvent)
            }
        }
        // toString accepts any parameter value type, and an absent key gives an empty string.
        val firstname = parameters[firstNameKey]?.toString() ?: ""
        val lastname = parameters[lastNameKey]?.toString() ?: ""
        val company = parameters[companyKey]?.toString() ?: ""
        val position = parameters[positionKey]?.toString() ?: ""
        val phone = parameters[phoneKey]?.toString() ?: ""
        val email = parameters[emailKey]?.toString() ?: ""
        val notes = parameters[notesKey]?.toString() ?: ""

        val intent = Intent(ContactsContract.Intents.Insert.ACTION)
                .setType(ContactsContract.RawContacts.CONTENT_TYPE)
                .putExtra(ContactsContract.Intents.Insert.NAME, "$firstname $lastname")
                .putExtra(ContactsContract.Intents.Insert.COMPANY, company)
                .putExtra(ContactsContract.Intents.Insert.JOB_TITLE, position)
                .putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                .putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                .putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                .putExtra(ContactsContract.Intents.Insert.NOTES, notes)
                .putExtra("finishActivityOnSaveCompleted", true)

        fragment.startActivityForResult(intent, 27083)
    }
}
