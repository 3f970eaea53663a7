/*
 * libGDX Game whose startup shows a new LevelScreen tied to it.
 */
package com.prilator.firejoker

import com.badlogic.gdx.Game

class SlotsGame : Game() {
    override fun create() {
        startGame()
    }

    fun startGame() {
        setScreen(LevelScreen(this))
    }
}
