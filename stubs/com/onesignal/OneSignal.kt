// Stand-in for the OneSignal 3.x push SDK, which can't be had here: it takes the app's settings
// and logs them under "OneSignal"; no push service is reached and no notification arrives.
package com.onesignal

import android.content.Context
import android.util.Log

/**
 * An empty class here, where OneSignal's carries the opened notification and the action taken on
 * it.
 */
class OSNotificationOpenResult

object OneSignal {
    enum class OSInFocusDisplayOption { Notification }

    interface NotificationOpenedHandler {
        fun notificationOpened(result: OSNotificationOpenResult?)
    }

    @JvmStatic
    fun startInit(context: Context) = Builder(context)

    class Builder(private val context: Context) {
        private var displayOption: OSInFocusDisplayOption? = null
        private var openedHandler: NotificationOpenedHandler? = null
        private var unsubscribe = false

        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { displayOption = option }

        fun setNotificationOpenedHandler(handler: NotificationOpenedHandler) = apply { openedHandler = handler }

        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) = apply { unsubscribe = set }

        fun init() {
            Log.i("OneSignal", "init for ${context.packageName}: in focus $displayOption, " +
                "opened handler $openedHandler, unsubscribe when disabled $unsubscribe")
        }
    }
}
