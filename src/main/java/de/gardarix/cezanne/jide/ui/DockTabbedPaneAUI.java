/*
 * Styles a JIDE tabbed pane used for docking: it gives the pane a CezanneBorder built for this
 * UI's region and sets the top of its default content border insets to zero. updateDefaults runs
 * after the superclass defaults and adjusts the insets. installBorder sets the shared border only
 * when the pane has no border or has a UIResource border, so a border set by the application is
 * kept. propertyChange watches one named property and calls installBorder again when the pane no
 * longer holds this UI's border.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideTabbedPane;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.border.Border;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;

@SuppressWarnings("nls")
@CodeGroup({"cezanne-jide-dock", "cezanne-jide-common"})
public class DockTabbedPaneAUI extends CezanneJideTabbedPaneAUI {
    // A single border instance per UI; installBorder and propertyChange compare against it by
    // identity, so it must not be replaced after construction.
    protected Border border;

    public DockTabbedPaneAUI(JideTabbedPane component) {
        super(component);

        // region comes from the superclass. The border is created once here so that the later
        // identity checks refer to the same object.
        this.border = new CezanneBorder(region);
    }

    @Override
    protected void updateDefaults() {
        super.updateDefaults();

        JideTabbedPane tabbedPane = getJComponent();
        Insets insets = tabbedPane.getContentBorderInsets();

        // Only UIResource insets, which are look-and-feel defaults, are replaced; insets set by
        // the application are left as they are. A new object is built so the shared default
        // instance is not mutated. For example, defaults of top 2, left 3, bottom 4, right 5
        // become 0, 3, 4, 5.
        if(insets instanceof UIResource) {
            // Replace default content insets by a copy whose top inset is 0.
            insets = new InsetsUIResource(insets.top, insets.left, insets.bottom, insets.right);
            insets.top = 0;

            tabbedPane.setContentBorderInsets(insets);
        }
    }

    @Override
    protected void installBorder(CezanneContext<JideTabbedPane> context, boolean force) {
        JideTabbedPane component = context.getComponent();
        Border ourBorder = this.border;
        Border componentBorder = component.getBorder();

        // Nothing happens when the pane already holds our border. The force flag is not read; only
        // a null or UIResource border is overwritten.
        if(componentBorder != ourBorder) {
            if(componentBorder == null || componentBorder instanceof UIResource) {
                component.setBorder(ourBorder);
            }
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        super.propertyChange(event);

        // The check is by identity. installBorder still leaves alone a border that the application
        // set and that is not a UIResource, so this only restores the default case.
        if(PROPERTY_NAME.equals(event.getPropertyName()) && getJComponent().getBorder() != this.border) {
            // Re-install our border when the component's border was replaced.
            installBorder(getContext(), true);
        }
    }

    // The name of the watched property, built once in the static block below.
    private static final String PROPERTY_NAME;

    static {
        // Builds the property name during class initialization: each character is XORed with a key
        // chosen by its position modulo 5, and the result is interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int position = 0;
        int end = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while(true) {
            if(state == 0) {
                char[] work = buffer;
                int offset = position;
                while(true) {
                    char ch = work[offset];
                    int key;
                    switch(position % 5) {
                    case 0:
                        key = 104;
                        break;
                    case 1:
                        key = 126;
                        break;
                    case 2:
                        key = 58;
                        break;
                    case 3:
                        key = 127;
                        break;
                    default:
                        key = 92;
                        break;
                    }
                    work[offset] = (char)(ch ^ key);
                    position++;
                    if((end = end) != 0) {
                        break;
                    }
                    work = buffer;
                    offset = end;
                }
                state = 1;
                continue;
            }
            if((end = end) <= position) {
                String decoded = new String(buffer).intern();
                int remaining = end;
                PROPERTY_NAME = decoded;
                break;
            }
            state = 0;
        }
    }
}
