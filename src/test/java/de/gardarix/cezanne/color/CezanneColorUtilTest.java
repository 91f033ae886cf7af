/*
 * Checks the CezanneColorUtil conversions between packed ARGB ints, Color and float AHSB arrays.
 * It also checks source-over blending, color formatting and parsing, HSB adjustment, and that
 * CezanneColorRegular loses its override once its held value is reset.
 */
package de.gardarix.cezanne.color;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/**
 * The color arithmetic the recoloring filters rest on.
 */
class CezanneColorUtilTest {

	@Test
	void convertsBetweenArgbAndAhsb() {
		// 0x80ff8000 has alpha 0x80=128, red 255, green 128 and blue 0. That gives a hue of about
		// 30° (30/360 of the wheel) at full saturation and brightness, and converting back yields
		// the same int.
		float[] ahsb = CezanneColorUtil.intToAHSB(0x80ff8000, null);
		assertArrayEquals(new float[] { 128 / 255f, 30 / 360f, 1f, 1f }, ahsb, 1e-3f);
		assertEquals(0x80ff8000, CezanneColorUtil.ahsbToInt(ahsb));
		assertEquals(0xff336699, CezanneColorUtil.argbToInt(CezanneColorUtil.ahsbToARGB(CezanneColorUtil.colorToAHSB(new Color(0x336699), null), null)));
	}

	@Test
	void blendsTheSourceOverTheDestinationKeepingItsAlpha() {
		float[] dest = CezanneColorUtil.set(0.5f, 0f, 0f, 1f, null);
		CezanneColorUtil.blendSourceOver(dest, CezanneColorUtil.set(0.25f, 1f, 1f, 1f, null));
		// The first slot of dest (0.5) is kept. Each other slot moves a quarter of the way toward
		// the source, matching the source's 0.25 in its first slot: 0 becomes 0.25, and 1 stays 1.
		assertArrayEquals(new float[] { 0.5f, 0.25f, 0.25f, 1f }, dest, 1e-6f);
	}

	@Test
	void formatsAndParsesColors() {
		assertEquals("#336699", CezanneColorUtil.formatColor(new Color(0x336699)));
		assertEquals(new Color(0x80336699, true), CezanneColorUtil.parseColor(CezanneColorUtil.formatColor(new Color(0x80336699, true))));
		// 0x336699 has a hue of 210°. A hue argument of 0.5 moves it half the wheel to 30°, giving
		// 0x996633, while factors of 1 keep saturation and brightness.
		assertEquals(new Color(0x99, 0x66, 0x33), CezanneColorUtil.adjustHsb(new Color(0x336699), 0.5f, 1f, 1f));
	}

	@Test
	void aResetColorDropsItsHsbOverride() {
		CezanneColorRegular color = new CezanneColorRegular(new Color(0x336699));
		// The override changes the second slot only. Resetting the held value with nulls must drop
		// the override, so getColor returns the base color.
		color.overrideAll(null, 0.5f, null, null);
		color.setHeldValue(null, null, null);
		assertEquals(new Color(0x336699), color.getColor(null));
	}
}
