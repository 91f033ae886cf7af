package de.gardarix.cezanne.jide;

import com.jidesoft.plaf.basic.ThemePainter;
import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneGraphicsUtils;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.AttachedUIInstaller;
import de.gardarix.cezanne.jide.ui.CezanneJideCollapsiblePaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneAUI;
import de.gardarix.cezanne.jide.ui.CezanneJideTabbedPaneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTableHeader;
import de.gardarix.cezanne.util.BlankImageIcon;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.lang.reflect.Method;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.TabbedPaneUI;

/**
 * A {@link ThemePainter} which paints through the attached Cezanne UI of a
 * component where there is one, and delegates to a JIDE theme painter
 * otherwise.
 *
 * @see ThemePainter
 */
@CodeGroup({ "cezanne-jide-common", "cezanne-jide-components", "cezanne-jide-dock" })
public class CezanneJideThemePainter implements ThemePainter {

    protected CezanneJideExtension extension;
    protected ThemePainter delegate;
    protected DelegateMethodInvoker popupSeparatorInvoker;
    protected DelegateMethodInvoker statusSeparatorInvoker;
    protected DelegateMethodInvoker toolSeparatorInvoker;

    /**
     * Creates a new {@link ThemePainter} for the JIDE extension, delegating to
     * the JIDE theme painter.
     *
     * @param extension the JIDE extension
     * @param delegate a JIDE theme painter
     */
    public CezanneJideThemePainter(CezanneJideExtension extension,
            ThemePainter delegate) {
        this.extension = extension;
        this.delegate = delegate;
    }

