/*
 * Checks that ColorUtil.parse reads six hex digits, in either case, behind #, 0x, 0X or nothing,
 * ignoring outer spaces, and gives the fallback for null, blank, misshapen or signed text.
 */
package com.mivivan.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorUtilTest {
    @Test
    void parsesHexFormsAndFallsBackOnTheRest() {
        for (String ok : new String[] {"#B87333", "B87333", "0xB87333", " 0Xb87333 "}) assertEquals(0xB87333, ColorUtil.parse(ok, -1), ok);
        assertEquals(0, ColorUtil.parse("#000000", -1));
        for (String bad : new String[] {null, "", "  ", "#B8733", "#B873330", "#GG7333", "0x", "B87333FF", "#-87333"}) assertEquals(-1, ColorUtil.parse(bad, -1), bad);
    }
}
