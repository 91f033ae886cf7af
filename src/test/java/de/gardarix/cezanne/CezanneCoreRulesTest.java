/*
 * Checks the small value rules the look and feel builds on. These are CezanneDirection conversions
 * to and from SwingConstants and their mirroring, region lookup through a resolver layered over a
 * RegionRegistry, FlagFilter required and excluded bits, CezanneUtil.align placement, path
 * encoding, and cloning a ScoreTable. Each test builds its own objects and depends on no other
 * test.
 */
package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import de.gardarix.cezanne.util.CezanneUtil;

/**
 * The rules of directions, orientations, region lookup, state filters and alignment.
 */
class CezanneCoreRulesTest {

	@Test
	void directionsMapToSwingConstantsAndMirror() {
		// For each of the four sides, converting to a Swing constant and back returns the same
		// constant, and mirroring twice returns the side itself.
		for (CezanneDirection side : List.of(CezanneDirection.NORTH, CezanneDirection.SOUTH, CezanneDirection.EAST, CezanneDirection.WEST)) {
			assertSame(side, CezanneDirection.fromSwingConstant(side.toSwingConstant()));
			assertSame(side, side.mirrored().mirrored());
		}
		assertSame(CezanneDirection.EAST, CezanneDirection.WEST.mirrored());
		// HORIZONTAL mirrors to itself, and CENTER maps to no direction (null).
		assertSame(CezanneDirection.HORIZONTAL, CezanneDirection.HORIZONTAL.mirrored());
		assertSame(CezanneDirection.EAST, CezanneDirection.fromSlidingDirection(SwingConstants.EAST));
		assertSame(CezanneDirection.VERTICAL, CezanneDirection.fromOrientation(SwingConstants.VERTICAL));
		assertNull(CezanneDirection.fromSwingConstant(SwingConstants.CENTER));
		// SOUTH aligns vertically to BOTTOM, while a horizontal side such as EAST gives CENTER.
		assertEquals(SwingConstants.BOTTOM, CezanneDirection.SOUTH.getVerticalAlignment());
		assertEquals(SwingConstants.CENTER, CezanneDirection.EAST.getVerticalAlignment());
		assertSame(CezanneOrientation.RIGHT_TO_LEFT, CezanneOrientation.fromComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT));
	}

	@Test
	void regionsResolveByUiClassThenFromTheRegistryBelow() {
		CezanneRegion label = new CezanneRegion("Label", "LabelUI", null);
		CezanneRegion button = new CezanneRegion("Button", "ButtonUI", null);
		CezanneRegion thumb = new CezanneRegion("ScrollBarThumb");
		RegionRegistry base = new RegionRegistry();
		// The base registry holds label and thumb, and the resolver adds button on top. JButton
		// therefore resolves through the resolver's own regions, while JLabel and the thumb,
		// looked up by name, resolve through the base registry.
		base.registerAll(List.of(label, thumb));
		CezanneRegionResolver resolver = new CezanneRegionResolver(base);
		resolver.addRegions(List.of(button));

		assertSame(button, resolver.getRegion(new JButton()));
		assertSame(label, resolver.getRegion(new JLabel()));
		assertSame(thumb, resolver.getRegionByName("ScrollBarThumb"));
		// A second region with the already registered UI class ID "LabelUI" is refused with
		// IllegalArgumentException, even though its name differs.
		assertThrows(IllegalArgumentException.class, () -> base.register(new CezanneRegion("Label2", "LabelUI", null)));
	}

	@Test
	void flagFiltersNeedRequiredAndRefuseExcludedStates() {
		// The first argument holds the required bits and the second the excluded ones.
		// FOCUSED|ROLLOVER passes, ROLLOVER alone lacks FOCUSED, and FOCUSED|DISABLED carries an
		// excluded bit.
		FlagFilter focusedNotDisabled = new FlagFilter(CezanneState.FOCUSED, CezanneState.DISABLED);
		assertTrue(focusedNotDisabled.matches(CezanneState.FOCUSED | CezanneState.ROLLOVER));
		assertFalse(focusedNotDisabled.matches(CezanneState.ROLLOVER));
		assertFalse(focusedNotDisabled.matches(CezanneState.FOCUSED | CezanneState.DISABLED));
	}

	@Test
	void alignPlacesASizeAgainstTheSideOrCentered() {
		Rectangle bounds = new Rectangle(10, 20, 60, 40);
		Dimension size = new Dimension(40, 10);
		// Bounds span x 10..70 and y 20..60, and the size is 40×10. EAST gives x=70-40=30 and
		// centres y at 20+(40-10)/2=35. NORTH keeps y=20 and centres x at 10+(60-40)/2=20. Null
		// centres both, giving 20,35.
		assertEquals(new Rectangle(30, 35, 40, 10), CezanneUtil.align(bounds, size, CezanneDirection.EAST));
		assertEquals(new Rectangle(20, 20, 40, 10), CezanneUtil.align(bounds, size, CezanneDirection.NORTH));
		assertEquals(new Rectangle(20, 35, 40, 10), CezanneUtil.align(bounds, size, null));
	}

	@Test
	void encodedPathKeepsItsLeadingSlash() {
		// With a null first argument the path comes back unchanged, leading slash included.
		assertEquals("/a/b", CezannePath.encodePath(null, "/a/b"));
	}

	@Test
	void rangesRegisteredOnACloneLeaveTheOriginalTable() {
		ScoreTable table = new ScoreTable();
		// Registering on the clone must leave the original table empty, so the clone must not
		// share its range storage with the original.
		table.clone().register(new WeightedRangePair(new FlagFilter(0, 0), new FlagFilter(0, 0), 1));
		assertTrue(table.isEmpty());
	}
}
