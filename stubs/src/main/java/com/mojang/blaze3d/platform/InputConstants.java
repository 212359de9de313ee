// Stand-in for Mojang's InputConstants: the kinds of input a key binding can use.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /**
     * The real enum also has SCANCODE and MOUSE.
     */
    public enum Type { KEYSYM }
}
