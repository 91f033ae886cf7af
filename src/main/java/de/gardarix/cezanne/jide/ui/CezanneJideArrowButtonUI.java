/*
 * Styles the arrow buttons of a tabbed pane. Its getStyle value decides which slot the button
 * fills in CezanneJideTabbedPaneUI2.getTabButtons. Installing the style triggers updateIcon, and
 * so does a change to the property named by the first stored string. updateIcon gives a button
 * with no application icon an empty icon at the themed arrow size, so the button reserves that
 * space while the arrow itself is drawn elsewhere.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneButtonUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.EmptyIconUIResource;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-jide-common")
public class CezanneJideArrowButtonUI extends CezanneButtonUI implements StyleSource
{
    @Override
    protected void installContext(AbstractButton button)
    {
        super.installContext(button);
        // Applied after the superclass has set up the context, so region lookups for this button
        // use the tabbed-pane accessor.
        context.setRegionAccessor(TabbedPaneRegionAccessor.INSTANCE2);
    }

    @Override
    public String getCustomStyleBindingValue()
    {
        return uiStrings[1];
    }

    @Override
    public void installStyle(CezanneContext<AbstractButton> context, boolean isInstallValues)
    {
        super.installStyle(context, isInstallValues);
        // Called after super.installStyle so that the arrow size read in updateIcon comes from the
        // style just installed.
        updateIcon();
    }

    /**
     * Only a null icon or a UIResource icon is replaced, so an icon set by the application is
     * kept. The replacement is itself a UIResource, so later calls resize it again; an arrow size
     * of 9x5, for example, yields EmptyIconUIResource(9, 5).
     */
    protected void updateIcon()
    {
        Icon icon = getJComponent().getIcon();
        if (icon == null || icon instanceof UIResource)
        {
            Dimension size = CezannePropertiesArrowButton.arrowSizeProperty.get(getContext());
            getJComponent().setIcon(new EmptyIconUIResource(size.width, size.height));
        }
    }

    @Override
    public CezanneDirection getRegionDirection()
    {
        return SplitButtonHelper.getArrowDirection(getJComponent());
    }

    /**
     * The returned index is the slot this button occupies in
     * CezanneJideTabbedPaneUI2.getTabButtons; -1 keeps it out of that array.
     */
    @Override
    public int getStyle()
    {
        return SplitButtonHelper.getDirectionIndex(getJComponent());
    }

    @Override
    public void propertyChange(PropertyChangeEvent event)
    {
        super.propertyChange(event);
        // The superclass handles the event first; only the one named property leads to the icon
        // being recomputed.
        if (CezanneStrings.isEqual(uiStrings[0], event.getPropertyName()))
        {
            updateIcon();
        }
    }

    private static final String[] uiStrings;
    static
    {
        uiStrings = new String[] { decode(""), decode("") };
    }

    // XOR-decodes an obfuscated string with a rotating five-value key
    private static String decode(String s)
    {
        char[] cs = s.toCharArray();
        for (int pos = 0; pos < cs.length; pos++)
        {
            int key;
            switch (pos % 5)
            {
            case 0:
                key = 74;
                break;
            case 1:
                key = 110;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 102;
                break;
            default:
                key = 112;
                break;
            }
            cs[pos] = (char) (cs[pos] ^ key);
        }
        return new String(cs).intern();
    }
}
