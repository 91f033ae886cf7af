/*
 * Supplies the content-area region delegate of a tabbed pane UI. It registers with its owning
 * CezanneTabbedPaneUI under the tabbed-pane content region. Each time styles are installed, it
 * reads that region's insets from the context into a field, which getContentInsets returns. The
 * nested Creator builds an instance for a given delegator.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneContent;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Insets;

import javax.swing.JTabbedPane;

@CodeGroup("cezanne-core")
@PrivateAPI
public class CezanneTabbedPaneContentUI extends SubRegionDelegate<CezanneTabbedPaneUI, JTabbedPane> implements
		CezannePropertiesTabbedPaneContent {

	public CezanneTabbedPaneContentUI(CezanneTabbedPaneUI delegator) {
		super(delegator, CezanneSwingRegions.TABBED_PANE_CONTENT);
	}
	
	@Override
	public void installStyle(CezanneContext<JTabbedPane> context, boolean reinstall) {
		// The current insets are handed to getInsets and whatever comes back replaces the field,
		// so the field stays null until the first style install.
		contentInsets = context.getInsets(contentInsets);
	}

	protected Insets contentInsets;
	
	public Insets getContentInsets() {
		return contentInsets;
	}

	@PrivateAPI
	public static class Creator {
		
		@PrivateAPI
		public CezanneTabbedPaneContentUI create(CezanneTabbedPaneUI delegator) {
			return new CezanneTabbedPaneContentUI(delegator);
		}
	}
}
