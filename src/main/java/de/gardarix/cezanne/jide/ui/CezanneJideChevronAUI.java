/*
 * Attached UI for JIDE Chevron buttons that contributes only region state; it installs no style
 * properties and no subcomponents. createUI builds it through CezanneUtil.createUI with a style
 * key decoded once at class load.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.action.Chevron;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.JideStyles;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-action")
public class CezanneJideChevronAUI extends AttachedBaseUI<Chevron> {

	/***************************************************************************
	 * Static Definitions
	 ***************************************************************************/
	
	public static int armedFlag; 

	private static final String styleKey = decode("");
	
	/**
	 * Same position-keyed XOR as in CezanneJideButtonUI but with its own five masks, so index 3 is
	 * XORed with 121.
	 */
	private static String decode(final String value) {
		final char[] chars = value.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int mask;
			switch (index % 5) {
				case 0: mask = 105; break;
				case 1: mask = 69; break;
				case 2: mask = 30; break;
				case 3: mask = 121; break;
				default: mask = 48; break;
			}
			chars[index] = (char)(chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	/***************************************************************************
	 * Lifecycle
	 ***************************************************************************/
	
	public CezanneJideChevronAUI(final Chevron button) {
		super(button, JideStyles.CHEVRON);
	}
	
	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		final Chevron button = (Chevron)c;
		return CezanneUtil.createUI(button, new CezanneJideChevronAUI(button), styleKey);
	}

	/**
	 * Left empty, so restyling changes none of the chevron's properties.
	 */
	@Override
	public void installStyle(final CezanneContext<Chevron> context, final boolean iMovedTheMouse) {
		// Do nothing...
	}
	
	@Override
	protected void installSubcomponents() {
		// Do nothing...
	}
	
	/***************************************************************************
	 * Properties
	 ***************************************************************************/
	
	@Override
	public int getRegionState() {
		// Read once so the whole computation sees one value.
		final int cf = CezanneJideChevronAUI.armedFlag;
		// Same bits as the JideButton state but without the default-button flag: pressed and armed
		// adds 4, pressed and not armed or rollover adds 2, selected adds 0x10; pressed, armed and
		// selected with armedFlag 0 gives 4 | 0x10 = 0x14.
		int result = CezanneState.getComponentState(this);
		
		final ButtonModel model = this.getJComponent().getModel();
		if (model.isPressed()) {
			if (model.isArmed()) {
				result |= 4;
				
				if (cf != 0) {
					// The counter goes up on every getRegionState call that reaches this branch,
					// so it counts queries rather than presses.
					int count = CezanneJideCommandBarAUI.chevronCount;
					count = count + 1;
					CezanneJideCommandBarAUI.chevronCount = count;

					result |= 2;
				}
			}
			else {
				result |= 2;
			}
		}
		
		if (model.isRollover()) {
			result |= 2;
		}
		
		if (model.isSelected()) {
			result |= 0x10;
		}
		
		return result;
	}
}
