/*
 * Chooses the ComponentUI for panel components. A fixed chain of JIDE type checks gives dedicated
 * UIs to status bars, memory items, combo-box panels, dock, banner, collapsible-body, dashboard,
 * split-pane and breadcrumb components; the first match wins. Any other component gets a UI from
 * CezanneUtil.createUI with the first key. JIDE default and alternate panels also receive an
 * attached UI. The resulting context's region accessor may then be wrapped twice, in order: by
 * NamedRegionAccessor, which fixes the region name, and by CezanneJideRegionAccessor with the
 * second key.
 */
package de.gardarix.cezanne.jide.ui.factory;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDelegatingRegionAccessor;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneRegionAccessor;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.CezanneJideRegionAccessor;
import de.gardarix.cezanne.jide.ui.BannerPanelUI;
import de.gardarix.cezanne.jide.ui.BreadcrumbBarUI;
import de.gardarix.cezanne.jide.ui.CezanneJideAlternatePanelAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideDefaultPanelAUI;
import de.gardarix.cezanne.jide.ui.CollapsiblePaneBodyUI;
import de.gardarix.cezanne.jide.ui.ComboBoxUI2;
import de.gardarix.cezanne.jide.ui.DashboardPanelUI;
import de.gardarix.cezanne.jide.ui.DockPanelUI;
import de.gardarix.cezanne.jide.ui.SplitPaneDividerUI;
import de.gardarix.cezanne.jide.ui.SplitPaneUI;
import de.gardarix.cezanne.jide.ui.MemoryStatusBarItemUI;
import de.gardarix.cezanne.jide.ui.StatusBarUI;
import de.gardarix.cezanne.swing.CezannePanelUI;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

@ReflectionTarget
@CodeGroup("cezanne-jide-common")


public class CezanneJideUiFactoryPanel {
	/**
	 * Filled by the static initializer. uiKeys[0] is passed to createUI for every generic panel,
	 * and uiKeys[1] is handed to CezanneJideRegionAccessor.
	 */
	private static final String[] uiKeys;

	// Decodes the two obfuscated keys by XOR with a repeating five-value pattern.
	static {
		String[] keys = new String[2];
		String[] targetKeys = keys;
		int slot = 0;
		String encoded = "";
		int step = -1;
		decoding: while(true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int index = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while(true) {
				if(state == 0) {
					char[] target = buffer;
					int position = index;
					while(true) {
						char character = target[position];
						int key;
						switch(index % 5) {
							case 0:
								key = 78;
								break;
							case 1:
								key = 16;
								break;
							case 2:
								key = 106;
								break;
							case 3:
								key = 92;
								break;
							default:
								key = 91;
								break;
						}
						target[position] = (char) (character ^ key);
						index++;
						if(limit != 0) {
							break;
						}
						target = buffer;
						position = limit;
					}
					state = 1;
					continue;
				}
				if(limit <= index) {
					String decoded = new String(buffer).intern();
					switch(currentStep) {
						case 0:
							targetKeys[slot] = decoded;
							uiKeys = keys;
							break decoding;
						default:
							targetKeys[slot] = decoded;
							targetKeys = keys;
							slot = 1;
							encoded = "";
							step = 0;
							continue decoding;
					}
				}
				state = 0;
			}
		}
	}


	/**
	 * A delegating accessor that reports one region name for every component, theme and UI.
	 * Anything it does not override is handled by CezanneDelegatingRegionAccessor with the wrapped
	 * accessor.
	 */
	protected static class NamedRegionAccessor
			extends CezanneDelegatingRegionAccessor {

		/**
		 * A public static flag shared by every caller; CezanneJideUiFactoryOptionPane.createUI
		 * writes to it.
		 */
		public static boolean active;

		private static final String regionName;

		// Decodes the obfuscated region name by XOR with a repeating five-value pattern.
		static {
			char[] chars = "".toCharArray();
			int length = chars.length;
			int index = 0;
			int limit = length;
			char[] buffer = chars;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while(true) {
				if(state == 0) {
					char[] target = buffer;
					int position = index;
					while(true) {
						char character = target[position];
						int key;
						switch(index % 5) {
							case 0:
								key = 3;
								break;
							case 1:
								key = 67;
								break;
							case 2:
								key = 99;
								break;
							case 3:
								key = 111;
								break;
							default:
								key = 120;
								break;
						}
						target[position] = (char) (character ^ key);
						index++;
						if(limit != 0) {
							break;
						}
						target = buffer;
						position = limit;
					}
					state = 1;
					continue;
				}
				if(limit <= index) {
					regionName = new String(buffer).intern();
					break;
				}
				state = 0;
			}
		}


		public NamedRegionAccessor(CezanneRegionAccessor accessorParameter) {
			super(accessorParameter);
		}


		@Override
		public String getName(CezanneLookAndFeel themeParameter,
		 Component componentParameter, CezanneUI<?> uiParameter) {
			// All three arguments are ignored; the name set in the static initializer is always
			// returned.
			return(regionName);
		}
	}


