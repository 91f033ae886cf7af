/*
 * Exercises painters against one context built from a fresh CezanneLookAndFeel, painting into
 * small ARGB images from (0, 0) at the image size. A colour fill must skip its insets. A composite
 * must paint its children in order, so later ones cover earlier ones. Hit testing must answer only
 * through an enabled image painter. An image painter must tile its image across the width. Clip
 * and transform painters with no following effect must leave the Graphics clip and transform as
 * they found them.
 */
package de.gardarix.cezanne.painter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.cezanne.color.CezanneColorRegular;
import de.gardarix.cezanne.image.ImageHolder;
import de.gardarix.cezanne.util.CezanneUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class PainterTest {

	/**
	 * The context is created during static initialisation and shared by every test, so a failure
	 * here fails the whole class.
	 */
	static final CezanneContext<JComponent> CTX = CezanneUtil.createContextForLookAndFeel(new CezanneLookAndFeel());

	/**
	 * Paints over the full image area. Any pixel the painter leaves alone stays 0, which is fully
	 * transparent.
	 */
	static BufferedImage paint(Painter2 painter, int w, int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		painter.paint(CTX, g, 0, 0, w, h);
		g.dispose();
		return image;
	}

	static ColorFillPainter fill(Color color, Insets insets) {
		FillPainterConfig config = new FillPainterConfig();
		config.setPrimaryColor(new CezanneColorRegular(color));
		config.setFillInsets(insets);
		return new ColorFillPainter(config);
	}

	@Test
	void fillLeavesOutTheFillInsets() {
		// With insets of 1 on a 4 by 4 image, the fill covers pixels 1 to 2 on each axis. The
		// corners (0, 0) and (3, 3) therefore stay 0, while (1, 1) becomes opaque red, 0xffff0000.
		BufferedImage image = paint(fill(Color.RED, new Insets(1, 1, 1, 1)), 4, 4);
		assertEquals(0, image.getRGB(0, 0));
		assertEquals(0xffff0000, image.getRGB(1, 1));
		assertEquals(0, image.getRGB(3, 3));
	}

	@Test
	void compositePaintsChildrenInOrder() {
		CompositePainter composite = new CompositePainter();
		composite.add(fill(Color.RED, new Insets(0, 0, 0, 0)));
		// The blue fill has a left inset of 2 on a row 4 wide, so it covers x 2 and 3 over the red
		// painted first. The row reads red, red, blue, blue.
		composite.add(fill(Color.BLUE, new Insets(0, 2, 0, 0)));
		BufferedImage image = paint(composite, 4, 1);
		assertEquals(Arrays.toString(new int[] { 0xffff0000, 0xffff0000, 0xff0000ff, 0xff0000ff }),
				Arrays.toString(image.getRGB(0, 0, 4, 1, null, 0, 4)));
	}

	@Test
	void hitTestAnswersOnlyWhereEnabled() {
		ImagePainterConfig on = new ImagePainterConfig(), off = new ImagePainterConfig();
		on.setEnabled(Boolean.TRUE);
		CompositePainter composite = new CompositePainter();
		// The first painter's config never has enabled set, and with it alone the composite
		// answers null. Once an enabled painter is added, the composite answers TRUE at (1, 1).
		composite.add(new ImagePainter(off));
		Rectangle r = new Rectangle(0, 0, 4, 4);
		assertNull(composite.hitTest(CTX, r, 1, 1));
		composite.add(new ImagePainter(on));
		assertEquals(Boolean.TRUE, composite.hitTest(CTX, r, 1, 1));
	}

	@Test
	void imagePainterTilesItsImage() {
		BufferedImage tile = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
		tile.setRGB(0, 0, 0xffff0000);
		tile.setRGB(1, 0, 0xff0000ff);
		ImageHolder holder = new ImageHolder();
		holder.setHeldValue(CTX, null, tile);
		ImagePainterConfig config = new ImagePainterConfig();
		config.setCezanneImage(holder);
		config.setHorizontalMode(ImageFitMode.TILE);
		// A 2 by 1 tile of red then blue, tiled across 5 pixels, gives red, blue, red, blue, red,
		// with the last copy cut after one pixel. The row at y 1 is the one compared.
		BufferedImage image = paint(new ImagePainter(config), 5, 2);
		assertEquals(Arrays.toString(new int[] { 0xffff0000, 0xff0000ff, 0xffff0000, 0xff0000ff, 0xffff0000 }),
				Arrays.toString(image.getRGB(0, 1, 5, 1, null, 0, 5)));
	}

	@Test
	void clipAndTransformWithoutEffectRestoreTheGraphics() {
		BrushStyle clip = new BrushStyle();
		clip.setBrush((ctx, area) -> new Rectangle(1, 1, 2, 2));
		ImageStyle transform = new ImageStyle();
		transform.setImage(new GeometryTransform.Rotation(GeometryTransform.Angle.CLOCKWISE_90));
		Graphics2D g = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB).createGraphics();
		new ClipPainter(clip).paint(CTX, g, 0, 0, 4, 4);
		new TransformPainter(transform).paint(CTX, g, 0, 0, 4, 4);
		// A Graphics fresh from createGraphics has a null clip and an identity transform. Finding
		// both again shows each painter undid what it changed.
		assertNull(g.getClip());
		assertEquals(new AffineTransform(), g.getTransform());
	}
}
