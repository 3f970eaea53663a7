/*
 * Runs SlotsGame in a 960 by 540 desktop window, the size SlotsGameTest gives its fake screen, so
 * the game can be played by hand.
 */
package com.prilator.firejoker

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration

/**
 * Starts the game with libGDX's desktop backend, doing the host's part that StartActivity does
 * on a phone, in a landscape window.
 */
fun main() {
    val config = Lwjgl3ApplicationConfiguration()
    config.setTitle("Slots")
    config.setWindowedMode(960, 540)
    Lwjgl3Application(SlotsGame(), config)
}
