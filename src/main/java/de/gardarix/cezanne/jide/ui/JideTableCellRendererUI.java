/*
 * Styles a JIDE ContextSensitiveTable and a header-cell sub-region of it. On the first paint, the
 * table's default Object renderer is wrapped. The wrapper forwards every render call and stores
 * that call's selected flag in a static field. TableHeaderCellUI reads that field to report its
 * region state. TableUIDelegate creates the header cell in installUI, removes it in uninstallUI,
 * and resets the selection foreground when a particular property changes.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.grid.ContextSensitiveTable;

import de.gardarix.cezanne.CezanneHeaderStyleable;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTableHeaderCell;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Installs a renderer wrapper around the default cell renderer of the
 * {@link ContextSensitiveTable}, which in turn invokes the
 * {@code getTableCellRendererComponent}-method of the original renderer and
 * records whether the rendered cell is selected.
 */
@CodeGroup("cezanne-jide-grids")
public class JideTableCellRendererUI extends CezanneJideTableCellSpanUI {

    /**
     * Span delegate for the table; getJComponent casts, so it must only be installed on a
     * ContextSensitiveTable.
     */
    public static class TableUIDelegate extends CellSpanDelegate implements CezanneHeaderStyleable<JTable> {

        private static final String[] KEYS = {
                JideTableCellRendererUI.unmask("", 123, 97, 78, 54, 71),
                JideTableCellRendererUI.unmask("", 123, 97, 78, 54, 71) };

        /**
         * Non-null only between installUI and uninstallUI, so getHeaderCell returns null outside
         * that window.
         */
        protected TableHeaderCellUI headerCell;

        @Override
        public ContextSensitiveTable getJComponent() {
            return (ContextSensitiveTable) super.getJComponent();
        }

        @Override
        public void installUI(JComponent c) {
            super.installUI(c);
            headerCell = new TableHeaderCellUI(this);
            headerCell.install();
        }

        @Override
        public void uninstallUI(JComponent c) {
            super.uninstallUI(c);
            // Requires a prior installUI, because headerCell is dereferenced here before being
            // cleared.
            headerCell.uninstall();
            headerCell = null;
        }

        public TableHeaderCellUI getHeaderCell() {
            return headerCell;
        }

        @Override
        public Rectangle getRegionBounds() {
            // Bounds start at the origin and cover the whole table, not just a visible part.
            return new Rectangle(getJComponent().getSize());
        }

        @Override
        public String getHeaderName() {
            return KEYS[1];
        }

        @Override
        public String getHeaderTag() {
            return CezanneUtil.getClientPropertiesTag(getJComponent());
        }

        @Override
        public Color getColor(ColorUsage usage) {
            return getContext().getColor(usage, false);
        }

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            String propname = evt.getPropertyName();
            if (CezanneStrings.isEqual(KEYS[0], propname)) {
                ContextSensitiveTable table = getJComponent();
                // The colour is replaced only when it is unset or was installed as a UIResource,
                // so a foreground the application set explicitly survives.
                if (table.getSelectionForeground() == null || table.getSelectionForeground() instanceof UIResource) {
                    table.setSelectionForeground(getContext().getColor(ColorUsage.SELECTION_FOREGROUND));
                }
            }
            // Runs for every event, whether or not the key matched.
            super.propertyChange(evt);
        }
    }

    public static class TableHeaderCellUI extends SubRegionDelegate<TableUIDelegate, JTable>
            implements CezannePropertiesTableHeaderCell {

        private static final String[] KEYS = {
                JideTableCellRendererUI.unmask("", 77, 55, 5, 71, 48),
                JideTableCellRendererUI.unmask("", 77, 55, 5, 71, 48) };

        public TableHeaderCellUI(TableUIDelegate delegate) {
            super(delegate, CezanneSwingRegions.TABLE_HEADER_CELL);
            setTag(KEYS[0]);
        }

        @Override
        public String getCustomStyleBindingValue() {
            return KEYS[1];
        }

        /**
         * A disabled table returns 1 alone and ignores selection. Otherwise bit 0x10 marks
         * selection, so an enabled, selected cell gives 16 and an unselected one gives 0.
         */
        @Override
        public int getRegionState() {
            if (!getJComponent().isEnabled()) {
                // disabled
                return 1;
            }

            int state = 0;
            // Static and shared by all tables, so it reflects whichever cell was rendered most
            // recently.
            if (RendererWrapper.selected) {
                // selected
                state |= 0x10;
            }

            return state;
        }

        public void paintHeaderCell(Graphics g, int x, int y, int width, int height) {
            // Bounds are set first because paintRegion paints into the current region bounds.
            setRegionBounds(x, y, width, height);
            super.paintRegion(g);
        }
    }

    protected static class RendererWrapper extends DefaultTableCellRenderer {

        /**
         * <code>serialVersionUID</code>: {@value}.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Written on each render call and read by TableHeaderCellUI.getRegionState; it carries no
         * per-table or per-cell identity.
         */
        protected static boolean selected;
        protected TableCellRenderer renderer;

        public RendererWrapper(TableCellRenderer renderer) {
            this.renderer = renderer;
        }

        /**
         * Records selection and then returns the wrapped renderer's component, never this label
         * itself.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            selected = isSelected;
            return renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            // Forwards the look-and-feel update to the wrapped renderer when it is a component, so
            // it restyles along with the wrapper.
            if (renderer instanceof JComponent) {
                ((JComponent) renderer).updateUI();
            }
        }
    }

    /**
     * Factory that createSpanDelegate routes through; subclasses override this to supply another
     * delegate.
     */
    protected TableUIDelegate createDelegate() {
        return new TableUIDelegate();
    }

    public TableUIDelegate getDelegate() {
        // The cast holds only while the delegate came from createDelegate.
        return (TableUIDelegate) delegate;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        ContextSensitiveTable table = (ContextSensitiveTable) c;
        TableCellRenderer renderer = table.getDefaultRenderer(Object.class);
        // The instanceof check wraps only once, so later paints do not stack wrappers. The
        // renderer manager is disabled before the wrapper is installed.
        if (!(renderer instanceof RendererWrapper)) {
            table.setCellRendererManagerEnabled(false);
            table.setDefaultRenderer(Object.class, new RendererWrapper(renderer));
        }
        super.paint(g, c);
    }

    @Override
    protected CellSpanDelegate createSpanDelegate() {
        return createDelegate();
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String unmask(String value, int... mask) {
        // XORs each character with the mask entries in rotation, using mask[i % mask.length]. With
        // a five-entry mask, index 6 uses mask[1]. Interning returns the canonical shared instance
        // of the result.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask[i % mask.length];
        }
        return new String(chars).intern();
    }
}
