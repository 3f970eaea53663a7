// Stand-in for the AppMetrica SDK, which can't be had here: it logs its key and the activity
// tracking it is asked for under "AppMetrica"; nothing is sent.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig private constructor(val apiKey: String) {
    /**
     * The builder offers only build here, where AppMetrica's also has setters such as withLogs.
     */
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {
        Log.i("AppMetrica", "activated for ${context.packageName} with key ${config.apiKey}")
    }

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {
        Log.i("AppMetrica", "activity auto tracking for $application")
    }
}
