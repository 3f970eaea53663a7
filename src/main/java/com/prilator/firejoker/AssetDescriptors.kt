/*
 * Wraps each texture path from GameAssets in a libGDX AssetDescriptor typed to Texture, so an
 * AssetManager can load and look up every image by the same key. The Slots enum takes its nine
 * symbol descriptors from here. All descriptors live in the companion object, so they are built
 * together the first time any one of them is read, and GameAssets must already hold the path
 * constants.
 */
package com.prilator.firejoker

import com.badlogic.gdx.assets.AssetDescriptor
import com.badlogic.gdx.graphics.Texture

class AssetDescriptors {
    companion object {
        /**
         * The same file may be both queued for loading and fetched by this descriptor, because the
         * manager matches on file name and type.
         */
        val bg_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.bg_path, Texture::class.java)
        /**
         * The symbol descriptors from 01 to 09 back the Slots entries ONE to NINE, in that order.
         */
        val symbol_01_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_01_path, Texture::class.java)
        val symbol_02_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_02_path, Texture::class.java)
        val symbol_03_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_03_path, Texture::class.java)
        val symbol_04_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_04_path, Texture::class.java)
        val symbol_05_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_05_path, Texture::class.java)
        val symbol_06_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_06_path, Texture::class.java)
        val symbol_07_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_07_path, Texture::class.java)
        val symbol_08_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_08_path, Texture::class.java)
        val symbol_09_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.symbol_09_path, Texture::class.java)
        val panel_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.panel_path, Texture::class.java)
        val winner_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.winner_path, Texture::class.java)
        val button_spin_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.button_spin_path, Texture::class.java)
        /**
         * Uses "bg.png", which is not the "bg_slots.png" file behind bg_texture, so the two
         * backgrounds stay separate textures.
         */
        val slot_machine_texture: AssetDescriptor<Texture> = AssetDescriptor(GameAssets.slot_machine_path, Texture::class.java)
    }
}
