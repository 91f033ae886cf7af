/*
 * Draws each combo box entry as a label, both in the popup list and in the combo box's own display
 * area. getListCellRendererComponent picks the label's name by index, clears and then sets Cezanne
 * state or list colours, and sets font, icon and text. The public static forceRefresh flag is read
 * here, by the editor and by CezanneComboPopup, and the popup also changes it, so rendering
 * depends on earlier popup sizing. Layout, repaint and most property-change notifications are
 * suppressed because the label is only used to stamp cells. A static block fills a five-entry
 * string table for component names and for the forwarded property names.
 */
package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.UIResource;

@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneComboBoxRenderer extends JLabel implements ListCellRenderer, UIResource, CezanneCellComponent {
    private static final long serialVersionUID = 1L;

    /**
     * When true, a selected cell takes the list's selection colours; when false, selection look is
     * left to CezanneState.
     */
    protected boolean useSelectionColors;

    /**
     * Shared mutable switch read across renderer, editor and popup;
     * CezanneComboPopup.getPopupHeightForRowCount flips it whenever CezanneProperty.counter is
     * non-zero.
     */
    public static boolean forceRefresh = false;

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // Five passes fill the slots in the order 0, 1, 2, 3, 4; the default step moves to slot 1,
        // cases 0 to 2 move to slots 2 to 4, and case 3 assigns STRINGS and leaves.
        String[] strings = new String[5];
        String[] target = strings;
        int slot = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int step = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] current = buffer;
                    int index = pos;
                    while (true) {
                        char c = current[index];
                        int key;
                        // Each character is XORed with one of five keys, chosen by its position
                        // modulo 5.
                        switch (pos % 5) {
                            case 0:
                                key = 78;
                                break;
                            case 1:
                                key = 1;
                                break;
                            case 2:
                                key = 111;
                                break;
                            case 3:
                                key = 40;
                                break;
                            default:
                                key = 117;
                                break;
                        }
                        current[index] = (char) (c ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        current = buffer;
                        index = remaining;
                    }
                    state = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[slot] = decoded;
                            target = strings;
                            slot = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[slot] = decoded;
                            target = strings;
                            slot = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[slot] = decoded;
                            target = strings;
                            slot = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[slot] = decoded;
                            STRINGS = strings;
                            break outer;
                        default:
                            target[slot] = decoded;
                            target = strings;
                            slot = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public CezanneComboBoxRenderer(boolean useSelectionColors) {
        super();
        this.useSelectionColors = useSelectionColors;
        // A single space rather than empty text gives the label a text line's preferred height
        // before any value is rendered.
        setText(" ");
    }

    // implements javax.swing.ListCellRenderer
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {

        // Read once into a local, so every branch of this call sees the same value even if the
        // static field changes.
        boolean forceRefresh = CezanneComboBoxRenderer.forceRefresh;

        // Index -1 is the Swing convention for painting the combo box's own display area rather
        // than a popup row. That area gets a different name unless forceRefresh is set.
        if (index == -1) {
            setName(STRINGS[1]);
            if (forceRefresh) {
                setName(STRINGS[0]);
            }
        } else {
            setName(STRINGS[0]);
        }

        // Resets any Cezanne state left from the previous cell; the label is reused for every row,
        // so stale state would leak between rows.
        CezanneState.clearComponent(this);
        if (isSelected) {
            if (this.useSelectionColors) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
                // With forceRefresh set, a selected cell gets Cezanne state but ends with the
                // list's normal colours, overriding the selection colours just set.
                if (forceRefresh) {
                    CezanneState.setComponentState(this, isSelected, cellHasFocus, list.isEnabled());
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
            } else {
                CezanneState.setComponentState(this, isSelected, cellHasFocus, list.isEnabled());
                if (forceRefresh) {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }
            }
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        // The list's font is used so row heights measured by the popup match the font the list
        // paints with.
        setFont(list.getFont());

        //
        // Handle Icons
        //
        if (value instanceof Icon) {
            setIcon((Icon)value);
            setText("");
            // Icon values show no text. Normally rendering stops here, but with forceRefresh the
            // icon's toString is also written as text below.
            if (!forceRefresh) {
                return this;
            }
        }

        // Set the text now that the value has been rendered.
        String text;
        if (value == null) {
            text = " ";
        } else {
            text = value.toString();
        }
        // An empty toString is replaced by a space, for the same height reason as in the
        // constructor.
        if (!"".equals(text)) {
            setText(text);
        } else {
            setText(" ");
        }

        return this;
    }

    @Override
    public void paint(Graphics graphics) {
        super.paint(graphics);
        // Clears Cezanne state right after painting, so the next stamped cell starts without it.
        CezanneState.clearComponent(this);
    }

    /**
     * Only forwards changes of a few selected properties.
     */
    @Override
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Property names from table entries 2 to 4 are forwarded; every other Object-valued change
        // is dropped, which saves work for a component that is repainted by stamping.
        if (STRINGS[4].equals(propertyName)
                || STRINGS[3].equals(propertyName)
                || (STRINGS[2].equals(propertyName))) {
            super.firePropertyChange(propertyName, oldValue, newValue);
        }
    }

    /**
     * This and the following empty overrides keep each setter call from queuing layout or repaint
     * work on a label that never lives in a real hierarchy.
     */
    @Override
    public void validate() {
    }

    @Override
    public void invalidate() {
    }

    @Override
    public void repaint() {
    }

    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(Rectangle r) {
    }

    /**
     * This and the following primitive overloads drop every notification, whatever the property
     * name.
     */
    @Override
    public void firePropertyChange(String propertyName, byte oldValue, byte newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, char oldValue, char newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, short oldValue, short newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, int oldValue, int newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, long oldValue, long newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, float oldValue, float newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, double oldValue, double newValue) {
    }

    @Override
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
    }

}
