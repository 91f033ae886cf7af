/*
 * Computes menu item layout with one reusable MenuItemLayout and paints the check icon, icon,
 * text, accelerator and arrow icon at the bounds it produces. Items inside a JPopupMenu share a
 * ComponentStateCounter stored as a client property of that menu, so one item's layout can depend
 * on its siblings. resetLayout clears that shared state, and paintIconColumn reads it to size and
 * place the menu's icon column.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.PaintLayer;
import de.gardarix.cezanne.swing.popupmenu.CezannePopupMenuIconColumn;
import de.gardarix.cezanne.swing.properties.CezannePropertiesPopupMenuIconColumn;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.View;

/**
 * Lays out and paints menu items. The layout shared by the items of a popup menu is kept as a client property of that menu.
 */
@CodeGroup("cezanne-core")
public class DefaultMenuItemRenderer implements MenuItemRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * A very large area used when measuring preferred size, so the item's current size does not
	 * limit the result.
	 */
	protected static final Rectangle maxBounds = new Rectangle(0, 0, 32767, 32767);

	/**
	 * One layout object is reused for every item this renderer handles, so each method lays it out
	 * again before reading it. Being transient, it is rebuilt by readObject after deserialization.
	 */
	protected transient MenuItemLayout layout;

	// client property keys: [0] the item's text view, [1] the popup menu's shared layout
	private static final String[] CLIENT_PROPERTY_KEYS = { decrypt(""), decrypt("") };

	/**
	 * XORs each char with one of five keys, chosen by its index modulo 5, and interns the result.
	 */
	private static String decrypt(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 23;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 57;
					break;
				case 3:
					key = 54;
					break;
				default:
					key = 117;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public DefaultMenuItemRenderer() {
		initLayout();
	}

	/**
	 * Rebuilds the transient layout, which default deserialization leaves null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		initLayout();
	}

	protected void initLayout() {
		layout = new MenuItemLayout();
	}

	@Override
	public void resetLayout(JPopupMenu popup) {
		getPopupLayout(popup).reset();
	}

	@Override
	public Dimension getPreferredSize(CezanneRegionUI<?> region) {
		// Measures against maxBounds with the popup's shared state, so the preferred size takes
		// into account what sibling items recorded there.
		JMenuItem item = (JMenuItem) region.getJComponent();
		ComponentStateCounter popupLayout = getItemLayout(item);
		layout.layout(region, popupLayout, maxBounds);
		return layout.getPreferredSize(popupLayout, region);
	}

	/**
	 * Lays out the item within its own bounds before painting.
	 */
	@Override
	public void paint(CezanneRegionUI<?> region, Graphics g) {
		JMenuItem item = (JMenuItem) region.getJComponent();
		Rectangle iconBounds = new Rectangle(0, 0, item.getWidth(), item.getHeight());
		layout.layout(region, getItemLayout(item), iconBounds);

		// Each part is painted only when it exists and the layout gave it a non-empty area.
		if (layout.checkIcon != null && !layout.checkIconBounds.isEmpty()) {
			layout.checkIcon.paintIcon(item, g, layout.checkIconBounds.x,
					layout.checkIconBounds.y);
		}
		if (layout.layoutIcon != null && !layout.iconBounds.isEmpty()) {
			layout.layoutIcon.paintIcon(item, g, layout.iconBounds.x, layout.iconBounds.y);
		}

		if (layout.text != null && !layout.text.isEmpty() && !layout.textBounds.isEmpty()) {
			CezanneContext context = region.getContext();
			// The refreshed context supplies the font and foreground color used for the item text.
			context = context.refresh();
			g.setFont(context.getFont());
			g.setColor(context.getColor(ColorUsage.FOREGROUND));
			// When a View is stored under the first key it renders the text; without one, plain
			// text is painted with the item's mnemonic underline.
			View v = (View) item.getClientProperty(CLIENT_PROPERTY_KEYS[0]);
			if (v != null) {
				v.paint(g, layout.textBounds);
				if (ComponentStateCounter.enabled) {
					context.getGraphicsUtils().paintPlainText(context, g, layout.text,
							layout.textBounds.x, layout.textBounds.y,
							item.getDisplayedMnemonicIndex());
				}
			} else {
				context.getGraphicsUtils().paintPlainText(context, g, layout.text,
						layout.textBounds.x, layout.textBounds.y,
						item.getDisplayedMnemonicIndex());
			}
		}

		CezanneMenuElementAcceleratorUI acceleratorUI = region.getAcceleratorUI();
		if (acceleratorUI != null && layout.acceleratorText != null && !layout.acceleratorText.isEmpty()
				&& !layout.acceleratorBounds.isEmpty()) {
			CezanneContext context = acceleratorUI.getContext();
			context = context.refresh();
			g.setColor(context.getColor(ColorUsage.FOREGROUND));
			g.setFont(context.getFont());
			// Paints the accelerator region's own background first, then its text offset by that
			// region's insets; -1 draws no mnemonic underline.
			context.paintLayer(PaintLayer.BACKGROUND, g, layout.acceleratorBounds.x,
					layout.acceleratorBounds.y, layout.acceleratorBounds.width,
					layout.acceleratorBounds.height);
			Insets insets = context.getInsets(new Insets(0, 0, 0, 0));
			context.getGraphicsUtils().paintPlainText(context, g, layout.acceleratorText,
					layout.acceleratorBounds.x + insets.left, layout.acceleratorBounds.y
							+ insets.top, -1);
		}
		if (layout.arrowIcon != null && !layout.arrowIconBounds.isEmpty()) {
			layout.arrowIcon.paintIcon(item, g, layout.arrowIconBounds.x,
					layout.arrowIconBounds.y);
		}
	}

	/**
	 * Paints the icon column of the popup menu, either across the whole menu width or only over the column kept in the menu's
	 * shared layout.
	 */
	@Override
	public void paintIconColumn(CezannePopupMenuUI popup, Graphics g) {
		JPopupMenu menu = popup.getJComponent();
		ComponentStateCounter l = getPopupLayout(menu);
		// Nothing is painted while the shared layout reports the column as inactive.
		if (!l.isActive()) {
			return;
		}
		Insets insets = menu.getInsets();
		Rectangle bounds = new Rectangle();
		CezannePopupMenuIconColumn icon = popup.getHandler();
		if (l.isSolelyActive() && CezannePropertiesPopupMenuIconColumn.FULL_WIDTH.get(icon.getContext()).booleanValue()) {
			bounds.x = insets.left;
			bounds.y = 0;
			bounds.width = menu.getWidth() - insets.left - insets.right;
			bounds.height = menu.getHeight();
			if (!ComponentStateCounter.enabled) {
				icon.setBounds(bounds);
				icon.paintRegion(g);
				return;
			}
		}
		// Otherwise the column takes the width stored for the active slot and starts after the
		// shared extent from the left inset. In right-to-left menus it is mirrored, e.g. menu
		// width 200 with x 10 and width 24 gives x 166.
		bounds.width = l.getLevel(ComponentStateCounter.activeSlot);
		bounds.height = menu.getHeight();
		bounds.y = 0;
		bounds.x = insets.left + l.getExtent();
		if (!Util.isLeftToRight(menu)) {
			bounds.x = menu.getWidth() - bounds.x - bounds.width;
		}
		icon.setBounds(bounds);
		icon.paintRegion(g);
	}

	/**
	 * Created on first use and stored on the menu, so all of its items and later calls share one
	 * instance until the property is replaced.
	 */
	protected ComponentStateCounter getPopupLayout(JPopupMenu menu) {
		ComponentStateCounter l = (ComponentStateCounter) menu
				.getClientProperty(CLIENT_PROPERTY_KEYS[1]);
		if (l == null) {
			l = new ComponentStateCounter();
			menu.putClientProperty(CLIENT_PROPERTY_KEYS[1], l);
		}
		return l;
	}

	/**
	 * Items outside a popup get a new counter on each call, so nothing is shared between items or
	 * kept between calls.
	 */
	protected ComponentStateCounter getItemLayout(JMenuItem item) {
		Container parent = item.getParent();
		if (parent instanceof JPopupMenu) {
			return getPopupLayout((JPopupMenu) parent);
		}
		return new ComponentStateCounter();
	}
}
