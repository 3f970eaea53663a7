/*
 * Runs a three-reel slot machine as a libGDX screen: show() loads textures and builds the stage,
 * and each frame render() scrolls the reels, snaps stopped reels into alignment, shows a pending
 * win, then updates and draws the stage. spinSlots, correctSlotsPositions, checkWin and startSpin
 * share the per-reel spinning flags, stop-symbol names and stop offsets, plus winSize, winChecked
 * and currentScore. A touch on the spin button calls startSpin, which restarts the reels one after
 * another and, after a delay, calls generateCombination to pick the symbol each reel must stop on.
 * Each spin costs one point, and a win is added to the score only when the next spin starts.
 */
package com.prilator.firejoker

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Screen
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.BitmapFont
import com.badlogic.gdx.graphics.g2d.SpriteBatch
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha
import com.badlogic.gdx.scenes.scene2d.actions.Actions.delay
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn
import com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence
import com.badlogic.gdx.scenes.scene2d.ui.Image
import com.badlogic.gdx.scenes.scene2d.ui.Label
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle
import com.badlogic.gdx.utils.viewport.FitViewport
import kotlin.random.Random

class LevelScreen(val game: SlotsGame) : Screen {
    private lateinit var assetManager: AssetManager

    private lateinit var bgImage: Image
    private lateinit var winnerLogo: Image
    private lateinit var slotsImage: Image
    private lateinit var scoreLabel: Label
    private lateinit var winLabel: Label

    private lateinit var scorePanel: Image
    private lateinit var replayBtn: Image

    private lateinit var bitmapFont: BitmapFont
    private lateinit var textStyle: LabelStyle

    private var fontBatch: SpriteBatch
    /**
     * One sixth of the screen height. Every symbol, the panel height, the button, the logo and the
     * font size are derived from it, so it must be set before generateFont and initImages run.
     */
    private var slotSize = 0f

    /**
     * Payout for the current stop combination. It is nonzero only after generateCombination picks
     * three equal symbols, and startSpin moves it into the score and resets it to 0.
     */
    private var winSize = 0
    private val roll1 = ArrayList<Slots>()
    /**
     * Each reel is a Group whose children are symbol Images stacked upward from y 0. The last
     * child is treated as the topmost one and serves as the anchor when spinSlots recycles
     * symbols.
     */
    private val roll1Group = Group()
    private val roll2Group = Group()
    private val roll3Group = Group()

    /**
     * Makes checkWin fire once per win. startSpin sets it back to false when it pays out.
     */
    private var winChecked = false
    /**
     * Fall speed in pixels per second. At 60 fps this is about 33 px per frame.
     */
    private var spinVelocity = 2000

    /**
     * The reels start in the spinning state, so they scroll during the opening fade-in. show()
     * clears all three flags when the fade ends.
     */
    private var isRoll1Spinning = true
    private var isRoll2Spinning = true
    private var isRoll3Spinning = true

    /**
     * Name of the Slots entry each reel must stop on. While the name is empty, the find in
     * spinSlots matches nothing and the reel keeps spinning.
     */
    private var roll1StopSlot = ""
    private var roll2StopSlot = ""
    private var roll3StopSlot = ""

    /**
     * The y of the stop symbol when its reel halted, somewhere in (-slotSize/2, 0].
     * correctSlotsPositions consumes it and resets it to 0.
     */
    private var roll1StopSlotOffset = 0f
    private var roll2StopSlotOffset = 0f
    private var roll3StopSlotOffset = 0f

    private var currentScore = 100

    private var screenWidth = 0f
    private var screenHeight = 0f

    private var camera: OrthographicCamera
    private var stage: Stage

    /**
     * Translating the camera by half the screen puts world (0,0) at the bottom-left corner, which
     * the layout in initImages assumes. The stage starts transparent for the fade-in in show(),
     * and it takes input so the button listener receives touches.
     */
    init {
        screenWidth = Gdx.graphics.width.toFloat()
        screenHeight = Gdx.graphics.height.toFloat()
        camera = OrthographicCamera(screenWidth, screenHeight)
        camera.translate(screenWidth / 2, screenHeight / 2)

        val viewport = FitViewport(screenWidth, screenHeight, camera)
        stage = Stage(viewport)
        stage.addAction(alpha(0f))
        Gdx.input.inputProcessor = stage

        fontBatch = SpriteBatch()
        slotSize = screenHeight / 6
        // Needs slotSize, because the font size is derived from it.
        generateFont()
    }

