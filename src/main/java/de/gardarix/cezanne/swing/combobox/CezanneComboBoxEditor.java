/*
 * Supplies the text-field editor that a Cezanne combo box shows when it is editable. setItem
 * writes the chosen value's text into the field and keeps the value itself, and getItem turns the
 * edited text back into a value. getItem does this either by returning the kept value unchanged or
 * by calling a one-String method, looked up by reflection, on that value's class. The shared
 * CezanneComboBoxRenderer.forceRefresh flag can blank the displayed text. A static block fills a
 * two-entry string table; entry 0 names the field and entry 1 names the reflected method.
 */
package de.gardarix.cezanne.swing.combobox;

import de.gardarix.cezanne.CezanneCellComponent;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-core")
public class CezanneComboBoxEditor implements ComboBoxEditor, UIResource {

    /**
     * The single editing component; action listeners and selection calls are all passed on to it.
     */
    protected JTextField textField;
    /**
     * The last non-null value passed to setItem; a later setItem(null) clears the text but leaves
     * this in place, so getItem still compares against it.
     */
    protected Object item;

    private static final String[] STRINGS;

    // Decodes the string table.
    static {
        // Each pass of the outer loop fills one slot; the step value decides the next slot, so
        // slot 0 is filled first and slot 1 second, and only the last step assigns STRINGS and
        // leaves.
        String[] strings = new String[2];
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
                                key = 124;
                                break;
                            case 1:
                                key = 103;
                                break;
                            case 2:
                                key = 123;
                                break;
                            case 3:
                                key = 109;
                                break;
                            default:
                                key = 127;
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

    public CezanneComboBoxEditor() {
        textField = new EditorTextField();
        // The field's name comes from the first table entry, so the static block must have run
        // before any instance is built.
        textField.setName(STRINGS[0]);
    }

    // implements javax.swing.ComboBoxEditor
    @Override
    public Component getEditorComponent() {
        return textField;
    }

    //
    // implements javax.swing.ComboBoxEditor
    //
    @Override
    public void setItem(Object anObject) {
        String text;
        if (anObject != null) {
            text = anObject.toString();
            // Only a non-null value replaces the kept item.
            item = anObject;

            if (CezanneComboBoxRenderer.forceRefresh) {
                text = "";
            }

        } else {
            text = "";
        }
        // The text is set only when it differs, which avoids needless document events and keeps
        // the caret where it is when the value is unchanged.
        if (!text.equals(textField.getText())) {
            textField.setText(text);
        }
        // Selecting everything only while focused lets the next keystroke replace the shown value.
        if (textField.hasFocus()) {
            textField.selectAll();
        }
    }

   @Override
   public Object getItem() {
        // Without a non-String kept item, the raw field text is the result.
        Object newValue = textField.getText();

        if (item != null) {
            if (!(item instanceof String)) {

                // If the text still matches the item's toString, the original object comes back
                // rather than a copy built from text.
                if (newValue.equals(item.toString())) {
                    return item;
                } else {
                    // Convert the text by reflection on the item's class.
                    Class<?> cls = item.getClass();
                    Method method;
                    try {
                        // Looks up a public method named by the second table entry that takes one
                        // String, and calls it on the kept item with the current text. For
                        // example, an item whose class has such a method gets a new value of its
                        // own kind.
                        method = cls.getMethod(STRINGS[1], new Class[] {String.class});
                        newValue = method.invoke(item, new Object[] { textField.getText()} );
                    } catch (Exception ex) {
                        // Fail silently and return the newValue (a String object)
                    }
                }
            }
        }
        // Reached with the plain String when there is no item, when the item is a String, or when
        // the lookup or call threw.
        return newValue;
    }


    //
    // implements javax.swing.ComboBoxEditor
    //
    @Override
    public void selectAll() {
        textField.selectAll();
        // Focus is requested as well, so the selection is visible and typing goes into the field.
        textField.requestFocus();
    }

    //
    // implements javax.swing.ComboBoxEditor
    //
    @Override
    public void addActionListener(ActionListener l) {
        textField.addActionListener(l);
    }

    //
    // implements javax.swing.ComboBoxEditor
    //
    @Override
    public void removeActionListener(ActionListener l) {
        textField.removeActionListener(l);
    }



    /**
     * Plain text field, marked as a Cezanne cell component, starting with empty text and 8 columns
     * of preferred width.
     */
    public static class EditorTextField extends JTextField implements CezanneCellComponent {
        private static final long serialVersionUID = 1L;

        public EditorTextField() {
            super("", 8);
        }
    }
}
