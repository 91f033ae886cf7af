package de.gardarix.bizlaf;

import de.gardarix.bizlaf.support.CezanneLookAndFeelControl;

/**
 * The control of the BizLaf look and feel.
 */
public class BizLafControl extends CezanneLookAndFeelControl {

	@Override
	public String getLookAndFeelClassName() {
		return BizLafLookAndFeel.class.getName();
	}
}
