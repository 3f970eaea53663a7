/*
 * Returns random coordinates in world units. A pixel offset of 0 to screen size minus offset×scale
 * is divided by scale.
 */
package com.prilator.firejoker

import com.badlogic.gdx.Gdx

import kotlin.random.Random

/**
 * Example: width 1080, xOffset 100, scale 2 gives nextInt(0, 880) / 2, so 0 to 439.5.
 */
fun getRandomX(xOffset: Float, worldScale: Int) = Random.nextInt(0,  Gdx.graphics.width- (xOffset*worldScale).toInt()) / worldScale.toFloat()

fun getRandomY(yOffset: Float, worldScale: Int) = Random.nextInt(0, Gdx.graphics.height - (yOffset*worldScale).toInt()) / worldScale.toFloat()
