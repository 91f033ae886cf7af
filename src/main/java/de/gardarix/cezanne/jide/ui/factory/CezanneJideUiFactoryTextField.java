/*
 * Supplies the ComponentUI for text fields through a static factory method marked as a reflection
 * target. createUI tags the component's client properties when CezanneCoreJideUtil says a tag is
 * needed, then delegates UI creation to CezanneUtil, passing an entry of the string table S. When
 * the NamedRegionAccessor flag was set on entry, it also increments the shared counter in
 * CezanneJideTabbedPaneAUI. S is filled once, at class initialization, by decode.
 */
package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneAUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")
public class CezanneJideUiFactoryTextField {

	@ReflectionTarget
	public static ComponentUI createUI(final JComponent pJComponent) {
		// The flag is read before the tagging and UI creation, so a change made during those calls
		// does not decide whether the counter is incremented.
		final boolean lActive = CezanneJideUiFactoryPanel.NamedRegionAccessor.active;
		if (CezanneCoreJideUtil.needsClientPropertiesTag(pJComponent)) {
			CezanneUtil.setClientPropertiesTag(pJComponent, S[1]);
		}
		// The cast throws ClassCastException for any component that is not a JTextField, before
		// any UI is created.
		final ComponentUI lComponentUI = CezanneUtil.createUI((JTextField) pJComponent, null, S[0]);
		if (lActive) {
			CezanneJideTabbedPaneAUI.counter++;
		}
		return lComponentUI;
	}

	private static final String[] S = new String[] { decode(""), decode("") };

	/**
	 * Reverses the XOR masking of an entry of the string table.
	 */
	private static String decode(final String pEncoded) {
		// Each character is XORed with a mask chosen by its position, cycling through five values;
		// for example, index 7 gives 7 % 5 = 2 and mask 45. XOR is its own inverse, so the same
		// cycle both masks and unmasks.
		final char[] lChars = pEncoded.toCharArray();
		for (int lIndex = 0; lIndex < lChars.length; lIndex++) {
			final int lMask;
			switch (lIndex % 5) {
				case 0:
					lMask = 115;
					break;
				case 1:
					lMask = 70;
					break;
				case 2:
					lMask = 45;
					break;
				case 3:
					lMask = 50;
					break;
				default:
					lMask = 43;
					break;
			}
			lChars[lIndex] = (char) (lChars[lIndex] ^ lMask);
		}
		// Interning returns the canonical String instance for the restored text.
		return new String(lChars).intern();
	}
}
