/*
 * Checks the image filters by their pixel values on one-row images. Each test builds an ARGB image
 * with image, runs a filter through run as a theme's image chain would, and compares packed ARGB
 * ints. Filters receive their settings either through fields or through addParameters with a
 * parameter list built by parameters. Further tests check that GeometryTransform steps decide
 * cache key equality and that filters loaded as services hand out new instances of the same class.
 */
package de.gardarix.cezanne.image.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.image.CezanneImageFilter;
import de.gardarix.cezanne.image.DefaultProducedImage;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class ImageFilterTest {

	/**
	 * One context from a default CezanneLookAndFeel is shared by all tests, because produceImage
	 * needs a context.
	 */
	static final CezanneContext<JComponent> CTX = CezanneUtil.createContextForLookAndFeel(new CezanneLookAndFeel());

	/**
	 * Builds a width-by-1 image whose pixels are the given ARGB values from left to right.
	 */
	static BufferedImage image(int... argb) {
		BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, argb.length, 1, argb, 0, argb.length);
		return image;
	}

	/** Runs the filter on the image as a theme's image chain does and reads the result's pixels. */
	static int[] run(CezanneImageFilter filter, BufferedImage source) {
		Image result = filter.produceImage(CTX, new DefaultProducedImage(CTX, source, new CezanneCacheKey("source"))).getImage();
		// The result is drawn onto a fresh ARGB canvas with the Src composite. Its pixels, alpha
		// included, are therefore copied as they are instead of being blended over the transparent
		// canvas, and they can be read back as ints.
		BufferedImage canvas = new BufferedImage(result.getWidth(null), result.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = canvas.createGraphics();
		g.setComposite(AlphaComposite.Src);
		g.drawImage(result, 0, 0, null);
		g.dispose();
		return canvas.getRGB(0, 0, canvas.getWidth(), canvas.getHeight(), null, 0, canvas.getWidth());
	}

	static CezanneThemeObjectParameterList parameters(Object... values) {
		// The parameter list is fed from an iterator over the given values, in order.
		return new CezanneThemeObjectParameterList(null, Arrays.asList(values).iterator());
	}

	@Test
	void grayscaleKeepsAlphaAndLuminance() {
		// Red 0xff0000 becomes grey 0x4c (76), which matches red's luma weight of 0.299 × 255 ≈
		// 76; alpha stays 0xff.
		assertEquals(0xff4c4c4c, run(new GrayscaleFilter(), image(0xffff0000))[0]);
	}

	@Test
	void alphaMultipliesTheAlphaChannel() {
		AlphaFilter filter = new AlphaFilter();
		// Alpha 0.5, stored in the filter's fixed-point form by toFixed, turns 0xff into 0x7f
		// (127) and leaves the color channels unchanged.
		filter.alpha = filter.toFixed(0.5f);
		assertEquals(0x7f102030, run(filter, image(0xff102030))[0]);
	}

	@Test
	void hsbAdjustTurnsTheHueRoundTheWheel() {
		HsbAdjustFilter filter = new HsbAdjustFilter();
		// With saturation and brightness at 1, a hue of 0.5 turns each hue half a turn; the hues
		// in the comment below are fractions of the wheel.
		filter.saturation = filter.brightness = 1;
		filter.hue = 0.5f;
		// red turns cyan; blue (hue 2/3) passes 1 and comes round to yellow (1/6)
		assertEquals(Arrays.toString(new int[] { 0xff00ffff, 0xffffff00 }), Arrays.toString(run(filter, image(0xffff0000, 0xff0000ff))));
	}

	@Test
	void colorReplaceRecoloursNearHuesOnly() {
		ColorReplaceFilter filter = new ColorReplaceFilter();
		// The parameters are the source color, then the target. The red pixel becomes blue, and
		// the green pixel, whose hue lies far away, is unchanged.
		filter.addParameters(parameters(new CezanneColorRegular(Color.RED), new CezanneColorRegular(Color.BLUE)));
		int[] result = run(filter, image(0xffff0000, 0xff00ff00));
		assertEquals(0xff0000ff, result[0]);
		assertEquals(0xff00ff00, result[1]);
	}

	@Test
	void colorReplaceFromAGreyKeepsAFullySaturatedPixel() {
		ColorReplaceFilter filter = new ColorReplaceFilter();
		filter.addParameters(parameters(new CezanneColorRegular(Color.GRAY), new CezanneColorRegular(Color.BLUE)));
		// Gray has no hue, so the fully saturated red pixel keeps its color.
		assertEquals(0xffff0000, run(filter, image(0xffff0000))[0]);
	}

	@Test
	void colorOverlayCoversOnlyOpaquePixels() {
		CIFColorOverlay filter = new CIFColorOverlay();
		// Blue at 0.5 over the red pixel leaves its red and blue channels near 0x80, within 1,
		// while its alpha stays full. The fully transparent pixel stays transparent.
		filter.addParameters(parameters(new CezanneColorRegular(Color.BLUE), 0.5f));
		int[] result = run(filter, image(0xffff0000, 0));
		assertEquals(0xff, result[0] >>> 24);
		assertEquals(0x80, result[0] >> 16 & 0xff, 1);
		assertEquals(0x80, result[0] & 0xff, 1);
		assertEquals(0, result[1] >>> 24);
	}

	@Test
	void triToneMapsDarkAndLightToTheOuterColours() {
		TriToneFilter filter = new TriToneFilter();
		// With three colors, black maps to the first and white to the third.
		filter.addParameters(parameters(new CezanneColorRegular(Color.RED), new CezanneColorRegular(Color.GREEN),
				new CezanneColorRegular(Color.BLUE)));
		int[] result = run(filter, image(0xff000000, 0xffffffff));
		assertEquals(0xffff0000, result[0]);
		assertEquals(0xff0000ff, result[1]);
	}

	@Test
	void transformRotatesAndFlips() {
		TransformFilter filter = new TransformFilter();
		// A 90° clockwise rotation turns the 2×1 image into a 1×2 one with the left red pixel on
		// top. After a flip is added, the two pixels come out in reverse order.
		filter.addParameters(parameters(new GeometryTransform.Rotation(GeometryTransform.Angle.CLOCKWISE_90)));
		// a quarter turn clockwise puts the left pixel on top
		assertEquals(Arrays.toString(new int[] { 0xffff0000, 0xff0000ff }), Arrays.toString(run(filter, image(0xffff0000, 0xff0000ff))));
		filter.addParameters(parameters(new GeometryTransform.Flip(true, false)));
		assertEquals(Arrays.toString(new int[] { 0xff0000ff, 0xffff0000 }), Arrays.toString(run(filter, image(0xffff0000, 0xff0000ff))));
	}

	@Test
	void transformsAreEqualCacheKeysByTheirSteps() {
		GeometryTransform a = new GeometryTransform.Rotation(GeometryTransform.Angle.CLOCKWISE_180);
		GeometryTransform b = new GeometryTransform.Rotation(GeometryTransform.Angle.CLOCKWISE_180);
		// Two separately made 180° rotations give equal keys, so keys compare the steps rather
		// than the objects; appending a flip to one makes the keys differ.
		assertEquals(new CezanneCacheKey(a), new CezanneCacheKey(b));
		b.append(new GeometryTransform.Flip(true, false));
		assertNotEquals(new CezanneCacheKey(a), new CezanneCacheKey(b));
	}

	@Test
	void filtersAreServicesThatHandOutCopies() {
		// The filter is loaded as a service by a ChainFilter's id, and getInstance must return a
		// different object of the same class.
		CezanneImageFilter filter = CezanneServiceLocator.loadService(CezanneImageFilter.class, new ChainFilter().getID());
		CezanneImageFilter copy = filter.getInstance();
		assertSame(filter.getClass(), copy.getClass());
		assertNotEquals(System.identityHashCode(filter), System.identityHashCode(copy));
	}
}