    /**
     * {@inheritDoc}
     */
    public void paintButtonBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        paintButtonBackground(context, g, bounds, orientation, state, true);
    }

    /** {@inheritDoc} */
    @Override
    public void paintButtonBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state,
            boolean paintingCommandBar) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds,
                paintingCommandBar, state)) {
            delegate.paintButtonBackground(context, g, bounds, orientation,
                    state, paintingCommandBar);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintHeaderBoxBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintHeaderBoxBackground(context, g, bounds, orientation,
                    state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintDividerBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintDividerBackground(context, g, bounds, orientation,
                    state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintGripper(JComponent context, Graphics g, Rectangle bounds,
            int orientation, int state) {
        if (CezanneUtil.getCezanneUI(context) != null) {
            // don't delegate if Cezanne is handling the painting already
        } else {
            delegate.paintGripper(context, g, bounds, orientation, state);
        }
    }

    public Color getCollapsiblePaneContentBackground() {
        return CezanneUtil.BACKGROUND;
    }

    /** {@inheritDoc} */
    @Override
    public ImageIcon getCollapsiblePaneTitleButtonBackground() {
        return delegate.getCollapsiblePaneTitleButtonBackground();
    }

    /** {@inheritDoc} */
    @Override
    public ImageIcon getCollapsiblePaneTitleButtonBackgroundEmphasized() {
        return delegate.getCollapsiblePaneTitleButtonBackgroundEmphasized();
    }

    public Color getCollapsiblePaneTitleForeground() {
        return titleColor;
    }

    public Color getCollapsiblePaneTitleForegroundEmphasized() {
        return titleColor;
    }

    public Color getCollapsiblePaneFocusTitleForeground() {
        return titleColor;
    }

    public Color getCollapsiblePaneFocusTitleForegroundEmphasized() {
        return titleColor;
    }

    public ImageIcon getCollapsiblePaneUpIcon() {
        return paneIcon;
    }

    public ImageIcon getCollapsiblePaneUpIconEmphasized() {
        return paneIcon;
    }

    public ImageIcon getCollapsiblePaneUpMask() {
        return getCollapsiblePaneUpIcon();
    }

    public ImageIcon getCollapsiblePaneDownIcon() {
        return paneIcon;
    }

    public ImageIcon getCollapsiblePaneDownIconEmphasized() {
        return paneIcon;
    }

    public ImageIcon getCollapsiblePaneDownMask() {
        return getCollapsiblePaneDownIcon();
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePaneTitlePaneBackground(JComponent context,
            Graphics g, Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(getCollapsiblePaneUI(context), g, bounds, true,
                state)) {
            delegate.paintCollapsiblePaneTitlePaneBackground(context, g, bounds,
                    orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePaneTitlePaneBackgroundEmphasized(
            JComponent context, Graphics g, Rectangle bounds, int orientation,
            int state) {
        if (!paintAttachedUI(getCollapsiblePaneUI(context), g, bounds, true,
                state)) {
            delegate.paintCollapsiblePaneTitlePaneBackgroundEmphasized(context,
                    g, bounds, orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePaneTitlePaneBackgroundPlain(JComponent context,
            Graphics g, Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(getCollapsiblePaneUI(context), g, bounds, true,
                state)) {
            delegate.paintCollapsiblePaneTitlePaneBackgroundPlain(context, g,
                    bounds, orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePaneTitlePaneBackgroundPlainEmphasized(
            JComponent context, Graphics g, Rectangle bounds, int orientation,
            int state) {
        if (!paintAttachedUI(getCollapsiblePaneUI(context), g, bounds, true,
                state)) {
            delegate.paintCollapsiblePaneTitlePaneBackgroundPlainEmphasized(
                    context, g, bounds, orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePaneTitlePaneBackgroundSeparator(
            JComponent context, Graphics g, Rectangle bounds, int orientation,
            int state) {
        if (!paintAttachedUI(getCollapsiblePaneUI(context), g, bounds, true,
                state)) {
            delegate.paintCollapsiblePaneTitlePaneBackgroundSeparator(context,
                    g, bounds, orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePaneTitlePaneBackgroundSeparatorEmphasized(
            JComponent context, Graphics g, Rectangle bounds, int orientation,
            int state) {
        if (!paintAttachedUI(getCollapsiblePaneUI(context), g, bounds, true,
                state)) {
            delegate.paintCollapsiblePaneTitlePaneBackgroundSeparatorEmphasized(
                    context, g, bounds, orientation, state);
        }
    }

    /**
     * Returns the {@link CezanneUI} for the title pane of the attached
     * collapsible pane.
     *
     * @param context the collapsible pane
     *
     * @return the UI of the attached title pane, or {@code null} if the
     *    attached UI is not a collapsible pane UI
     */
    protected CezanneUI<JComponent> getCollapsiblePaneUI(JComponent context) {
        CezanneAttachedUI parent = CezanneUtil.getAttachedUI(context);
        if (parent instanceof CezanneJideCollapsiblePaneAUI) {
            return ((CezanneJideCollapsiblePaneAUI) parent).getTitlePaneUI();
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public void paintCollapsiblePanesBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintCollapsiblePanesBackground(context, g, bounds,
                    orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintTabAreaBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        JideTabbedPane tabbedPane = (JideTabbedPane) context;
        TabbedPaneUI ui = tabbedPane.getUI();
        if ((ui instanceof CezanneJideTabbedPaneUI)
                && !((CezanneJideTabbedPaneUI) ui).isPainting()) {
            // only paint while the Cezanne UI is painting
            return;
        }

        // see if this is handled by Cezanne
        CezanneJideTabbedPaneAUI tbUI
                = (CezanneJideTabbedPaneAUI) CezanneUtil.getAttachedUI(tabbedPane);
        if ((tbUI != null) && paintAttachedUI(tbUI.getTabAreaUI(), g, bounds, true,
                state)) {
            return;
        }

        delegate.paintTabAreaBackground(context, g, bounds, orientation,
                state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintTabBackground(JComponent context, Graphics g, Shape shape,
            Color[] colors, int orientation, int state) {
        // the tab UI of the attached tabbed pane paints the tab, using the
        // bounds of the shape and the state
        JideTabbedPane tb = (JideTabbedPane) context;
        CezanneJideTabbedPaneAUI tbUI = (CezanneJideTabbedPaneAUI) CezanneUtil.getAttachedUI(tb);
        if (tbUI != null) {
            tbUI.getTabUI().paintTab(g, shape.getBounds(), mapRegionState(state));
            return;
        }

        delegate.paintTabBackground(context, g, shape, colors, orientation,
                state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintTabContentBorder(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        // see if this is handled by Cezanne
        JideTabbedPane tb = (JideTabbedPane) context;
        CezanneJideTabbedPaneAUI tbUI = (CezanneJideTabbedPaneAUI) CezanneUtil.getAttachedUI(tb);
        if ((tbUI != null)
                && paintAttachedUI(tbUI.getTabContentPaneUI(), g, bounds, true, state)) {
            return;
        }

        delegate.paintTabContentBorder(context, g, bounds, orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintSidePaneItemBackground(JComponent context, Graphics g,
            Rectangle bounds, Color[] colors, int orientation, int state) {
        delegate.paintSidePaneItemBackground(context, g, bounds, colors,
                orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintDockableFrameBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, false, state)) {
            delegate.paintDockableFrameBackground(context, g, bounds,
                    orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintDockableFrameTitlePane(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        // attach a UI if the title pane has none yet
        if (CezanneUtil.getAttachedUI(context) == null) {
            AttachedUIInstaller.install(context);
        }
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintDockableFrameTitlePane(context, g, bounds,
                    orientation, state);
        }
    }

    public Color getDockableFrameTitleBarActiveForeground() {
        return UIManager.getColor(strings[1]);
    }

    public Color getDockableFrameTitleBarInactiveForeground() {
        return UIManager.getColor(strings[4]);
    }

    public Color getTitleBarBackground() {
        return UIManager.getColor(strings[0]);
    }

    /** {@inheritDoc} */
    @Override
    public void paintCommandBarBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintCommandBarBackground(context, g, bounds, orientation,
                    state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintFloatingCommandBarBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintFloatingCommandBarBackground(context, g, bounds,
                    orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintCommandBarTitlePane(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        delegate.paintCommandBarTitlePane(context, g, bounds, orientation,
                state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintStatusBarBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        // an attached UI paints the status bar itself
        ComponentUI ui = CezanneUtil.getAttachedComponentUI(context);
        if (ui != null) {
            ui.update(g, context);
        } else {
            delegate.paintStatusBarBackground(context, g, bounds, orientation,
                    state);
        }
    }

    /**
     * Paints the status bar separator through the attached UI, or else through
     * the separator painting method of the delegate, which is looked up by
     * reflection.
     *
     * @see #jidePaintStatusBarSeparator(JComponent, Graphics, Rectangle, int, int)
     *
     * @param context the status separator
     * @param g graphics context
     * @param bounds the bounds of the region to paint
     * @param orientation the orientation
     * @param state additional state information
     */
    @ReflectionTarget
    public void paintStatusBarSeparator(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            jidePaintStatusBarSeparator(context, g, bounds, orientation, state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintChevronBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (!paintAttachedUI(CezanneUtil.getAttachedUI(context), g, bounds, true, state)) {
            delegate.paintChevronBackground(context, g, bounds, orientation,
                    state);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void paintChevronMore(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        delegate.paintChevronMore(context, g, bounds, orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintChevronOption(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        delegate.paintChevronOption(context, g, bounds, orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintFloatingChevronOption(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        delegate.paintFloatingChevronOption(context, g, bounds, orientation,
                state);
    }

    /**
     * Derives the smaller font used for the number of a sorted column.
     *
     * @see #measureHeaderCell(JComponent, int, Icon, int, boolean)
     * @see #paintSortableTableHeaderColumn(JComponent, Graphics, Rectangle,
     *    int, int, int, Icon, int, Color, boolean)
     */
    protected Font deriveHeaderFont(Component context,
            CezanneContext<?> cezanneContext) {
        Font font = context.getFont();
        if (font == null && cezanneContext != null) {
            font = cezanneContext.getFont();
        }
        return font != null ? font.deriveFont(0.6f * font.getSize()) : null;
    }

    /**
     * Measures the dimensions of the decoration of a sortable table header
     * cell.
     *
     * @param context the table header
     * @param column not used
     * @param icon an icon to extend the cell dimensions, or {@code null} if
     *    none should be considered
     * @param modelIndex the index whose successor is painted as number, or
     *    {@code -1} for none
     * @param numbered a flag specifying whether to append the size of the
     *    number to the cell size
     *
     * @return the size of the decoration; the position is not specified
     */
    protected Dimension measureHeaderCell(JComponent context, int column,
            Icon icon, int modelIndex, boolean numbered) {
        CezanneContext cezanneContext = null;
        CezanneGraphicsUtils gUtils = CezanneGraphicsUtils.DEFAULT;
        CezanneUI cezanneUI = CezanneUtil.getCezanneUI(context);
        if (cezanneUI != null) {
            cezanneContext = cezanneUI.getContext();
            gUtils = cezanneContext.getGraphicsUtils();
        }

        int w = icon == null ? 0 : icon.getIconWidth();
        int h = icon == null ? 0 : icon.getIconHeight();

        if (numbered && (modelIndex != -1)) {
            // determine the required space to paint the number of the column by
            // deriving an appropriately sized font
            FontMetrics fontMetrics
                    = gUtils.getFontMetrics(context,
                            deriveHeaderFont(context, cezanneContext));
            // measure the string which will be painted
            String numberedModelIndex = String.valueOf(modelIndex + 1);
            int strWidth = gUtils.getStringWidth(context, fontMetrics, numberedModelIndex);
            int fontHeight = gUtils.getFontHeight(fontMetrics);

            // increase the width of the given dimensions
            w += strWidth;
            // adjust the height
            h = Math.max(h, fontHeight);
        }
        return new Dimension(w, h);
    }

    /**
     * Returns the insets which the decoration of a sortable table header cell
     * takes at its left or right side.
     *
     * @param context the table header
     * @param g the graphics context
     * @param cellBounds the bounds of the cell
     * @param column the column index
     * @param modelIndex the model index
     * @param visibleIndex the visible index
     * @param icon an icon
     * @param sortIndex the index whose successor is painted as number
     * @param foreground the color of the number
     * @param numbered whether the number is painted
     *
     * @return the insets, or {@code null} if the decoration is placed north or
     *    south
     */
    public Insets getSortableTableHeaderColumnCellDecoratorInsets(
            JComponent context, Graphics g, Rectangle cellBounds, int column,
            int modelIndex, int visibleIndex, Icon icon, int sortIndex,
            Color foreground, boolean numbered) {
        CezanneDirection iconPosition = CezanneDirection.EAST;
        Insets iconSpacing = CezanneUtil.DEFAULT_INSETS;
        CezanneUI cezanneUI = CezanneUtil.getCezanneUI(context);
        if (cezanneUI != null) {
            CezanneContext cezanneContext = cezanneUI.getContext();
            iconPosition = CezannePropertiesTableHeader.ICON_POSITION
                    .get(cezanneContext);
            iconSpacing = CezannePropertiesTableHeader.ICON_SPACING
                    .get(cezanneContext);
        }

        // no insets for a decoration above or below the text
        if ((iconPosition == CezanneDirection.NORTH)
                || (iconPosition == CezanneDirection.SOUTH)) {
            return null;
        }

        Dimension iconSize = measureHeaderCell(context, visibleIndex, icon,
                sortIndex, numbered);

        // the decoration is at the left side if placed west, else at the right
        boolean iconWest = iconPosition == CezanneDirection.WEST;
        // adjust the indent with the dimensions of the icon
        int iconIndent = iconSize.width + iconSpacing.left
                + iconSpacing.right;

        return new Insets(0, (iconWest ? iconIndent : 0), 0,
                (iconWest ? 0 : iconIndent));
    }

    /**
     * Paints the decoration of a sortable table header column.
     *
     * @param context the table header
     * @param g the graphics context
     * @param cellBounds the bounds of the cell to paint
     * @param column the column index
     * @param modelIndex the model index
     * @param visibleIndex the visible index
     * @param icon an icon
     * @param sortIndex the index whose successor is painted as number
     * @param foreground the color of the number
     * @param numbered whether the number is painted
     */
    @ReflectionTarget
    public void paintSortableTableHeaderColumn(JComponent context, Graphics g,
            Rectangle cellBounds, int column, int modelIndex, int visibleIndex,
            Icon icon, int sortIndex, Color foreground, boolean numbered) {
        boolean toggleFlag = DelegateMethodInvoker.swapped;

        CezanneDirection iconPosition = CezanneDirection.EAST;
        Insets iconSpacing = CezanneUtil.DEFAULT_INSETS;
        CezanneContext cezanneContext = null;
        CezanneGraphicsUtils gUtils = CezanneGraphicsUtils.DEFAULT;
        CezanneUI cezanneUI = CezanneUtil.getCezanneUI(context);
        if (cezanneUI != null) {
            cezanneContext = cezanneUI.getContext();
            gUtils = cezanneContext.getGraphicsUtils();

            iconPosition = CezannePropertiesTableHeader.ICON_POSITION
                    .get(cezanneContext);
            iconSpacing = CezannePropertiesTableHeader.ICON_SPACING
                    .get(cezanneContext);
        }

        // determine the size of this element to divide the bounds, depending
        // on the presence of an icon
        Dimension iconSize = measureHeaderCell(context, visibleIndex, icon,
                sortIndex, numbered);
        // increase with insets
        Util.addInsets(iconSize, iconSpacing);

        // determine the bounds of the decoration within the cell bounds
        Rectangle iconBounds = CezanneUtil.align(cellBounds, iconSize, iconPosition);
        // adjust for insets
        Util.subtractInsets(iconBounds, iconSpacing);

        boolean ltr = Util.isLeftToRight(context);

        int iconWidth = 0;
        if (icon != null) {
            iconWidth = icon.getIconWidth();
            icon.paintIcon(context, g, ltr ? iconBounds.x
                    : iconBounds.x + iconBounds.width - iconWidth,
                    iconBounds.y + (iconBounds.height - icon.getIconHeight()) / 2);
        }

        if (numbered && (sortIndex != -1)) {
            // store the color and font in order to be able to reset them here
            Font font = g.getFont();
            Color color = g.getColor();

            // paint the number with the smaller font
            g.setFont(deriveHeaderFont(context, cezanneContext));
            g.setColor(foreground);

            int strX = ltr ? iconBounds.x + iconWidth : iconBounds.x;
            int strY = iconBounds.y;
            gUtils.paintPlainText(cezanneContext, g,
                    String.valueOf(sortIndex + 1), strX, strY, -1);

            // restore the font and color
            g.setFont(font);
            g.setColor(color);
        }

        if (toggled) {
            DelegateMethodInvoker.swapped = !toggleFlag;
        }
    }

    public static boolean toggled = false;

    /** {@inheritDoc} */
    @Override
    public void fillBackground(JComponent context, Graphics g, Rectangle bounds,
            int orientation, int state, Color background) {
        delegate.fillBackground(context, g, bounds, orientation, state,
                background);
    }

    /** {@inheritDoc} */
    @Override
    public Color getBackgroundDk() {
        return delegate.getBackgroundDk();
    }

    /** {@inheritDoc} */
    @Override
    public Color getBackgroundLt() {
        return delegate.getBackgroundLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getColor(Object context) {
        return delegate.getColor(context);
    }

    /** {@inheritDoc} */
    @Override
    public Color getCommandBarTitleBarBackground() {
        return delegate.getCommandBarTitleBarBackground();
    }

    /** {@inheritDoc} */
    @Override
    public Color getControl() {
        return delegate.getControl();
    }

    /** {@inheritDoc} */
    @Override
    public Color getControlDk() {
        return delegate.getControlDk();
    }

    /** {@inheritDoc} */
    @Override
    public Color getControlLt() {
        return delegate.getControlLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getControlShadow() {
        return delegate.getControlShadow();
    }

    /** {@inheritDoc} */
    @Override
    public Color getGripperForeground() {
        return delegate.getGripperForeground();
    }

    /** {@inheritDoc} */
    @Override
    public Color getGripperForegroundLt() {
        return delegate.getGripperForegroundLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getMenuItemBackground() {
        return delegate.getMenuItemBackground();
    }

    /** {@inheritDoc} */
    @Override
    public Color getMenuItemBorderColor() {
        return delegate.getMenuItemBorderColor();
    }

    /** {@inheritDoc} */
    @Override
    public Color getOptionPaneBannerDk() {
        return delegate.getOptionPaneBannerDk();
    }

    /** {@inheritDoc} */
    @Override
    public Color getOptionPaneBannerForeground() {
        return delegate.getOptionPaneBannerForeground();
    }

    /** {@inheritDoc} */
    @Override
    public Color getOptionPaneBannerLt() {
        return delegate.getOptionPaneBannerLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getSelectionSelectedDk() {
        return delegate.getSelectionSelectedDk();
    }

    /** {@inheritDoc} */
    @Override
    public Color getSelectionSelectedLt() {
        return delegate.getSelectionSelectedLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getSeparatorForeground() {
        return delegate.getSeparatorForeground();
    }

    /** {@inheritDoc} */
    @Override
    public Color getSeparatorForegroundLt() {
        return delegate.getSeparatorForegroundLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getTabAreaBackgroundDk() {
        return delegate.getTabAreaBackgroundDk();
    }

    /** {@inheritDoc} */
    @Override
    public Color getTabAreaBackgroundLt() {
        return delegate.getTabAreaBackgroundLt();
    }

    /** {@inheritDoc} */
    @Override
    public Color getTabbedPaneSelectDk() {
        return delegate.getTabbedPaneSelectDk();
    }

    /** {@inheritDoc} */
    @Override
    public Color getTabbedPaneSelectLt() {
        return delegate.getTabbedPaneSelectLt();
    }

    /** {@inheritDoc} */
    @Override
    public void paintContentBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        // skip when the parent is painted by Cezanne
        if (CezanneCoreJideUtil.isCezannePainted(context.getParent())) {
            return;
        }

        delegate.paintContentBackground(context, g, bounds, orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintMenuItemBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state, boolean pointingDown) {
        delegate.paintMenuItemBackground(context, g, bounds, orientation, state,
                pointingDown);
    }

    /** {@inheritDoc} */
    @Override
    public void paintMenuItemBackground(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        delegate.paintMenuItemBackground(context, g, bounds, orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintMenuShadow(JComponent context, Graphics g, Rectangle bounds,
            int orientation, int state) {
        delegate.paintMenuShadow(context, g, bounds, orientation, state);
    }

    /** {@inheritDoc} */
    @Override
    public void paintSelectedMenu(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        delegate.paintSelectedMenu(context, g, bounds, orientation, state);
    }

    protected boolean paintAttachedUI(CezanneUI<?> c, Graphics g, Rectangle bounds,
            boolean opaque, int additionalState) {
        if (c == null) {
            return false;
        }

        // the region based UIs need their bounds and state adjusted
        if (c instanceof AttachedBaseUI<?>) {
            return paintAttachedRegion((AttachedBaseUI<?>) c, g, bounds, opaque,
                    additionalState);
        }
        if (c instanceof SubRegionDelegate<?, ?>) {
            return paintRegion((SubRegionDelegate<?, ?>) c, g, bounds, opaque,
                    additionalState);
        }

        c.getContext().refresh().paintBackground(g, true, opaque);
        return true;
    }

    protected boolean paintAttachedRegion(AttachedBaseUI<?> ui, Graphics g,
            Rectangle bounds, boolean opaque, int additionalState) {
        boolean toggleFlag = DelegateMethodInvoker.swapped;

        boolean boundsOverridden = ui.isRegionBoundsSet();
        Rectangle previousBounds = boundsOverridden ? ui.getRegionBounds()
                : null;
        boolean stateOverridden = ui.isRegionStateSet();
        int previousState = stateOverridden ? ui.getRegionState()
                : 0xFFFFFF;

        if (bounds != null) {
            ui.setRegionBounds(bounds);
        }

        int mappedState = ui.getRegionState()
                | mapRegionState(additionalState);
        ui.setRegionState(mappedState);

        ui.getContext().refresh().paintBackground(g, true, opaque);

        if (stateOverridden) {
            // resets the state to the initial state
            ui.setRegionState(previousState);
            if (toggleFlag) {
                toggled = !toggled;
                ui.clearRegionState();
            }
        } else {
            // no state was set before, so clear the one set here
            ui.clearRegionState();
        }

        if (boundsOverridden) {
            ui.setRegionBounds(previousBounds);

            if (!toggleFlag) {
                return true;
            }
        }

        // no bounds were set before, so clear the ones set here
        ui.clearRegionBounds();

        return true;
    }

    protected boolean paintRegion(SubRegionDelegate<?, ?> ui, Graphics g,
            Rectangle bounds, boolean opaque, int additionalState) {
        boolean stateOverridden = ui.isRegionStateSet();
        int previousState = stateOverridden ? ui.getRegionState()
                : 0xFFFFFF;

        int mappedState = ui.getRegionState()
                | mapRegionState(additionalState);
        ui.setRegionState(mappedState);

        if (bounds != null) {
            ui.setRegionBounds(bounds);
        }

        ui.getContext().refresh().paintBackground(g, true, opaque);

        if (stateOverridden) {
            // resets the state to the initial state
            ui.setRegionState(previousState);

            if (!DelegateMethodInvoker.swapped) {
                return true;
            }
        }

        // no state was set before, so clear the one set here
        ui.clearRegionState();

        return true;
    }

    /**
     * Maps a JIDE painting state to the region state flags of a Cezanne UI.
     */
    protected int mapRegionState(int additionalState) {
        switch (additionalState) {
            case 1:
                return 4;
            case 2:
                return 2;
            case 3:
                return 16;
            case 4:
                return 1;
            case 5:
                return 17;
            case 6:
                return 3;
            case 7:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Paints the popup menu separator through the separator painting method
     * of the delegate, which is looked up by reflection.
     *
     * @see ThemePainter
     *
     * @param context the JComponent
     * @param g graphics context
     * @param bounds the bounds of the region to paint
     * @param orientation the orientation
     * @param state additional state information
     */
    @ReflectionTarget
    public void paintPopupMenuSeparator(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (popupSeparatorInvoker == null) {
            popupSeparatorInvoker = new DelegateMethodInvoker(
                    ThemePainter.class,
                    new String[] { strings[3], strings[2] },
                    new Class<?>[] { JComponent.class, Graphics.class,
                            Rectangle.class, int.class, int.class });
        }
        // invoke the delegate painting method for the popup menu separator
        popupSeparatorInvoker.invoke(delegate,
                new Object[] { context, g, bounds, orientation, state });
    }

    /** Same as {@link #paintPopupMenuSeparator(JComponent, Graphics, Rectangle, int, int)}. */
    @ReflectionTarget
    public void paintPopupMenuSepartor(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        paintPopupMenuSeparator(context, g, bounds, orientation, state);
    }

    /** Paints the status bar separator through the delegate, found by reflection. */
    @ReflectionTarget
    public void jidePaintStatusBarSeparator(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (statusSeparatorInvoker == null) {
            statusSeparatorInvoker = new DelegateMethodInvoker(
                    ThemePainter.class,
                    new String[] { strings[6], strings[5] },
                    new Class<?>[] { JComponent.class, Graphics.class,
                            Rectangle.class, int.class, int.class });
        }
        // invoke the delegate painting method for the status bar separator
        statusSeparatorInvoker.invoke(delegate,
                new Object[] { context, g, bounds, orientation, state });
    }

    /** Same as {@link #paintStatusBarSeparator(JComponent, Graphics, Rectangle, int, int)}. */
    @ReflectionTarget
    public void paintStatusBarSepartor(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        paintStatusBarSeparator(context, g, bounds, orientation, state);
    }

    /** Paints the tool bar separator through the delegate, found by reflection. */
    @ReflectionTarget
    public void paintToolBarSeparator(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        if (toolSeparatorInvoker == null) {
            toolSeparatorInvoker = new DelegateMethodInvoker(
                    ThemePainter.class,
                    new String[] { strings[7], strings[8] },
                    new Class<?>[] { JComponent.class, Graphics.class,
                            Rectangle.class, int.class, int.class });
        }
        // invoke the delegate painting method for the tool bar separator
        toolSeparatorInvoker.invoke(delegate,
                new Object[] { context, g, bounds, orientation, state });
    }

    /** Same as {@link #paintToolBarSeparator(JComponent, Graphics, Rectangle, int, int)}. */
    @ReflectionTarget
    public void paintToolBarSepartor(JComponent context, Graphics g,
            Rectangle bounds, int orientation, int state) {
        paintToolBarSeparator(context, g, bounds, orientation, state);
    }

    /**
     * Looks up a public method of a class by trying the given names and
     * invokes it reflectively, logging failures instead of throwing.
     */
    protected static class DelegateMethodInvoker {

        @SuppressWarnings("hiding")
        protected static final Logger log =
                Logger.getLogger(DelegateMethodInvoker.class);

        protected Class<?> target;
        protected String[] methodNames;
        protected Class<?>[] paramTypes;
        protected Method method;
        protected boolean resolved;

        public static boolean swapped = false;

        private static final String[] logStrings = new String[] {
            decodeLogString(""),
            decodeLogString(""),
            decodeLogString(""),
            decodeLogString(""),
            decodeLogString(""),
            decodeLogString(""),
        };

        /**
         * Creates a new invoker for a method of the given {@code target} class
         * taking the given {@code paramTypes}.
         *
         * @param target the class which declares the method to invoke
         * @param methodNames the names tried when looking up the method
         * @param paramTypes the types of the parameters of the method
         */
        public DelegateMethodInvoker(Class<?> target,
                String[] methodNames, Class<?>[] paramTypes) {
            this.target = target;
            this.methodNames = methodNames;
            this.paramTypes = paramTypes;
        }

        public void invoke(Object instance, Object[] params) {
            boolean toggleFlag = swapped;
            if (!resolved) {
                for (String methodName : methodNames) {
                    try {
                        // this will throw an exception if the method isn't
                        // contained in the given class
                        method = target.getMethod(methodName, paramTypes);
                    } catch (SecurityException e) {
                        log.warn(this, logStrings[5]
                                + methodName + logStrings[2]
                                + target.getName() + logStrings[3], e);
                    } catch (NoSuchMethodException e) {
                        // try the next name
                    }
                    if (toggleFlag) {
                        break;
                    }
                }

                try {
                    if (method == null) {
                        log.warn(this, logStrings[1]
                                + Arrays.toString(methodNames)
                                + logStrings[0]
                                + target.getName() + logStrings[3]);
                    }
                } catch (SecurityException e) {
                    // rethrow since it can't be handled
                    throw e;
                }

                resolved = true;
            }

            if (method != null) {
                try {
                    method.invoke(instance, params);
                } catch (Throwable t) {
                    log.warn(this, logStrings[4]
                            + method.getName() + logStrings[2]
                            + target.getName() + logStrings[3], t);
                }
            }
        }

        // string decoding of the encoded constants
        private static String decodeLogString(String s) {
            char[] cs = s.toCharArray();
            for (int i = 0; i < cs.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 70;
                        break;
                    case 1:
                        key = 53;
                        break;
                    case 2:
                        key = 7;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 96;
                        break;
                }
                cs[i] = (char) (cs[i] ^ key);
            }
            return new String(cs).intern();
        }
    }

    /**
     * Icon of 12 x 12 pixels returned for the up and down icons and masks of
     * collapsible panes.
     */
    public static final ImageIcon paneIcon = new BlankImageIcon(12, 12);

    /**
     * @see #getCollapsiblePaneTitleForeground()
     * @see #getCollapsiblePaneTitleForegroundEmphasized()
     * @see #getCollapsiblePaneFocusTitleForeground()
     * @see #getCollapsiblePaneFocusTitleForegroundEmphasized()
     */
    protected static final Color titleColor = new ColorUIResource(0x0);

    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    // string decoding of the encoded constants
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 70;
                    break;
                case 2:
                    key = 10;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 120;
                    break;
            }
            cs[i] = (char) (cs[i] ^ key);
        }
        return new String(cs).intern();
    }
}
