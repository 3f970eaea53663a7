/*
 * Drives SlotsGame on libGDX's headless backend. A one-time setup installs a Mockito GL whose
 * shader, program and texture calls succeed, plus fake graphics and input that fix the screen size
 * and the frame time and hold on to the game's input processor. The spin test finds the game's
 * actors on the stage, taps the spin button through the stage, and renders frames to play spin
 * after spin until one wins. A second test samples the random placement helpers.
 */
package com.prilator.firejoker

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.badlogic.gdx.InputProcessor
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics
import com.badlogic.gdx.backends.headless.mock.input.MockInput
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.ui.Label
import java.nio.IntBuffer
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.mock
import org.mockito.Mockito.withSettings

/** Runs the game on libGDX's headless backend, with what a device would supply. */
class SlotsGameTest {
    companion object {
        private const val WIDTH = 960
        private const val HEIGHT = 540
        /**
         * Expected payout for a payline with every reel on the same symbol; the shown win is
         * checked against it.
         */
        private val payTable = mapOf(
            Slots.ONE to 2, Slots.TWO to 4, Slots.THREE to 6, Slots.FOUR to 8, Slots.FIVE to 10,
            Slots.SIX to 12, Slots.SEVEN to 24, Slots.EIGHT to 36, Slots.NINE to 66
        )

        @BeforeClass
        @JvmStatic
        fun device() {
            HeadlessApplication(object : ApplicationAdapter() {})
            // With stubOnly, calls are not recorded, so many rendered frames don't pile up
            // invocations, and calls left unanswered return defaults such as 0.
            val gl = mock(GL20::class.java, withSettings().stubOnly())
            doAnswer { 1 }.`when`(gl).glCreateShader(anyInt())
            doAnswer { 1 }.`when`(gl).glCreateProgram()
            doAnswer { 1 }.`when`(gl).glGenTexture()
            // Any shader query answers 1, so every compile status reads as success.
            doAnswer { (it.arguments[2] as IntBuffer).put(0, 1) }.`when`(gl).glGetShaderiv(anyInt(), anyInt(), any())
            // Only the link status answers 1; other program queries, such as the active uniform
            // count, answer 0.
            doAnswer { (it.arguments[2] as IntBuffer).put(0, if (it.arguments[1] == GL20.GL_LINK_STATUS) 1 else 0) }
                .`when`(gl).glGetProgramiv(anyInt(), anyInt(), any())
            Gdx.gl = gl
            Gdx.gl20 = gl
            Gdx.graphics = object : MockGraphics() {
                override fun getWidth() = WIDTH
                override fun getHeight() = HEIGHT
                override fun getBackBufferWidth() = WIDTH
                override fun getBackBufferHeight() = HEIGHT
                // A fixed 1/60 s frame makes 60 render calls equal one second of game time, which
                // play() relies on.
                override fun getDeltaTime() = 1 / 60f
            }
            // Keeps the processor the game sets, so the test can reach the game's Stage through
            // Gdx.input.
            Gdx.input = object : MockInput() {
                private var processor: InputProcessor? = null
                override fun setInputProcessor(processor: InputProcessor?) {
                    this.processor = processor
                }
                override fun getInputProcessor() = processor
            }
        }
    }

    @Test
    fun spinsCostAPointAndForcedWinsPayTheirSymbol() {
        val game = SlotsGame()
        game.create()
        val stage = Gdx.input.inputProcessor as Stage
        // The destructuring takes the first Label on the stage as the score and the second as the
        // win amount.
        val (scoreLabel, winLabel) = stage.actors.filterIsInstance<Label>()
        // The exact class check counts only plain Group actors as reels and leaves out subclasses.
        val reels = stage.actors.filter { it.javaClass == Group::class.java }.map { it as Group }
        // The spin button is taken to be the only top-level actor with a listener.
        val button = stage.actors.single { it.listeners.notEmpty() }
        // The button's centre is taken to stage and then to screen coordinates, because touchDown
        // expects screen coordinates with y pointing down.
        val tap = stage.stageToScreenCoordinates(button.localToStageCoordinates(Vector2(button.width / 2, button.height / 2)))
        fun tapSpin() = stage.touchDown(tap.x.toInt(), tap.y.toInt(), 0, Input.Buttons.LEFT)
        // At 1/60 s a frame, play(2.5f) renders 150 frames.
        fun play(seconds: Float) = repeat((seconds * 60).toInt()) { game.render() }
        fun reelPositions() = reels.map { reel -> reel.children.map { it.y } }
        fun score() = scoreLabel.text.toString().toInt()

        play(2.5f)
        assertEquals(100, score())
        for (spin in 1..40) {
            val before = score()
            tapSpin()
            assertEquals(before - 1, score())
            play(1f)
            tapSpin()
            assertEquals("a tap while the reels spin is ignored", before - 1, score())
            play(3f)
            // The reels must have stopped within 4 s of the tap: half a second more of frames must
            // not move any symbol.
            val stopped = reelPositions()
            play(0.5f)
            assertEquals(stopped, reelPositions())
            // An empty win label means a loss, so the loop tries again, up to 40 spins.
            if (winLabel.text.isEmpty()) continue

            // Each reel's payline symbol is the child nearest y = 0, and its userObject holds the
            // child's Slots value.
            val payline = reels.map { reel -> reel.children.minBy { abs(it.y) }.userObject as Slots }
            assertEquals(1, payline.toSet().size)
            val win = payTable.getValue(payline[0])
            assertEquals(win.toString(), winLabel.text.toString())
            assertEquals(Color.RED, winLabel.color)
            // The next tap collects the shown win and also pays for the new spin: from 100 with a
            // SEVEN win, the score becomes 100 − 1 + 24 − 1 = 122.
            tapSpin()
            assertEquals(before - 1 + win - 1, score())
            return
        }
        fail("no win in 40 spins")
    }

    @Test
    fun randomPositionsKeepTheObjectOnScreenInWorldUnits() {
        // With 2 as the second argument, the test expects positions to fit a world half the screen
        // size, so x must run from 0 to 380 and y from 0 to 220.
        repeat(1000) {
            val x = getRandomX(100f, 2)
            val y = getRandomY(50f, 2)
            assertTrue(x >= 0 && x + 100 <= WIDTH / 2f)
            assertTrue(y >= 0 && y + 50 <= HEIGHT / 2f)
        }
    }
}
