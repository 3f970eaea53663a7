// Stand-in for the AppsFlyer 4.x attribution SDK, which can't be had here: it logs the key it is
// given under "AppsFlyer"; no attribution server is reached, so no listener callback is made.
package com.appsflyer

import android.content.Context
import android.util.Log

interface AppsFlyerConversionListener {
    fun onAppOpenAttribution(data: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
    fun onInstallConversionDataLoaded(data: MutableMap<String, String>?)
    fun onInstallConversionFailure(error: String?)
}

class AppsFlyerLib private constructor() {
    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        Log.i("AppsFlyer", "init for ${context.packageName} with key $key")
        return this
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
