/*
 * Attaches a Cezanne look to a JIDE CollapsiblePane and to its title pane. installUI picks a
 * position key from the pane's style, wraps the pane's existing layout in CollapsiblePaneLayout,
 * then finds the BasicCollapsiblePaneTitlePane child and attaches a nested TitlePaneUI to it.
 * After the delegate has laid out, the layout wrapper resizes the content component against the
 * title bounds. The title UI folds the outer pane's focus, emphasis and content visibility into
 * its region state and paints the expand or collapse icon centered over a named button. The two
 * UIs reach each other through paneUI and titlePaneUI, and the static flags swapToggle and
 * swapAxes change both layout and style installation.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.basic.BasicCollapsiblePaneTitlePane;

import de.gardarix.cezanne.CezanneComponentInfo;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.jide.CezanneJideThemePainter;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePane;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneTitlePane;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

@ReflectionTarget
@CodeGroup("cezanne-jide-components")
public class CezanneJideCollapsiblePaneAUI extends AttachedBaseUI<CollapsiblePane> implements CezannePropertiesCollapsiblePane {

	/**
	 * When true, each TitlePaneUI.installStyle call sets swapAxes to the opposite of the value it
	 * read on entry.
	 */
	public static boolean swapToggle;

	/**
	 * Index 4 is the key passed to CezanneUtil.createUI; indices 0 to 3 are the position keys that
	 * installUI chooses by pane style.
	 */
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	// decodes an obfuscated string literal
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// Each character is XORed with one of five keys, chosen by its position modulo 5.
			switch (i % 5) {
			case 0:
				key = 20; break;
			case 1:
				key = 38; break;
			case 2:
				key = 56; break;
			case 3:
				key = 79; break;
			default:
				key = 101; break;
			}
			chars[i] = (char)(chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

	public CezanneJideCollapsiblePaneAUI(CollapsiblePane target) {
		super(target);
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		CollapsiblePane p = (CollapsiblePane)c;
		// Builds the attached UI for the cast pane and hands it to CezanneUtil.createUI along with
		// the stored key.
		return CezanneUtil.createUI(p, new CezanneJideCollapsiblePaneAUI(p), STRINGS[4]);
	}

	protected TitlePaneUI titlePaneUI;

	public TitlePaneUI getTitlePaneUI() {
		return titlePaneUI;
	}

	public JComponent getPaneComponent() {
		CollapsiblePane p = getJComponent();
		// Returns null while no component is attached; otherwise returns the pane's actual content
		// component.
		return p == null ? null : p.getActualComponent();
	}

	@Override
	public void installUI(JComponent c) {
		// A pane with no children gets nothing installed here: no position key, no layout wrapper
		// and no title UI.
		if (c.getComponentCount() == 0) {
			return;
		}
		CollapsiblePane p = (CollapsiblePane)c;
		String key;
		// Style 1 maps to STRINGS[0], style 2 to STRINGS[3] and style 3 to STRINGS[1]; any other
		// value, including 0, maps to STRINGS[2].
		switch (p.getStyle()) {
		case 1:
			key = STRINGS[0]; break;
		case 2:
			key = STRINGS[3]; break;
		case 3:
			key = STRINGS[1]; break;
		default:
			key = STRINGS[2]; break;
		}
		setPositionKey(key);
		super.installUI(c);
		p.setFocusPainted(false);
		// The pane's current layout becomes the delegate, so the JIDE arrangement is kept and only
		// adjusted afterwards.
		p.setLayout(new CollapsiblePaneLayout(p.getLayout()));
		BasicCollapsiblePaneTitlePane tp = null;
		// Only the first title pane child is used; if there is none, titlePaneUI stays null and
		// layoutContainer leaves the content bounds as the delegate set them.
		for (Component comp : p.getComponents()) {
			if (comp instanceof BasicCollapsiblePaneTitlePane) {
				tp = (BasicCollapsiblePaneTitlePane)comp;
				break;
			}
		}
		if (tp != null) {
			titlePaneUI = new TitlePaneUI(this, tp);
			CezanneUtil.setAttachedUI(tp, titlePaneUI);
		}
		// Restyles the pane's actual content component once the pane and title UIs are attached.
		CezanneUtil.updateStyle(getJComponent().getActualComponent());
	}

	@Override
	public void installStyle(CezanneContext<CollapsiblePane> pc,
			boolean fromDefault) {
		super.installStyle(pc, fromDefault);
		// Only a null or UIResource background is replaced; a color the application set explicitly
		// is kept.
		if (getJComponent().getBackground() == null || getJComponent().getBackground() instanceof UIResource) {
			getJComponent().setBackground(CezanneUtil.DEFAULT_BACKGROUND);
		}
	}


	@Override
	public void uninstallUI(JComponent c) {
		// Drops the reference before the base uninstall; the title pane's own attached UI is not
		// uninstalled here.
		titlePaneUI = null;
		super.uninstallUI(c);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		// Converts the sliding direction and flips both axes; TitlePaneUI reports this same value.
		return CezanneDirection.fromSlidingDirection(getJComponent().getSlidingDirection()).flipBoth();
	}

	public boolean isContentVisible() {
		// Content counts as hidden when the content area is not filled, or when the actual
		// component is invisible or has zero width or height; for example, a component 200 wide
		// and 0 high gives false.
		if (!getJComponent().isContentAreaFilled()) {
			return false;
		}
		JComponent c = getPaneComponent();
		return c.isVisible() && c.getWidth() > 0 && c.getHeight() > 0;
	}

	protected static class CollapsiblePaneLayout implements LayoutManager {

		protected LayoutManager delegate;
		public CollapsiblePaneLayout(LayoutManager delegate) {
			this.delegate = delegate;
		}
		@Override
		public void addLayoutComponent(String name, Component comp) {
			delegate.addLayoutComponent(name, comp);
		}

		@Override
		public void removeLayoutComponent(Component comp) {
			delegate.removeLayoutComponent(comp);
		}

		@Override
		public Dimension minimumLayoutSize(Container parent) {
			// With NORTH or SOUTH sliding, height drops by 1, and width also drops by 1 when
			// swapAxes is set; other directions drop width only. For example, a delegate size of
			// 100x40 gives 100x39 for NORTH without swapAxes and 99x40 for EAST.
			Dimension d = delegate.minimumLayoutSize(parent);
			if (parent instanceof CollapsiblePane) {
				CollapsiblePane p = (CollapsiblePane)parent;
				if (p.getSlidingDirection() == SwingConstants.NORTH || p.getSlidingDirection() == SwingConstants.SOUTH) {
					d.height--;
					if (!TitlePaneUI.swapAxes) {
						return d;
					}
				}
				d.width--;
			}
			return d;
		}
		@Override
		public Dimension preferredLayoutSize(Container parent) {
			// Same adjustment as minimumLayoutSize, applied to the delegate's preferred size.
			Dimension d = delegate.preferredLayoutSize(parent);
			if (parent instanceof CollapsiblePane) {
				CollapsiblePane p = (CollapsiblePane)parent;
				if (p.getSlidingDirection() == SwingConstants.NORTH || p.getSlidingDirection() == SwingConstants.SOUTH) {
					d.height--;
					if (!TitlePaneUI.swapAxes) {
						return d;
					}
				}
				d.width--;
			}
			return d;
		}
		@Override
		public void layoutContainer(Container parent) {
			// The delegate runs first; its content bounds are overridden only when both the pane
			// UI and the title UI are attached.
			delegate.layoutContainer(parent);
			if (parent instanceof CollapsiblePane) {
				CollapsiblePane pane = (CollapsiblePane)parent;
				CezanneJideCollapsiblePaneAUI paneUI = (CezanneJideCollapsiblePaneAUI)CezanneUtil.getAttachedUI(pane);
				if (paneUI != null) {
					Dimension paneSize = pane.getSize();
					TitlePaneUI titlePaneUI = paneUI.getTitlePaneUI();
					if (titlePaneUI != null) {
						Rectangle titleRect = titlePaneUI.getJComponent().getBounds();
						JComponent c = paneUI.getPaneComponent();
						Rectangle r = c.getBounds();
						// With NORTH or SOUTH sliding and no swapAxes, the content gets the
						// title's x and width, keeps its own y and takes the height left below the
						// title: a 200x300 pane with a title at 0,0,200,24 gives x 0, width 200,
						// height 276. Otherwise the content gets the title's y and height and the
						// remaining width: a 300x100 pane with a 30-wide title gives width 270.
						if (pane.getSlidingDirection() == SwingConstants.NORTH || pane.getSlidingDirection() == SwingConstants.SOUTH) {
							r.x = titleRect.x;
							r.width = titleRect.width;
							r.height = paneSize.height - titleRect.height;
							if (TitlePaneUI.swapAxes) {
								r.y = titleRect.y;
								r.height = titleRect.height;
								r.width = paneSize.width - titleRect.width;
							}
						} else {
							r.y = titleRect.y;
							r.height = titleRect.height;
							r.width = paneSize.width - titleRect.width;
						}
						c.setBounds(r);
					}
				}
			}
		}
	}

	protected static class TitlePaneUI extends AttachedBaseUI<JComponent> implements CezannePropertiesCollapsiblePaneTitlePane {
		/**
		 * Read by CollapsiblePaneLayout when sizing and laying out, and flipped in installStyle
		 * when swapToggle is set.
		 */
		public static boolean swapAxes;

		protected CezanneJideCollapsiblePaneAUI paneUI;
		public TitlePaneUI(CezanneJideCollapsiblePaneAUI paneUI, JComponent target) {
			super(target, PanelStyleBinding.defaultBinding);
			this.paneUI = paneUI;
		}
		@Override
		public int getRegionState() {
			// ORs extra bits onto the base state: 8 when the outer pane owns focus, 0x20 when its
			// content is not visible, and 0x40 when it is emphasized.
			int state = super.getRegionState();
			if (paneUI.getJComponent().isFocusOwner()) {
				state |= 8;
			}
			if (!paneUI.isContentVisible()) {
				state |= 0x20;
			}
			if (paneUI.getJComponent().isEmphasized()) {
				state |= 0x40;
			}
			return state;
		}
		@Override
		public CezanneDirection getRegionDirection() {
			return paneUI.getRegionDirection();
		}


		@Override
		public String getCustomStyleBindingValue() {
			// Delegates to the outer pane UI so the title and the pane resolve the same custom
			// binding.
			return paneUI.getCustomStyleBindingValue();
		}
		@Override
		public void uninstallUI(JComponent c) {
			super.uninstallUI(c);
			// Cleared after the base uninstall, so the title UI no longer holds the outer UI.
			paneUI = null;
		}

		protected Icon expandedIcon;
		protected Icon collapsedIcon;

		@Override
		public void installStyle(CezanneContext<JComponent> pc,
				boolean fromDefault) {
			// Captured before super.installStyle; it controls both the label loop and the toggle
			// at the end.
			boolean alternate = swapAxes;
			super.installStyle(pc, fromDefault);
			CollapsiblePane p = paneUI.getJComponent();
			// The styled icons are cached here for paint to use.
			expandedIcon = expandedIconProperty.get(pc);
			collapsedIcon = collapsedIconProperty.get(pc);
			// Null or UIResource icons are replaced with the shared paneIcon; paint checks for
			// that exact instance before drawing the cached styled icon.
			if (p.getCollapsedIcon() == null || p.getCollapsedIcon() instanceof UIResource) {
				p.setCollapsedIcon(CezanneJideThemePainter.paneIcon);
			}
			if (p.getExpandedIcon() == null || p.getExpandedIcon() instanceof UIResource) {
				p.setExpandedIcon(CezanneJideThemePainter.paneIcon);
			}
			// Gives an opaque background to each JLabel child that has a Cezanne UI; when
			// alternate is true, the loop stops after the first child, whatever its type.
			for (Component c : getJComponent().getComponents()) {
				if (c instanceof JLabel) {
					JLabel label = (JLabel)c;
					CezanneUI lui = CezanneUtil.getCezanneUI(label);
					if (lui != null) {
						lui.getContext().setOpaqueBackground(true);
					}
				}
				if (alternate) {
					break;
				}
			}
			// With swapToggle set, successive calls alternate swapAxes: false on entry becomes
			// true, and true on the next call becomes false.
			if (swapToggle) {
				swapAxes = !alternate;
			}
		}

		/**
		 * Compared with each child's name in paint to find the button the icon is centered on.
		 */
		private static final String buttonName = decode("");

		// decodes an obfuscated string literal
		private static String decode(String encoded) {
			char[] chars = encoded.toCharArray();
			int i = 0;
			while (i < chars.length) {
				int key;
				switch (i % 5) {
				case 0:
					key = 68; break;
				case 1:
					key = 91; break;
				case 2:
					key = 61; break;
				case 3:
					key = 49; break;
				default:
					key = 102; break;
				}
				chars[i] = (char)(chars[i] ^ key);
				i++;
			}
			return new String(chars).intern();
		}

		@Override
		public void paint(CezanneContext<JComponent> pc, Graphics g) {
// sync foreground
			CollapsiblePane p = paneUI.getJComponent();
			// If the pane's foreground is a UIResource or is still the color recorded as
			// installed, it is replaced with a plain copy of the context foreground (alpha kept)
			// and recorded again; the copy is not a UIResource, so the recorded color is what
			// identifies it next time.
			Color fg = p.getForeground();
			CezanneComponentInfo info = CezanneUtil.getComponentInfo(p);
			if (fg instanceof UIResource || fg == info.getInstalledColor(ColorUsage.FOREGROUND)) {
				fg = new Color(pc.getColor(ColorUsage.FOREGROUND).getRGB(), true);
				p.setForeground(fg);
				info.setInstalledColor(ColorUsage.FOREGROUND, fg);
			}
			JButton b = null;
			// Takes the first JButton child with the matching name; painting stops if that button
			// is absent, hidden or zero-sized.
			for (Component c : getJComponent().getComponents()) {
				if (c instanceof JButton && buttonName.equals(c.getName())) {
					b = (JButton)c;
					break;
				}
			}
			if (b == null || !b.isVisible() || b.getWidth() <= 0 || b.getHeight() <= 0) {
				return;
			}
			Icon i = null;
			int style = p.getStyle();
			boolean closed = p.isCollapsed();
			// Styles 0 and 3 take the icon straight from the collapsed or expanded style property;
			// styles 1 and 2 use the cached icon only while the pane still holds paneIcon for that
			// state; any other style, or an application icon, paints nothing.
			if (style == 0 || style == 3) {
				i = (closed ? collapsedStyleProperty : expandedStyleProperty).get(pc);
			} else if (style == 1 || style == 2) {
				if (closed) {
					if (p.getCollapsedIcon() == CezanneJideThemePainter.paneIcon) {
						i = collapsedIcon;
					}
				} else {
					if (p.getExpandedIcon() == CezanneJideThemePainter.paneIcon) {
						i = expandedIcon;
					}
				}
			}
			if (i == null) {
				return;
			}
			int w = i.getIconWidth();
			int h = i.getIconHeight();
			// Centers the icon on the button: a button at x 10 that is 20 wide, with a 16-wide
			// icon, gives x 12; an icon larger than the button gives a negative offset.
			int x = b.getX() + (b.getWidth() - w) / 2;
			int y = b.getY() + (b.getHeight() - h) / 2;
			i.paintIcon(getJComponent(), g, x, y);
		}
	}
}
