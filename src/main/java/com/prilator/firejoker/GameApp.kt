/*
 * Application subclass that starts the push, attribution, Firebase and AppMetrica SDKs once per
 * process before any activity runs. It also acts as OneSignal's notification-opened handler and
 * records, in a public flag, whether a push was opened.
 */
package com.prilator.firejoker

import android.app.Application

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.FirebaseApp
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class GameApp:Application(),OneSignal.NotificationOpenedHandler {

    /**
     * Starts false in each process and turns true once a notification is opened; the class has no
     * path that sets it back to false.
     */
    var isOpenedFromPush: Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Passing this as the opened handler routes taps to notificationOpened. Notifications that
        // arrive while the app is in the foreground still show as system notifications.
        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .setNotificationOpenedHandler(this)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()

        // Every callback is empty, so conversion and attribution results are received and then
        // dropped.
        val conversionDataListener = object : AppsFlyerConversionListener {
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}
            override fun onAttributionFailure(error: String?) {}
            override fun onInstallConversionDataLoaded(data: MutableMap<String, String>?) {}
            override fun onInstallConversionFailure(error: String?) {}
        }
        // The dev key is read from a string resource, so it has to exist in the app's resources.
        AppsFlyerLib.getInstance().init(getString(R.string.AF_DEV_KEY), conversionDataListener, applicationContext)

        FirebaseApp.initializeApp(this)

        // Creating an extended library configuration.
        val config = YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex_app_metrica_DEV_KEY))
            .build()
        // Initializing the AppMetrica SDK.
        YandexMetrica.activate(applicationContext, config)
        // Automatic tracking of user activity.
        YandexMetrica.enableActivityAutoTracking(this)
    }

    override fun notificationOpened(result: OSNotificationOpenResult?) {
        isOpenedFromPush = true
    }
}
