/*
 * A viewport for the tab area that always reports itself transparent and notifies its owning
 * TabbedPaneUIHelper once its component tree has been validated. The constructor fixes its name,
 * scroll mode and opacity, and validateTree hands control to the owner only after Swing has
 * finished laying out the children.
 */
package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JViewport;
import javax.swing.plaf.UIResource;

/**
 * A transparent viewport for the tab area, which notifies its owner after the
 * component tree has been validated.
 */
@CodeGroup("cezanne-core")
public class TabViewport extends JViewport implements UIResource {
	private static final long serialVersionUID = 1L;

	/**
	 * May be null; validateTree then skips the notification.
	 */
	protected TabbedPaneUIHelper paneOwner;

	private static final String viewportName;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] source = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = source;
				int position = index;
				while (true) {
					char current = target[position];
					int key;
					switch (index % 5) {
					case 0:
						key = 85;
						break;
					case 1:
						key = 126;
						break;
					case 2:
						key = 60;
						break;
					case 3:
						key = 70;
						break;
					default:
						key = 2;
						break;
					}
					target[position] = (char) (current ^ key);
					index++;
					if (limit != 0) {
						break;
					}
					target = source;
					position = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				String s = new String(source).intern();
				viewportName = s;
				break;
			}
			state = 0;
		}
	}

	public TabViewport(TabbedPaneUIHelper paneOwner) {
		super();
		this.paneOwner = paneOwner;
		setName(viewportName);
		// In simple scroll mode Swing repaints the whole visible content on each scroll instead of
		// copying pixels.
		setScrollMode(SIMPLE_SCROLL_MODE);
		setOpaque(false);
	}

	@Override
	public boolean isOpaque() {
		// Returns false whatever setOpaque was given, so whatever lies beneath is painted first.
		return false;
	}

	@Override
	protected void validateTree() {
		super.validateTree();
		// Called after super.validateTree, so the owner sees the finished layout.
		if (paneOwner != null)
			paneOwner.onViewportValidated();
	};
}