	@ReflectionTarget
	public static ComponentUI createUI(JComponent componentParameter) {
		// Order matters because the first matching test returns. For example, the divider test
		// runs before the split-pane test, so a component matching both gets SplitPaneDividerUI.
		if(CezanneCoreJideUtil.isStatusBar(componentParameter)) {
			return(new StatusBarUI());
		} else if(CezanneCoreJideUtil.isMemoryStatusBarItem(componentParameter)) {
			return(new MemoryStatusBarItemUI());
		} else if(CezanneCoreJideUtil.isComboBoxPanel(componentParameter)) {
			return(new ComboBoxUI2());
		} else if(CezanneCoreJideUtil.isDockPanel((Component) componentParameter)) {
			return(new DockPanelUI());
		} else if(CezanneCoreJideUtil.isBannerPanel(componentParameter)) {
			return(new BannerPanelUI());
		} else if(CezanneCoreJideUtil.isCollapsiblePaneBody(componentParameter)) {
			return(new CollapsiblePaneBodyUI());
		} else if(CezanneCoreJideUtil.isDashboardPanel(componentParameter)) {
			return(new DashboardPanelUI());
		} else if(CezanneCoreJideUtil.isSplitPaneDivider(componentParameter)) {
			return(new SplitPaneDividerUI());
		} else if(CezanneCoreJideUtil.isSplitPane(componentParameter)) {
			return(new SplitPaneUI());
		} else if(CezanneCoreJideUtil.isBreadcrumbBar(componentParameter)) {
			return(new BreadcrumbBarUI());
		}

		// The default-panel test runs before the alternate one. If neither matches, null is passed
		// and no attached UI is set up.
		AttachedBaseUI attachedVariable = null;
		if(CezanneCoreJideUtil.isDefaultPanel((Component) componentParameter)) {
			attachedVariable =
			 new CezanneJideDefaultPanelAUI(componentParameter);
		} else if(CezanneCoreJideUtil.isAlternatePanel(componentParameter)) {
			attachedVariable =
			 new CezanneJideAlternatePanelAUI(componentParameter);
		}
		ComponentUI componentVariable = null;
		// The JPanel cast means any component that reaches this point and is not a JPanel throws
		// ClassCastException.
		componentVariable = CezanneUtil.createUI((JPanel)
		 componentParameter, attachedVariable, uiKeys[0]);
		// The named region is applied only when the created UI is a CezannePanelUI. If its context
		// is not installed yet, it is installed on the panel first so there is an accessor to
		// wrap.
		if(componentVariable instanceof CezannePanelUI) {
			if(CezanneCoreJideUtil.usesNamedRegion(componentParameter)) {
				CezannePanelUI tmpUiVariable =
				 (CezannePanelUI) componentVariable;
				CezanneContext<?> contextVariable = tmpUiVariable.getContext();
				if(contextVariable == null) {
					tmpUiVariable.installContext((JPanel) componentParameter);
					contextVariable = tmpUiVariable.getContext();
				}
				contextVariable.setRegionAccessor(new NamedRegionAccessor(
				 contextVariable.getRegionAccessor()));
			}
		}
		// This block has no instanceof test. It relies on createUI having returned a
		// CezannePanelUI; any other type fails the cast with ClassCastException.
		if(CezanneCoreJideUtil.usesJideRegion((Component) componentParameter)) {
			CezannePanelUI tmpUiVariable = (CezannePanelUI) componentVariable;
			CezanneContext<?> contextVariable = tmpUiVariable.getContext();
			if(contextVariable == null) {
				tmpUiVariable.installContext((JPanel) componentParameter);
				contextVariable = tmpUiVariable.getContext();
			}
			// This wrap runs after the named-region wrap. When both apply, the JIDE accessor wraps
			// the NamedRegionAccessor and so sits outermost.
			contextVariable.setRegionAccessor(new CezanneJideRegionAccessor(
			 contextVariable.getRegionAccessor(), uiKeys[1]));
		}
		return(componentVariable);
	}
}
