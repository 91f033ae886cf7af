/*
 * Styles JIDE's TristateCheckBox, marking its region state as selected whenever the box's value
 * counts as selected. The checks are reflective calls resolved by name on TristateCheckBox: a
 * selected-state method is preferred when available. Otherwise the box's current value is compared
 * with a static field's value.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.TristateCheckBox;

import de.gardarix.cezanne.swing.CezanneCheckBoxUI;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.cezanne.util.MethodCall;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-jide-common")
public class CezanneJideTristateCheckBoxUI extends CezanneCheckBoxUI
{
    /**
     * A reflective no-argument call returning Boolean; it is given Boolean.FALSE as its third
     * constructor argument.
     */
    protected static final MethodCall.Call0<TristateCheckBox, Boolean> selectedAccessor;

    protected static final FieldAccessor<Object> defaultAccessor;

    protected static final MethodCall.Call0<TristateCheckBox, Object> valueAccessor;

    private static final String[] uiStrings;
    static
    {
        uiStrings = new String[] { decode(""), decode(""), decode("") };
    }

    /**
     * This block must follow the one that fills uiStrings, because static initializers run in
     * textual order.
     */
    static
    {
        selectedAccessor = new MethodCall.Call0<>(TristateCheckBox.class, uiStrings[1], Boolean.FALSE);
        defaultAccessor = new FieldAccessor<>(TristateCheckBox.class, uiStrings[2]);
        valueAccessor = new MethodCall.Call0<>(TristateCheckBox.class, uiStrings[0], new Object());
    }

    @Override
    public int getRegionState()
    {
        int state = super.getRegionState();
        if (isSelectedValue())
        {
            // Clears bit 0x10 and sets bit 0x20, since & binds tighter than |; a state of 0x11,
            // for example, becomes 0x21.
            state = state & ~0x10 | 0x20;
        }
        return state;
    }

    @Override
    public TristateCheckBox getJComponent()
    {
        // The cast requires the installed component to be a TristateCheckBox.
        return (TristateCheckBox) super.getJComponent();
    }

    protected boolean isSelectedValue()
    {
        TristateCheckBox component = getJComponent();
        if (selectedAccessor.isAvailable())
        {
            return selectedAccessor.invoke0(component).booleanValue();
        }
        // Compares by reference identity. The field is read with a null target, as is done for a
        // static field.
        return valueAccessor.invoke0(component) == defaultAccessor.getValue(null);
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
                key = 87;
                break;
            case 1:
                key = 81;
                break;
            case 2:
                key = 115;
                break;
            case 3:
                key = 111;
                break;
            default:
                key = 32;
                break;
            }
            cs[pos] = (char) (cs[pos] ^ key);
        }
        return new String(cs).intern();
    }
}
