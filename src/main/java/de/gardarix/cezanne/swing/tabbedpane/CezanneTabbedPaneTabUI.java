package de.gardarix.cezanne.swing.tabbedpane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.CezanneTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTabbedPaneTab;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.text.View;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneTabbedPaneTabUI extends SubRegionDelegate<CezanneTabbedPaneUI, JTabbedPane> implements CezannePropertiesTabbedPaneTab {
	
	/** Margin between icon and text. */
	protected int textIconGap;
	
	/** Alignment of icon and text. */
	protected int iconAlignment;
	
	/** Font of the tab texts. */
	protected Font font;
	
	/** Empty space at the end of each tab. */
	protected int tabSpacing;
	
	/**
	 * Shift of the tab for selection bringing the selected tab out of the
	 * tab row.
	 */
	protected int tabShift;
	
	/** Inset between the bounds of a single tab and its content. */
	protected Insets contentInsets;
	
	/** If the rollover state should be regarded. */
	protected boolean rolloverEnabled;
	
	/** Margin between tab edge and text. */
	protected Insets margin;
	
	/**
	 * Tab number of the current rendering process, or -1 if no rendering is
	 * performed.
	 */
	protected int renderingTab;
	
	/** Bounds of the icon. */
	protected Rectangle iconBounds = new Rectangle();
	
	/** Bounds of the text. */
	protected Rectangle textBounds = new Rectangle();
	
	/** Bounds of the tab. */
	protected Rectangle tabBounds;
	
	private static final String viewPropertyKey;
	
	static {
		// Decodes the key of the client property that holds the tab's text view.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 64;
				break;
			case 1:
				key = 9;
				break;
			case 2:
				key = 83;
				break;
			case 3:
				key = 7;
				break;
			default:
				key = 17;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		viewPropertyKey = new String(chars).intern();
	}
	
	/**
	 * Constructs a new tab UI connected to the specified tabbed pane UI.
	 * @param tabbedPaneUI the tabbed pane UI.
	 */
	public CezanneTabbedPaneTabUI(CezanneTabbedPaneUI tabbedPaneUI) {
		super(tabbedPaneUI, CezanneSwingRegions.TABBED_PANE_TAB);
	}
	
	@PrivateAPI
	public int getRenderingTabIndex() {
		return this.renderingTab;
	}
	
	@Override
	public Color getColor2(ColorUsage usage) {
		Color result = null;
		
		if (this.renderingTab != -1) {
			switch(usage) {
			case FOREGROUND:
				result = this.getJComponent().getForegroundAt(this.renderingTab);
				if (result == this.getJComponent().getForeground()) {
					// No tab dependent foreground color was installed.
					result = null;
				}
				break;
			case BACKGROUND:
				result = this.getJComponent().getBackgroundAt(this.renderingTab);
				if (result == this.getJComponent().getBackground()) {
					// No tab dependent background color was installed.
					result = null;
				}
				break;
			}
		}
		
		if (result == null) {
			return super.getColor2(usage);
		} else {
		    return result;
		}
	}
	
	@Override
	public int getRegionState() {
		JTabbedPane pane = this.componentUI.getJComponent();
		int state = 0;
		
		if (this.renderingTab == -1 || this.renderingTab >= pane.getTabCount()) {
			return 0;
		}
		
		boolean enabled = pane.isEnabled() && pane.isEnabledAt(this.renderingTab);
		boolean selected = (pane.getSelectedIndex() == this.renderingTab);
		
		if (enabled) {
			if (this.isRollover() && this.rolloverEnabled) {
				// rollover
				state |= 2;
			}
			
			if (pane.hasFocus() && selected) {
				// focus
				state |= 8;
			}
		} else {
			// disabled
			state |= 1;
		}
		
		if (selected) {
			// selection
			state |= 0x10;
		}
		
		return state;
	}
	
	@Override
	public boolean isRollover() {
		return this.componentUI.getRolloverTab() == this.renderingTab;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void installStyle(CezanneContext<JTabbedPane> context, boolean highlight) {
		// look up properties
		this.margin = context.getInsets(this.margin);
		this.iconAlignment = alignment.get(context);
		this.font = textFont.get(context);
		this.tabSpacing = spacing.get(context);
		this.textIconGap = gap.get(context);
		this.rolloverEnabled = rollover.get(context);
		this.tabShift = shift.get(context);
		this.contentInsets = padding.get(context);
		this.componentUI.setTabOverlap(tabOverlap.get(context));
		this.componentUI.setTabRunOverlap(tabRunOverlap.get(context));
		
		switch(this.componentUI.getJComponent().getTabPlacement()) {
		case SwingConstants.LEFT:
		case SwingConstants.RIGHT:
			this.tabShift = 0;
			break;
		case SwingConstants.BOTTOM:
			this.tabShift = -this.tabShift;
		}
	}
	
	/**
	 * Paints a single tab.
	 * 
	 * @param graphics the graphics environment.
	 * @param tabPlacement the placement of the tabs of the whole tabbed
	 * pane.
	 * @param tabBounds the bounds of the tab this tab UI is associated with.
	 * @param tabIndex the index of the tab this tab UI is associated with.
	 */
	public void paintTab(Graphics graphics, int tabPlacement, Rectangle tabBounds, int tabIndex) {
		this.renderingTab = tabIndex;
		this.tabBounds = tabBounds;
		
		this.setBounds(tabBounds);
		this.paintRegion(graphics);
	}
	
	@Override
	public void paint(CezanneContext<JTabbedPane> context, Graphics graphics) {
		JTabbedPane pane = this.componentUI.getJComponent();
		Rectangle bounds = this.tabBounds;
		
		if (this.margin != null) {
			bounds = (Rectangle)(bounds.clone());
			bounds.x += this.margin.left;
			bounds.y += this.margin.top;
			bounds.width -= this.margin.left + this.margin.right;
			bounds.height -= this.margin.top + this.margin.bottom;
		}
		int tabPlacement = pane.getTabPlacement();
		// 0x10 is the selection state
		boolean isSelected = ((this.getContext().getState() & 0x10) != 0);
		int tabIndex = this.renderingTab;
		String tabTitle = pane.getTitleAt(tabIndex);
		Font font = this.getContext().getFont();
		FontMetrics fontMetrics = this.getFontMetrics(font);
		Icon icon = this.componentUI.getIconForTab(tabIndex);
		
		String clippedTitle = this.layoutTabLabel(tabPlacement, fontMetrics, tabIndex, tabTitle, icon, bounds, this.iconBounds, this.textBounds, isSelected);
		
		if (isSelected) {
			graphics.translate(0, -this.tabShift);
		}
		
		if (pane.getTabComponentAt(tabIndex) == null) {
			this.paintTabText(graphics, tabPlacement, font, tabIndex, clippedTitle, this.textBounds, isSelected);
			this.paintTabIcon(graphics, tabPlacement, tabIndex, icon, this.iconBounds, isSelected);
		}
		if (isSelected) {
			graphics.translate(0, this.tabShift);
		}
	}
	
	/**
	 * Lays out the tab's icon and text.
	 * 
	 * @param tabPlacement the placement of the tabs (part of the tabbed pane's 
	 * configuration).
	 * @param metrics the font metrics.
	 * @param tabIndex the index of the associated tab.
	 * @param tabTitle the tab's title text.
	 * @param icon the tab's icon.
	 * @param viewBounds the bounds of the compoent.
	 * @param iconBounds the bounds of the icon.
	 * @param labelBounds the bounds of the label.
	 * @param isSelected Determines if the tab is selected.
	 *
	 * @return The clipped text.
	 */
	protected String layoutTabLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String tabTitle, Icon icon, Rectangle viewBounds, Rectangle iconBounds, Rectangle labelBounds, boolean isSelected) {
		View view = this.componentUI.getTextViewForTab(tabIndex);
		
		if (view != null) {
			this.componentUI.getJComponent().putClientProperty(CezanneTabbedPaneTabUI.viewPropertyKey, view);
		}
		
		iconBounds.x = iconBounds.y = labelBounds.x = labelBounds.y = 0;
		
		String tabTitleResult;
		if (icon == null || tabTitle == null || tabTitle.equals("")) {
			tabTitleResult = this.getContext()
				.getGraphicsUtils()
				.layoutText(
					this.getContext(),
					metrics, tabTitle, icon,
					this.iconAlignment,
					0,
					10,
					11,
					viewBounds,
					iconBounds,
					labelBounds,
					this.textIconGap);
		} else {
			tabTitleResult = this.getContext()
				.getGraphicsUtils()
				.layoutText(
					this.getContext(),
					metrics,
					tabTitle,
					icon,
					this.iconAlignment,
					0,
					11,
					0,
					viewBounds,
					iconBounds,
					labelBounds,
					this.textIconGap);
			
		}
		
		this.componentUI.getJComponent().putClientProperty(CezanneTabbedPaneTabUI.viewPropertyKey, null);
		
		return tabTitleResult;
	}
	
	/**
	 * Paints the tab's icon.
	 * 
	 * @param graphics the graphics environment.
	 * @param tabPlacement the placement of the tabs.
	 * @param tabIndex the index of the associated tab.
	 * @param icon the icon to paint.
	 * @param iconBounds the bounds of the icon.
	 * @param isSelected Determines if the tab is selected or not.
	 */
	protected void paintTabIcon(Graphics graphics, int tabPlacement, int tabIndex, Icon icon, Rectangle iconBounds, boolean isSelected) {
		if (icon != null) {
			icon.paintIcon(this.componentUI.getJComponent(), graphics, iconBounds.x, iconBounds.y);
		}
	}
	
	/**
	 * Paints the tab's text.
	 * 
	 * @param graphics the graphics environment.
	 * @param tabPlacement the placement of the tabs.
	 * @param font the font to use.
	 * @param tabIndex the index of the associated tab.
	 * @param title the (clipped) title of the tab.
	 * @param textBounds the bounds of the text.
	 * @param isSelected Determines if the tab is selected or not.
	 */
	protected void paintTabText(Graphics graphics, int tabPlacement, Font font, int tabIndex, String title, Rectangle textBounds, boolean isSelected) {
		graphics.setFont(font);
		View v = this.componentUI.getTextViewForTab(tabIndex);
		if (v != null) {
			v.paint(graphics, textBounds);
		} else {
			int mnemIndex = this.componentUI.getJComponent().getDisplayedMnemonicIndexAt(tabIndex);
			
			graphics.setColor(this.getContext().getColor(ColorUsage.FOREGROUND));
			this.getContext().getGraphicsUtils().paintPlainText(this.getContext(), graphics, title, textBounds, mnemIndex);
		}
	}
	
	public Insets getMargin() {
		return this.margin;
	}
	
	/**
	 * Returns the preferred width of a tab.
	 * 
	 * @param tabIndex the associated tab.
	 * 
	 * @return The width.
	 */
	public int getTabWidth(int tabIndex) {
		boolean oldRender = DebugFlags.BASIC_TABBEDPANE_PREFERRED_SIZE;
		int tabWidth = 0;
		JTabbedPane pane = this.componentUI.getJComponent();
		Component tabComponent = pane.getTabComponentAt(tabIndex);
		
		if (tabComponent != null) {
			tabWidth += tabComponent.getPreferredSize().width;
		} else {
			Icon icon = this.componentUI.getIconForTab(tabIndex);
			
			if (icon != null) {
				tabWidth += icon.getIconWidth();
			}
			
			int textWidth = 0;
			
			View view = this.componentUI.getTextViewForTab(tabIndex);
			
			if (view != null) {
				// html view x direction
				textWidth = (int)view.getPreferredSpan(View.X_AXIS);
				if (oldRender == true) {
					String title = pane.getTitleAt(tabIndex);
					textWidth = this.getContext().getGraphicsUtils().getStringWidth(pane, this.getFontMetrics(this.getTabFont()), title);
				}
			} else {
				String title = pane.getTitleAt(tabIndex);
				textWidth = this.getContext().getGraphicsUtils().getStringWidth(pane, this.getFontMetrics(this.getTabFont()), title);
			}
			
			if (textWidth > 0) {
				if (tabWidth > 0) {
					tabWidth += this.textIconGap;
				}
				tabWidth += textWidth;
			}
		}
		
		Insets borderInsets = this.componentUI.getTabInsets();
		tabWidth += (borderInsets.left + borderInsets.right);
		
		return tabWidth;
	}
	
	/**
	 * Returns the preferred height of a tab.
	 * 
	 * @param tabIndex the associated tab.
	 * 
	 * @return The height.
	 */
	public int getTabHeight(int tabIndex) {
		boolean oldRender = DebugFlags.BASIC_TABBEDPANE_PREFERRED_SIZE;
		int tabHeight = 0;
		JTabbedPane pane = this.componentUI.getJComponent();
		Component tabComponent = pane.getTabComponentAt(tabIndex);
		
		if (tabComponent != null) {
			tabHeight = tabComponent.getPreferredSize().height;
			if (oldRender == false) {
				Insets borderInsets = this.componentUI.getTabInsets();
				return tabHeight + (borderInsets.top + borderInsets.bottom);
			}
		}

		View view = this.componentUI.getTextViewForTab(tabIndex);
		
		if (view != null) {
			// html view y direction
			tabHeight = (int)view.getPreferredSpan(View.Y_AXIS);
			if (oldRender == true) {
				tabHeight = this.getFontMetrics(this.getTabFont()).getHeight();
			}
		} else {
			tabHeight = this.getFontMetrics(this.getTabFont()).getHeight();
		}
		
		Icon icon = this.componentUI.getIconForTab(tabIndex);
		
		if (icon != null) {
			tabHeight = Math.max(tabHeight, icon.getIconHeight());
		}

		Insets borderInsets = this.componentUI.getTabInsets();
		tabHeight += (borderInsets.top + borderInsets.bottom);
		
		return tabHeight;
	}
	
	/**
	 * Returns the font used for the tabs.
	 * @return the font.
	 */
	public Font getTabFont() {
		Font tabFont = this.font;
		
		if (tabFont == null) {
			tabFont = this.getContext().getFont();
		}
		
		return tabFont;
	}
	
	/**
	 * Return the metric of a font.
	 * 
	 * @param font the font to get the metrics for.
	 * 
	 * @return The metric.
	 */
	protected FontMetrics getFontMetrics(Font font) {
		return this.getContext().getGraphicsUtils().getFontMetrics(this.getJComponent(), font);
	}
	
	/**
	 * Returns the empty space between two tabs.
	 * 
	 * @return The space.
	 */
	public int getTabSpacing() {
		return this.tabSpacing;
	}
	
	/**
	 * 
	 * @return Insets between tab edge and tab content.
	 */
	public Insets getContentInsets() {
		return this.contentInsets;
	}
	
	/**
	 * Returns the baseline of the tab text.
	 * 
	 * @return The baseline.
	 */
	public int getTextBaseline()  {
		FontMetrics metrics = this.getFontMetrics(this.getTabFont());
		int textHeight = metrics.getHeight();
        int textAscent = metrics.getAscent(); 
		int tabHeightDelta = this.componentUI.getMaxTabHeight() - this.margin.top - this.margin.bottom;
		int baselineOffset = (tabHeightDelta / 2) - (textHeight / 2) + textAscent;
		int baseline = baselineOffset + this.componentUI.getTabAreaOffset() + this.margin.top;
		
		return baseline;
	}
	
	/**
	 * Sets the alignment of the tab.
	 * 
	 * @param alignment the new alignment.
	 */
	public void setIconAlignment(int alignment) {
	    this.iconAlignment = alignment;
	}
}
