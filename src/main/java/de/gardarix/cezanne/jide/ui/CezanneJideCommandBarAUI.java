/*
 * Attaches the Cezanne look to a JIDE CommandBar. installStyle forces background painting on after
 * the base style install, the region direction follows the bar's orientation, and the
 * property-change handler turns background painting back on for the menu-bar region. When
 * chevronCount is nonzero, installStyle also writes CezanneJideChevronAUI.armedFlag as the value
 * it read before the base install plus one.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.action.CommandBar;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesMenuBar;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-action")
public class CezanneJideCommandBarAUI extends AttachedBaseUI<CommandBar> implements CezannePropertiesMenuBar {

	/**
	 * Read only by installStyle in this class; a nonzero value enables the armedFlag increment.
	 */
	public static int chevronCount = 0;

	private static final String[] STRINGS = {
		decode(""), decode("")
	};

	// decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94; break;
			case 1:
				key = 83; break;
			case 2:
				key = 30; break;
			case 3:
				key = 57; break;
			default:
				key = 86; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public CezanneJideCommandBarAUI(CommandBar target) {
		super(target);
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		CommandBar p = (CommandBar)c;
		return CezanneUtil.createUI(p, new CezanneJideCommandBarAUI(p), STRINGS[1]);
	}
	@Override
	public void installStyle(CezanneContext<CommandBar> pc,
			boolean fromDefault) {
		// Read before super.installStyle, so any change the base install makes to armedFlag is
		// replaced by the earlier value plus one: a value of 3 read on entry becomes 4.
		int chevronArmedMark = CezanneJideChevronAUI.armedFlag;
		super.installStyle(pc, fromDefault);
		// Set after the base install, so background painting is on when installStyle returns.
		getJComponent().setPaintBackground(true);
		if (chevronCount != 0) {
			chevronArmedMark++;
			CezanneJideChevronAUI.armedFlag = chevronArmedMark;
		}
	}

	@Override
	public CezanneDirection getRegionDirection() {
		// VERTICAL orientation maps to VERTICAL; any other orientation maps to HORIZONTAL.
		return getJComponent().getOrientation() == SwingConstants.VERTICAL ? CezanneDirection.VERTICAL : CezanneDirection.HORIZONTAL;
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Acts only in the MENU_BAR region and only for the property named by STRINGS[0]; the base
		// handler runs afterwards in every case.
		if (getContext().getRegion() == CezanneSwingRegions.MENU_BAR &&
				STRINGS[0].equals(evt.getPropertyName())) {
			CommandBar bar = getJComponent();
			if (!bar.isPaintBackground()) {
				bar.setPaintBackground(true);
			}
		}
		super.propertyChange(evt);
	}

}
