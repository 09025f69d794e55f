/*
 * Stand-in for the Siemens phone API's backlight (com.siemens.mp.game.Light), which no registry
 * serves: this machine has no backlight to switch, so both calls do nothing.
 */
package com.siemens.mp.game;

public class Light {
    public static void setLightOn() {
    }

    public static void setLightOff() {
    }
}
