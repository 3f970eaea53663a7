/*
 * Android launcher activity that hosts the libGDX SlotsGame with the default backend
 * configuration. The file also declares shared preference, analytics and data key constants.
 */
package com.prilator.firejoker

import android.os.Bundle

import com.badlogic.gdx.backends.android.AndroidApplication
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration

const val PREF = "pref"
/**
 * The stored key includes a trailing space, so code should use this constant instead of retyping
 * the string.
 */
const val FIRST_OPEN_KEY = "FIRST_OPEN_KEY "

const val APPSFLYER_SUBS_ANALYTIC_KEY = "appsflyer_subs"
const val FACEBOOK_SUBS_ANALYTIC_KEY = "facebook_subs"
const val FIRST_OPEN_ANALYTIC_KEY = "first_open"
const val FINAL_URL_ANALYTIC_KEY = "final_url"
const val EVENT_NAME_ANALYTIC_KEY = "open_app"
const val FACEBOOK_DATA_KEY = "FACEBOOK_DATA_KEY"
const val APPSFLYER_DATA_KEY = "APPSFLYER_DATA_KEY"

const val TARGET = "https://landing.example/start"

class StartActivity : AndroidApplication() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A default AndroidApplicationConfiguration applies the backend's standard settings.
        initialize(SlotsGame(), AndroidApplicationConfiguration())
    }
}
