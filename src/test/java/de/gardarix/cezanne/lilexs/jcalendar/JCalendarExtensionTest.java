/*
 * Checks, with the look and feel installed for the class by its class name and Metal restored
 * afterwards, that a JDayChooser gets the style delegate. Its Sunday colour must be the one the
 * style's colour key resolves in the delegate's context, and its weekday colour must not be plain
 * green. After layout at 300 by 200 it must paint something non-transparent at its centre.
 */
package de.gardarix.cezanne.lilexs.jcalendar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.toedter.calendar.JDayChooser;

import de.gardarix.cezanne.lilexs.jcalendar.ui.JCalendarColorKeys;
import de.gardarix.cezanne.lilexs.jcalendar.ui.JDayChooserStyleUI;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The JCalendar extension, through the installed look and feel.
 */
class JCalendarExtensionTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	void dayChooserGetsItsDelegateAndTheStyleColoursInPlaceOfThePlaceholder() {
		JDayChooser chooser = new JDayChooser();
		JDayChooserStyleUI ui = assertInstanceOf(JDayChooserStyleUI.class, chooser.getUI());
		assertEquals(JCalendarColorKeys.SUNDAY_FOREGROUND.getColor(ui.getContext()), chooser.getSundayForeground());
		// Plain green is the one value ruled out for the weekday foreground. Once the delegate is
		// installed, a style colour must stand in its place.
		assertNotEquals(Color.GREEN, chooser.getWeekdayForeground());

		chooser.setSize(300, 200);
		chooser.validate();
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		chooser.paint(g);
		g.dispose();
		// Shifting right by 24 keeps the alpha byte of the centre pixel (150, 100), which must be
		// nonzero.
		assertNotEquals(0, image.getRGB(150, 100) >>> 24);
	}
}
