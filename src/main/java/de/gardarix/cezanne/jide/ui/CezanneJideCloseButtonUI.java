/*
 * Styles the close button of a tabbed pane. It shares the tabbed-pane region accessor and the
 * direction helpers with CezanneJideArrowButtonUI, but does no icon handling. Its getStyle index
 * places it in the slot array that CezanneJideTabbedPaneUI2 builds and lays out.
 */
package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.swing.CezanneButtonUI;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.AbstractButton;

@CodeGroup("cezanne-jide-common")
public class CezanneJideCloseButtonUI extends CezanneButtonUI implements StyleSource
{
    @Override
    public String getCustomStyleBindingValue()
    {
        return styleBindingValue;
    }

    @Override
    protected void installContext(AbstractButton button)
    {
        super.installContext(button);
        // Set after the superclass installs the context, so region lookups go through the
        // tabbed-pane accessor just as they do for the arrow button.
        context.setRegionAccessor(TabbedPaneRegionAccessor.INSTANCE2);
    }

    @Override
    public CezanneDirection getRegionDirection()
    {
        return SplitButtonHelper.getArrowDirection(getJComponent());
    }

    /**
     * SplitButtonHelper derives this value from the button, and
     * CezanneJideTabbedPaneUI2.getTabButtons uses it as an array index; -1 means the button is
     * skipped.
     */
    @Override
    public int getStyle()
    {
        return SplitButtonHelper.getDirectionIndex(getJComponent());
    }

    private static final String styleBindingValue;
    static
    {
        styleBindingValue = decode("");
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
                key = 44;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 51;
                break;
            case 3:
                key = 96;
                break;
            default:
                key = 81;
                break;
            }
            cs[pos] = (char) (cs[pos] ^ key);
        }
        return new String(cs).intern();
    }
}
