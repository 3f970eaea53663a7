package com.prilator.firejoker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Event name and parameter key for the install log; changing either splits existing reports.
 */
const val APP_ONINSTALL_EVENT_ANALYTIC_KEY = "install_app"
const val REFERRER_ANALYTIC_KEY = "referrer"

class AppInstallReceiver: BroadcastReceiver() {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var analyticsBundle: Bundle

    override fun onReceive(context: Context?, intent: Intent?) {
        // A missing referrer extra, or a read that throws, gives an empty string; empty input or a
        // null context logs nothing.
        intent?.let{
            val referrer: String = try {
                it.getStringExtra("referrer") ?: ""
            } catch(ex : Throwable) {
                println(ex)
                "" // return empty string
            }
            if (referrer.isNotEmpty() && context != null){
                // Both fields are rebuilt on every broadcast, so no bundle is shared between
                // events.
                firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                analyticsBundle = Bundle()
                analyticsBundle.putString(REFERRER_ANALYTIC_KEY, referrer)
                firebaseAnalytics.logEvent(APP_ONINSTALL_EVENT_ANALYTIC_KEY, analyticsBundle)
            }
        }
    }
}