    /**
     * Loading finishes synchronously before initImages runs, so every get() there finds its
     * texture. After the 2 s fade-in the reels are halted with no stop symbol, so they rest where
     * they are and get no offset correction.
     */
    override fun show() {
        loadAssets()
        initImages()
        stage.addAction(sequence(fadeIn(2f), Actions.run {
            isRoll1Spinning = false
            isRoll2Spinning = false
            isRoll3Spinning = false
        }))
    }

    /**
     * The order matters. spinSlots records a stop offset that correctSlotsPositions applies in the
     * same frame, so a halted reel is never drawn misaligned. checkWin then sees the flags already
     * cleared.
     */
    override fun render(delta: Float) {
        Gdx.gl.glClearColor(0.35686275f, 0.16078432f, 0.03137255f, 1f)
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)

        spinSlots(delta)
        correctSlotsPositions()
        checkWin()
        stage.act(delta)
        stage.draw()
    }

    /**
     * The FitViewport maps the world size fixed in init onto the new window. Actors placed in
     * initImages keep their positions.
     */
    override fun resize(width: Int, height: Int) {
        screenWidth = Gdx.graphics.width.toFloat()
        screenHeight = Gdx.graphics.height.toFloat()
        camera.viewportWidth = screenWidth
        camera.viewportHeight = screenHeight
        camera.update()
        stage.viewport.update(width, height)
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun hide() {
    }

    /**
     * assetManager is assigned only in loadAssets, so show() must have run before this. Disposing
     * the manager also disposes the textures it loaded.
     */
    override fun dispose() {
        assetManager.dispose()
        bitmapFont.dispose()
        fontBatch.dispose()
        stage.dispose()
    }

    /**
     * finishLoading blocks until every queued texture is loaded.
     */
    private fun loadAssets() {
        assetManager = AssetManager()
        //Load Images
        assetManager.load(AssetDescriptors.bg_texture)
        assetManager.load(AssetDescriptors.button_spin_texture)
        assetManager.load(AssetDescriptors.panel_texture)
        assetManager.load(AssetDescriptors.slot_machine_texture)
        //Slots Symbols
        assetManager.load(AssetDescriptors.symbol_01_texture)
        assetManager.load(AssetDescriptors.symbol_02_texture)
        assetManager.load(AssetDescriptors.symbol_03_texture)
        assetManager.load(AssetDescriptors.symbol_04_texture)
        assetManager.load(AssetDescriptors.symbol_05_texture)
        assetManager.load(AssetDescriptors.symbol_06_texture)
        assetManager.load(AssetDescriptors.symbol_07_texture)
        assetManager.load(AssetDescriptors.symbol_08_texture)
        assetManager.load(AssetDescriptors.symbol_09_texture)
        //Symbol to place in centre when win
        assetManager.load(AssetDescriptors.winner_texture)
        assetManager.finishLoading()
    }

    /**
     * Actors are drawn in the order they are added. The background comes first, then the three
     * reel groups, then the machine image over them, and the panel, labels, logo and button go on
     * top.
     */
    private fun initImages() {
        //Init backgroundImg
        val bg_texture = assetManager.get(AssetDescriptors.bg_texture)
        bgImage = Image(bg_texture)
        bgImage.setSize(screenWidth, screenHeight)
        bgImage.setPosition(0f, 0f)
        stage.addActor(bgImage)

        //addGroups
        stage.addActor(roll1Group)
        stage.addActor(roll2Group)
        stage.addActor(roll3Group)

        //Init slotMachine
        val slots_texture = assetManager.get(AssetDescriptors.slot_machine_texture)
        slotsImage = Image(slots_texture)
        slotsImage.setSize(screenWidth, screenHeight)
        slotsImage.setPosition(0f, 0f)
        stage.addActor(slotsImage)

        //Init panel
        val panel_texture = assetManager.get(AssetDescriptors.panel_texture)
        scorePanel = Image(panel_texture)
        scorePanel.setSize(screenWidth, slotSize)
        // The panel spans the full width, is slotSize tall and sits against the top edge.
        scorePanel.setPosition(screenWidth / 2 - scorePanel.width / 2, screenHeight - scorePanel.height)
        stage.addActor(scorePanel)

        //Init scoreText
        scoreLabel = Label(currentScore.toString(), textStyle)
        // Dividing the panel height by 1.7 puts the label's centre at about 59% of the panel
        // height.
        scoreLabel.setPosition(
            scorePanel.x + scorePanel.width / 2 - scoreLabel.width / 2,
            scorePanel.y + scorePanel.height / 1.7f - scoreLabel.height / 2
        )
        stage.addActor(scoreLabel)

        //Init winValueText
        winLabel = Label("", textStyle)
        // The horizontal anchor sits at 1 - 1/4.5, which is about 78% across the panel. The offset
        // uses the label's size while its text is still empty.
        winLabel.setPosition(
            scorePanel.x + scorePanel.width - scorePanel.width / 4.5f - winLabel.width / 2,
            scorePanel.y + scorePanel.height / 1.7f - winLabel.height / 2
        )
        stage.addActor(winLabel)

        //Init winnerLogo
        val winner_texture = assetManager.get(AssetDescriptors.winner_texture)
        winnerLogo = Image(winner_texture)

        // The width is two slots, and the height keeps the texture's aspect ratio, because the
        // Image starts at its texture's size. For example, a 1080 px tall screen gives slotSize
        // 180 and a logo 360 px wide.
        winnerLogo.setSize(slotSize * 2, slotSize * 2 * (winnerLogo.height / winnerLogo.width))
        winnerLogo.setPosition(screenWidth / 2 - winnerLogo.width / 2, screenHeight / 2 - winnerLogo.height / 2)
        stage.addActor(winnerLogo)
        //Hide logo
        winnerLogo.addAction(alpha(0f))

        //Init replayBtn
        val replay_texture = assetManager.get(AssetDescriptors.button_spin_texture)
        replayBtn = Image(replay_texture)

        // The button is one slot wide, keeps its aspect ratio, and sits a third of its width from
        // the left edge and one height above the bottom.
        replayBtn.setSize(slotSize, slotSize * (replayBtn.height / replayBtn.width))
        replayBtn.setPosition(replayBtn.width / 3f, replayBtn.height)
        // startSpin itself ignores touches while any reel is still spinning.
        replayBtn.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent?, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                startSpin()
                return super.touchDown(event, x, y, pointer, button)
            }
        })
        stage.addActor(replayBtn)

        //Init Slots groups
        roll2Group.setPosition(screenWidth / 2 - slotSize / 2, screenHeight / 2 - slotSize / 2)
        roll1Group.setPosition(roll2Group.x - slotSize * 2.2f, screenHeight / 2 - slotSize / 2)
        roll3Group.setPosition(roll2Group.x + slotSize * 2.2f, screenHeight / 2 - slotSize / 2)

        //Init No.1
        val symbol_list_one = Slots.values().toList().shuffled()
        for (slotSymbol in symbol_list_one) {
            val slot_texture = assetManager.get(slotSymbol.assetDescriptor)
            val image = Image(slot_texture)
            image.userObject = slotSymbol
            image.setSize(slotSize, slotSize)
            image.setPosition(
                0f,
                if (roll1Group.children.isEmpty()) 0f else (roll1Group.children.last().y + slotSize * 1.1f)
            )
            roll1Group.addActor(image)
        }


        //Init No.2
        val symbol_list_two = Slots.values().toList().shuffled()
        for (slotSymbol in symbol_list_two) {
            val slot_texture = assetManager.get(slotSymbol.assetDescriptor)
            val image = Image(slot_texture)
            image.userObject = slotSymbol
            image.setSize(slotSize, slotSize)
            image.setPosition(
                0f,
                if (roll2Group.children.isEmpty()) 0f else (roll2Group.children.last().y + slotSize * 1.1f)
            )
            roll2Group.addActor(image)
        }


        //Init No.3
        val symbol_list_three = Slots.values().toList().shuffled()
        for (slotSymbol in symbol_list_three) {
            val slot_texture = assetManager.get(slotSymbol.assetDescriptor)
            val image = Image(slot_texture)
            image.userObject = slotSymbol
            image.setSize(slotSize, slotSize)
            image.setPosition(
                0f,
                if (roll3Group.children.isEmpty()) 0f else (roll3Group.children.last().y + slotSize * 1.1f)
            )
            roll3Group.addActor(image)
        }
    }

    /**
     * The topmost children are captured before anything moves. Recycled images are placed relative
     * to these captured actors.
     */
    private fun spinSlots(delta: Float) {
        val lastRoll1Child = roll1Group.children.last()
        val lastRoll2Child = roll2Group.children.last()
        val lastRoll3Child = roll3Group.children.last()

        //Spin  roll_1
        // The stop symbol is looked for before any symbol moves, so on the frame that a roll stops
        // none of its symbols move and the other rolls still spin.
        if (isRoll1Spinning)
            // The target is caught inside a window slotSize/2 tall just below y 0, which is 90 px
            // when slotSize is 180. This works as long as a frame moves the reel by at most that
            // much, and at 33 px per frame it does.
            roll1Group.children.find { symbol ->
                (symbol.userObject as Slots).name == roll1StopSlot && symbol.y <= 0f && symbol.y > -slotSize / 2
            }?.let { symbol ->
                isRoll1Spinning = false
                roll1StopSlotOffset = symbol.y
            }
        if (isRoll1Spinning)
            roll1Group.children.forEach { symbol ->
                symbol.setPosition(symbol.x, symbol.y - spinVelocity * delta)
                // A symbol is recycled once y < -5 × height, for example below -900 when the
                // height is 180. A new Image with the same symbol is placed above the captured top
                // child, and the old one is removed, so the reel keeps its number of images.
                if (symbol.y + (symbol.height * 5) < 0) {
                    val slot_texture = assetManager.get((symbol.userObject as Slots).assetDescriptor)
                    val image = Image(slot_texture)
                    image.setSize(slotSize, slotSize)
                    image.userObject = symbol.userObject
                    image.setPosition(0f, lastRoll1Child.y + slotSize * 1.1f)
                    roll1Group.addActor(image)
                    symbol.remove()
                }
            }

        //Spin  roll_2
        if (isRoll2Spinning)
            // Same stop test and scroll as reel 1, using reel 2's state.
            roll2Group.children.find { symbol ->
                (symbol.userObject as Slots).name == roll2StopSlot && symbol.y <= 0f && symbol.y > -slotSize / 2
            }?.let { symbol ->
                isRoll2Spinning = false
                roll2StopSlotOffset = symbol.y
            }
        if (isRoll2Spinning)
            roll2Group.children.forEach { symbol ->
                symbol.setPosition(symbol.x, symbol.y - spinVelocity * delta)
                if (symbol.y + (symbol.height * 5) < 0) {
                    val slot_texture = assetManager.get((symbol.userObject as Slots).assetDescriptor)
                    val image = Image(slot_texture)
                    image.setSize(slotSize, slotSize)
                    image.userObject = symbol.userObject
                    image.setPosition(0f, lastRoll2Child.y + slotSize * 1.1f)
                    roll2Group.addActor(image)
                    symbol.remove()
                }
            }

        //Spin  roll_3
        if (isRoll3Spinning)
            // Same stop test and scroll as reel 1, using reel 3's state.
            roll3Group.children.find { symbol ->
                (symbol.userObject as Slots).name == roll3StopSlot && symbol.y <= 0f && symbol.y > -slotSize / 2
            }?.let { symbol ->
                isRoll3Spinning = false
                roll3StopSlotOffset = symbol.y
            }
        if (isRoll3Spinning)
            roll3Group.children.forEach { symbol ->
                symbol.setPosition(symbol.x, symbol.y - spinVelocity * delta)
                if (symbol.y + (symbol.height * 5) < 0) {
                    val slot_texture = assetManager.get((symbol.userObject as Slots).assetDescriptor)
                    val image = Image(slot_texture)
                    image.setSize(slotSize, slotSize)
                    image.userObject = symbol.userObject
                    image.setPosition(0f, lastRoll3Child.y + slotSize * 1.1f)
                    roll3Group.addActor(image)
                    symbol.remove()
                }
            }
    }

    /**
     * nextInt(0, 100) returns 0 to 99, so the test is true for 71 to 99. That gives a 29% chance
     * that all three reels get the same symbol and a payout.
     */
    private fun generateCombination() {
        if (Random.nextInt(0, 100) > 70) {
            val slot = Slots.values().toList().random()
            roll1StopSlot = slot.name
            roll2StopSlot = roll1StopSlot
            roll3StopSlot = roll2StopSlot
            // The payout grows with the symbol: ONE pays 2, up to NINE, which pays 66.
            when (slot) {
                Slots.ONE -> {
                    winSize = 2
                }
                Slots.TWO -> {
                    winSize = 4
                }
                Slots.THREE -> {
                    winSize = 6
                }
                Slots.FOUR -> {
                    winSize = 8
                }
                Slots.FIVE -> {
                    winSize = 10
                }
                Slots.SIX -> {
                    winSize = 12
                }
                Slots.SEVEN -> {
                    winSize = 24
                }
                Slots.EIGHT -> {
                    winSize = 36
                }
                Slots.NINE -> {
                    winSize = 66
                }
            }

        } else {
            // Each reel's stop symbol is drawn independently, and winSize stays 0.
            roll1StopSlot = Slots.values().toList().random().name
            roll2StopSlot = Slots.values().toList().random().name
            roll3StopSlot = Slots.values().toList().random().name
        }
    }

    /**
     * This only acts when all three reels have stopped. It pays out any pending win before
     * charging one point for the new spin. For example, with 100 points and a pending 24, the
     * score becomes 123. Clearing the stop names keeps the reels spinning until
     * generateCombination sets new ones.
     */
    private fun startSpin() {
        if (!isRoll1Spinning && !isRoll2Spinning && !isRoll3Spinning) {
            //Check winSize != 0, if true then hide winnerLogo and add winSize to score
            if (winSize > 0) {
                winChecked = false
                winnerLogo.addAction(fadeOut(0.5f))
                currentScore += winSize
                winSize = 0
                winLabel.setText("")
            }
            currentScore--
            scoreLabel.setText(currentScore)
            roll1StopSlot = ""
            roll2StopSlot = ""
            roll3StopSlot = ""
            // Reel 1 starts at once, reel 2 after 0.2 s and reel 3 after 0.4 s. The stop symbols
            // are chosen 2 s after that, at 2.4 s, and each reel then halts the next time its
            // symbol passes the stop window.
            stage.addAction(
                sequence(
                    Actions.run {
                        isRoll1Spinning = true
                    },
                    delay(0.2f),
                    Actions.run {
                        isRoll2Spinning = true
                    },
                    delay(0.2f),
                    sequence(
                        Actions.run {
                            isRoll3Spinning = true
                        },
                        delay(2f),
                        Actions.run {
                            generateCombination()
                        })
                ))
        }
    }

    /**
     * Called every frame, but it acts only once all reels have stopped with a payout pending.
     * winChecked then blocks it until startSpin resets the flag.
     */
    private fun checkWin() {
        if (!winChecked && winSize > 0 && !isRoll1Spinning && !isRoll2Spinning && !isRoll3Spinning) {
            winLabel.setText(winSize.toString())
            winLabel.color = Color.RED
            winChecked = true
            winnerLogo.addAction(fadeIn(0.5f))
        }
    }

    /**
     * Shifts the whole reel by the recorded offset, so the stop symbol lands exactly at y 0. For
     * example, an offset of -25 moves every child up by 25. An offset of exactly 0 needs no shift
     * and is skipped.
     */
    private fun correctSlotsPositions() {
        if (roll1StopSlotOffset != 0f) {
            roll1Group.children.forEach { symbol ->
                symbol.setPosition(symbol.x, symbol.y - roll1StopSlotOffset)
            }
            roll1StopSlotOffset = 0f
        }
        if (roll2StopSlotOffset != 0f) {
            roll2Group.children.forEach { symbol ->
                symbol.setPosition(symbol.x, symbol.y - roll2StopSlotOffset)
            }
            roll2StopSlotOffset = 0f
        }
        if (roll3StopSlotOffset != 0f) {
            roll3Group.children.forEach { symbol ->
                symbol.setPosition(symbol.x, symbol.y - roll3StopSlotOffset)
            }
            roll3StopSlotOffset = 0f
        }
    }

    /**
     * The font is rasterised at slotSize / 1.4, which is 128 px when slotSize is 180. The
     * generator is disposed at once, while the generated font is kept until dispose().
     */
    private fun generateFont() {
        val generator = FreeTypeFontGenerator(Gdx.files.internal("bitmapfont/Amatic-Bold.ttf"))
        val parameter = FreeTypeFontParameter()
        parameter.size = (slotSize / 1.4).toInt()
        parameter.color = Color.WHITE
        bitmapFont = generator.generateFont(parameter)
        generator.dispose()
        textStyle = LabelStyle(bitmapFont, Color.WHITE)
    }
}
