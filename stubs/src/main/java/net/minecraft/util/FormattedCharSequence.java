// Stand-in for Minecraft's FormattedCharSequence: one laid-out line of text.
package net.minecraft.util;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = () -> "";

    /** The characters of the line (the stand-in keeps text, not glyphs). */
    String text();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
