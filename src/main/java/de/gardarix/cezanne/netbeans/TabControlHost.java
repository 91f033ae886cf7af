package de.gardarix.cezanne.netbeans;

import de.gardarix.cezanne.netbeans.ui.ArrowButtonUI;
import de.gardarix.cezanne.netbeans.ui.TabControlPanel;
import de.gardarix.util.integrated.CodeGroup;

import org.netbeans.swing.tabcontrol.plaf.TabControlButton;

/**
 * The tab displayer delegate that holds the control buttons of a NetBeans tab control.
 */
@CodeGroup("cezanne-netbeans")
public interface TabControlHost {

	/**
	 * @return the position of the button in the tab control: one of the ids of {@link TabControlButton}
	 */
	int getButtonPosition(TabControlButton button);

	/**
	 * @return the delegate of the button at the given position, or null if the control has none
	 */
	ArrowButtonUI getArrowButtonUI(int position);

	/**
	 * Takes the panel that holds the control buttons from now on.
	 */
	void setControlPanel(TabControlPanel panel);
}
