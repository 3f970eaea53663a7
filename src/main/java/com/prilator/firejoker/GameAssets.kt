/*
 * String constants naming the image files that AssetDescriptors turns into texture descriptors:
 * one background, nine symbols, a panel, a winner image and a spin button.
 */
package com.prilator.firejoker

class GameAssets {
    companion object {
        const val bg_path = "bg_slots.png"
        const val symbol_01_path = "01.png"
        const val symbol_02_path = "02.png"
        const val symbol_03_path = "03.png"
        const val symbol_04_path = "04.png"
        const val symbol_05_path = "05.png"
        const val symbol_06_path = "06.png"
        const val symbol_07_path = "07.png"
        const val symbol_08_path = "08.png"
        const val symbol_09_path = "09.png"
        const val panel_path = "panel.png"
        const val winner_path = "winner.png"
        const val button_spin_path = "button_spin.png"
        /**
         * Points to "bg.png", a different file from bg_path.
         */
        const val slot_machine_path = "bg.png"
    }
}
