/*
 * Region accessor for components inside a JIDE tabbed pane. When a button is involved, the name
 * comes from SplitButtonHelper; the tag comes from the client properties of the nearest
 * JideTabbedPane ancestor. Each lookup falls back to the standard accessor when no button or pane
 * is found.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.CezanneStandardRegionAccessor;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

@SuppressWarnings("nls")
@CodeGroup("cezanne-jide-common")
public class TabbedPaneRegionAccessor extends CezanneStandardRegionAccessor {
    public static final TabbedPaneRegionAccessor INSTANCE2 = new TabbedPaneRegionAccessor();

    @Override
    public String getName(CezanneLookAndFeel laf, Component target, CezanneUI<?> source) {
        AbstractButton button = null;

        // A target that is a button wins; the source's component is used only when the target is
        // not a button.
        if(target instanceof AbstractButton) {
            button = (AbstractButton)target;
        } else if(source != null) {
            JComponent component = source.getJComponent();

            if(component instanceof AbstractButton) {
                button = (AbstractButton)component;
            }
        }

        if(button != null) {
            // SplitButtonHelper can return null for a button with no known direction. That null is
            // returned without falling back to the superclass.
            return SplitButtonHelper.getRegionName(button);
        }

        return super.getName(laf, target, source);
    }

    @Override
    public String getTag(CezanneLookAndFeel laf, Component target, CezanneUI<?> source) {
        JideTabbedPane tabbedPane = findTabbedPane(target, source);

        if(tabbedPane == null) {
            return super.getTag(laf, target, source);
        }
        return CezanneUtil.getClientPropertiesTag(tabbedPane);
    }

    /**
     * Uses the source's component when the target is null, returns null when neither is available,
     * and passes a limit of 4 to Util.findAncestor.
     */
    protected JideTabbedPane findTabbedPane(Component target, CezanneUI<?> source) {
        if(target == null) {
            if(source == null) {
                return null;
            }
            target = source.getJComponent();
            if(target == null) {
                return null;
            }
        }
        return Util.findAncestor(target, JideTabbedPane.class, 4);
    }

}
