/*
 * Table UI whose delegate re-applies the grid colour exactly once. On the first property change
 * with the watched name, it checks whether the table still holds the very Color object that the UI
 * defaults return. If so, it sets a flag and calls updateGridColor, and later events skip the
 * check.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.plaf.UIDefaultsLookup;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;

import javax.swing.JTable;

@CodeGroup("cezanne-jide-grids")
public class JideTableGridUI extends CezanneJideTableCellSpanUI {

    /**
     * Re-applies the grid color once the table's grid color equals the UI default.
     */
    public static class GridColorHandler extends CellSpanDelegate {

        private static final String[] KEYS = {
                JideTableGridUI.unmask("", 25, 101, 51, 91, 102),
                JideTableGridUI.unmask("", 25, 101, 51, 91, 102) };

        /**
         * Once true, it stays true for this delegate's lifetime, so updateGridColor runs at most
         * once.
         */
        protected boolean gridColorApplied;

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Base handling runs first, so the grid check sees its effects.
            super.propertyChange(evt);
            String propname = evt.getPropertyName();
            if (!gridColorApplied && KEYS[1].equals(propname)) {
                CezanneContext<JTable> ctx = getContext();
                // An identity comparison: it matches only the exact default instance, not an equal
                // colour the application set itself.
                if (ctx.getComponent().getGridColor() == UIDefaultsLookup.getColor(KEYS[0])) {
                    gridColorApplied = true;
                    updateGridColor(ctx);
                }
            }
        }
    }

    @Override
    protected CellSpanDelegate createSpanDelegate() {
        // Routes span-delegate creation through createDelegate so subclasses can supply another
        // handler.
        return createDelegate();
    }

    protected GridColorHandler createDelegate() {
        return new GridColorHandler();
    }

    /**
     * Reverses the XOR masking of the string constants.
     */
    private static String unmask(String value, int... mask) {
        // Same rotating XOR as elsewhere: character i is XORed with mask[i % mask.length], and the
        // result is interned.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= mask[i % mask.length];
        }
        return new String(chars).intern();
    }
}
