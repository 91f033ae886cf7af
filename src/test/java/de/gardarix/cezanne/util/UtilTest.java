/*
 * Tests for the static helpers in Util and the related string, hash and description utilities.
 * Most cases pass a value in and compare the result. The inset and mirroring helpers instead
 * change the Rectangle, Dimension or Insets they are given, in place. isSuppressed keeps a count
 * between calls, so the order of its three calls matters.
 */
package de.gardarix.cezanne.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.EOFException;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class UtilTest {

    @Test
    void signaturesMatchAsPrefixes() {
        byte[] magic = Util.decodeBytes("CZ", "US-ASCII");
        assertTrue(Util.bytesMatch(new byte[] {'C', 'Z', 1, 2}, magic));
        assertFalse(Util.bytesMatch(new byte[] {'C', 'X', 1}, magic));
        // An array shorter than the signature cannot match, even though its one byte agrees.
        assertFalse(Util.bytesMatch(new byte[] {'C'}, magic));
    }

    @Test
    void readFullyFailsAtTheEndOfTheStream() {
        // The stream holds one byte but two are requested, so the end of the stream comes too
        // early.
        assertThrows(EOFException.class, () -> Util.readFully(new ByteArrayInputStream(new byte[] {1}), new byte[2]));
    }

    @Test
    void insetsGrowAndShrinkRectanglesAndSizes() {
        Insets insets = new Insets(1, 2, 3, 4);
        Rectangle r = new Rectangle(10, 10, 20, 20);
        Util.subtractInsets(r, insets);
        // Insets are top 1, left 2, bottom 3, right 4, so x is 10+2=12, y is 10+1=11, width is
        // 20-2-4=14 and height is 20-1-3=16.
        assertEquals(new Rectangle(12, 11, 14, 16), r);
        Util.addInsets(r, insets);
        assertEquals(new Rectangle(10, 10, 20, 20), r);
        Dimension d = new Dimension(5, 5);
        Util.addInsets(d, insets);
        // A Dimension only changes in size: width 5+2+4=11, height 5+1+3=9.
        assertEquals(new Dimension(11, 9), d);
    }

    @Test
    void rightToLeftMirrorsBoundsAndAlignments() {
        Rectangle r = new Rectangle(12, 0, 5, 5);
        Util.mirrorBounds(r, new Rectangle(10, 0, 100, 10));
        // The rectangle sits 2 pixels from the container's left edge at 10. Mirrored, it sits 2
        // pixels from the right edge at 110, so x is 110-2-5=103.
        assertEquals(103, r.x);
        ComponentOrientation rtl = ComponentOrientation.RIGHT_TO_LEFT;
        // In right-to-left orientation LEADING becomes RIGHT, while CENTER belongs to no side and
        // stays the same.
        assertEquals(SwingConstants.RIGHT, Util.toAbsoluteAlignment(SwingConstants.LEADING, rtl));
        assertEquals(SwingConstants.CENTER, Util.toAbsoluteAlignment(SwingConstants.CENTER, rtl));
        assertEquals(SwingConstants.LEFT, Util.mirrorAlignment(SwingConstants.RIGHT));
        Insets insets = new Insets(0, 1, 0, 2);
        Util.mirrorInsets(insets);
        // Mirroring swaps left and right and leaves top and bottom alone.
        assertEquals(new Insets(0, 2, 0, 1), insets);
    }

    @Test
    void triStateBooleanIsNullWhenBlankAndRejectsOtherText() {
        // An empty string gives null as the third state. The words are matched without regard to
        // case, and any other text throws.
        assertNull(Util.parseTriStateBoolean(""));
        assertEquals(Boolean.FALSE, Util.parseTriStateBoolean("False"));
        assertThrows(IllegalArgumentException.class, () -> Util.parseTriStateBoolean("maybe"));
    }

    @Test
    void problemsAreSuppressedAfterTheLimit() {
        Exception e = new IllegalStateException();
        // The same arguments are counted across calls: with a limit of two, the first two reports
        // pass and the third is suppressed.
        assertFalse(Util.isSuppressed("UtilTest", null, e, 2));
        assertFalse(Util.isSuppressed("UtilTest", null, e, 2));
        assertTrue(Util.isSuppressed("UtilTest", null, e, 2));
    }

    /**
     * Holds one primitive and one reference field, so duplicate is checked for both kinds.
     */
    static class Copied {
        int number;
        String name;
    }

    @Test
    void duplicateCopiesTheFieldsIntoANewObject() {
        Copied original = new Copied();
        original.number = 7;
        original.name = "x";
        Copied copy = Util.duplicate(original);
        assertNotSame(original, copy);
        assertEquals(7, copy.number);
        assertEquals("x", copy.name);
    }

    @Test
    void equalityAndHashesCountArraysByContent() {
        Object[] a = {1, "b"};
        Object[] b = {1, "b"};
        assertTrue(Util.equals(a, b));
        // Arrays with equal elements must give the same hash from the same seed.
        assertEquals(HashCodeUtil.hash(HashCodeUtil.seed(UtilTest.class), a), HashCodeUtil.hash(HashCodeUtil.seed(UtilTest.class), b));
        assertTrue(CezanneStrings.isEqual(null, null));
        // matches ignores case, and null compared with text is no match.
        assertTrue(CezanneStrings.matches("Auto", "AUTO"));
        assertFalse(CezanneStrings.matches(null, "a"));
    }

    @Test
    void descriptionListsTheNamedValues() {
        // The result names the object's class, then each pair in the order it was added, with the
        // array shown by its content.
        assertEquals("UtilTest[a=1,b=[x]]", new DescriptionBuilder(this).append("a", 1).append("b", new Object[] {"x"}).toString());
    }
}
