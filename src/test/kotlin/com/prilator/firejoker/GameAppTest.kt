/*
 * Checks under Robolectric that GameApp, built as the test application, has already started its
 * SDKs and named StartActivity as the launcher, judging each SDK only by what the stub SDKs log.
 * It also checks how the app handles a notification being opened and an install referrer
 * broadcast.
 */
package com.prilator.firejoker

import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class GameAppTest {
    /**
     * Robolectric builds a fresh application, with onCreate already run, for each test, so the
     * push flag starts false in every test.
     */
    private val app = RuntimeEnvironment.getApplication() as GameApp

    /**
     * ShadowLog collects every Log call, which is how the stub SDKs report the values they were
     * given.
     */
    private fun logged(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun startSetsUpTheSdksAndLaunchesTheGame() {
        assertTrue(logged("AppsFlyer").single().endsWith("with key " + app.getString(R.string.AF_DEV_KEY)))
        assertTrue(logged("AppMetrica").first().endsWith("with key " + app.getString(R.string.yandex_app_metrica_DEV_KEY)))
        assertTrue(logged("AppMetrica").last().endsWith("activity auto tracking for $app"))
        assertTrue(logged("OneSignal").single().contains("opened handler $app"))
        assertEquals(1, logged("FirebaseApp").size)
        // The manifest's launcher entry must be StartActivity for a phone to open the game.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(StartActivity::class.java.name, launch.component!!.className)
    }

    @Test
    fun openedNotificationMarksTheApp() {
        assertFalse(app.isOpenedFromPush)
        app.notificationOpened(null)
        assertTrue(app.isOpenedFromPush)
    }

    private fun broadcastInstall(referrer: String?) {
        val intent = Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.packageName)
        if (referrer != null) intent.putExtra("referrer", referrer)
        app.sendBroadcast(intent)
        // The broadcast is delivered on the main looper, so the looper must be idled before the
        // logs are read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun installReferrerIsLoggedOnlyWhenPresent() {
        // A broadcast with no referrer extra must log no event at all.
        broadcastInstall(null)
        assertEquals(emptyList<String>(), logged("FirebaseAnalytics"))
        broadcastInstall("utm_source=test")
        assertEquals(listOf("install_app {referrer=utm_source=test}"), logged("FirebaseAnalytics"))
    }
}
