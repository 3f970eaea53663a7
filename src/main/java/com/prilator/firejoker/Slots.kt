/*
 * Each of the nine slot symbols is tied to its texture descriptor, so drawing code can load a
 * symbol's image straight from the enum value.
 */
package com.prilator.firejoker

import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.graphics.Texture

enum class Slots(val assetDescriptor: AssetDescriptor<Texture>) {
    /**
     * Ordinal 0 (ONE) maps to 01.png, and so on up to ordinal 8 (NINE) with 09.png.
     */
    ONE(AssetDescriptors.symbol_01_texture),
    TWO(AssetDescriptors.symbol_02_texture),
    THREE(AssetDescriptors.symbol_03_texture),
    FOUR(AssetDescriptors.symbol_04_texture),
    FIVE(AssetDescriptors.symbol_05_texture),
    SIX(AssetDescriptors.symbol_06_texture),
    SEVEN(AssetDescriptors.symbol_07_texture),
    EIGHT(AssetDescriptors.symbol_08_texture),
    NINE(AssetDescriptors.symbol_09_texture)
}
