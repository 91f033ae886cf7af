/*
 * An attached UI placed on a JideSplitButton next to its real ButtonUI. It styles the button as a
 * whole and two sub-regions, a label and a south-pointing arrow button. updateLabel sets the
 * button's tag from its button style. updateArrowButton refreshes the styles of both sub-regions
 * and the main region, then passes the arrow button's margin to the installed ButtonUI when that
 * is a CezanneJideSplitButtonUI. The main region counts rollover only over the button part; the
 * arrow region counts rollover only outside it and reports selection as pressed. paint draws the
 * background and then the arrow region within the given bounds.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.swing.JideSplitButton;
import com.jidesoft.swing.SplitButtonModel;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.SubRegionDelegate;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.JideStyles;
import de.gardarix.cezanne.jide.ui.properties.SplitButtonProperties;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesArrowButton;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ButtonUI;
import javax.swing.plaf.UIResource;

/**
 * This is not the UI for the JideSplitButton! Use the CezanneJideSplitButtonUI for that.
 * This UI is installed on the JideSplitButton component and styles its label and arrow button regions.
 */
@SuppressWarnings("nls")
@CodeGroup("cezanne-jide-common")
public class SplitButtonUI extends AttachedBaseUI<JideSplitButton> implements SplitButtonProperties {
    /**
     * Both sub-regions are created in field initializers, so they exist before the constructor
     * body sets the label tag.
     */
    protected ArrowButtonRegion arrowButton  = new ArrowButtonRegion(this);
    protected SubRegionDelegate<SplitButtonUI, JideSplitButton> labelRegion = new SubRegionDelegate<SplitButtonUI,JideSplitButton>(this, CezanneSwingRegions.LABEL);
    /**
     * Slot 0 is the watched property name, slots 1 to 4 are tags chosen by button style, and slot
     * 5 is the label region tag.
     */
    private static final String[] STRINGS;

    static {
        // Fills slots 0 to 5 in order, one pass each. Every pass XORs its characters with a key
        // chosen by position modulo 5, interns the result, stores it and moves to the next slot;
        // the last pass publishes the array.
        String[] strings = new String[6];
        String[] target = strings;
        int index = 0;
        String encoded = "";
        int next = -1;
        decode: while(true) {
            int current = next;
            char[] chars = encoded.toCharArray();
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
                            key = 40;
                            break;
                        case 1:
                            key = 81;
                            break;
                        case 2:
                            key = 101;
                            break;
                        case 3:
                            key = 29;
                            break;
                        default:
                            key = 60;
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
                    switch(current) {
                    case 0:
                        target[index] = decoded;
                        target = strings;
                        index = 2;
                        encoded = "";
                        next = 1;
                        continue decode;
                    case 1:
                        target[index] = decoded;
                        target = strings;
                        index = 3;
                        encoded = "";
                        next = 2;
                        continue decode;
                    case 2:
                        target[index] = decoded;
                        target = strings;
                        index = 4;
                        encoded = "";
                        next = 3;
                        continue decode;
                    case 3:
                        target[index] = decoded;
                        target = strings;
                        index = 5;
                        encoded = "";
                        next = 4;
                        continue decode;
                    case 4:
                        target[index] = decoded;
                        STRINGS = strings;
                        break decode;
                    default:
                        target[index] = decoded;
                        target = strings;
                        index = 1;
                        encoded = "";
                        next = 0;
                        continue decode;
                    }
                }
                state = 0;
            }
        }
    }

    public SplitButtonUI(JideSplitButton component) {
        super(component, JideStyles.SPLIT_BUTTON);
        this.labelRegion.setTag(STRINGS[5]);
    }

    public static void install(JComponent component) {
        JideSplitButton splitButton = (JideSplitButton)component;
        // The cast is unchecked, so a component that is not a JideSplitButton throws
        // ClassCastException. The new UI is registered as the component's attached UI.
        CezanneUtil.setAttachedUI((JComponent)splitButton, (CezanneAttachedUI)new SplitButtonUI(splitButton));
    }

    @Override
    protected void updateRegions() {
        // The label is updated first so its tag is current before the styles are refreshed.
        updateLabel();
        updateArrowButton();
    }

    @Override
    public void installStyle(CezanneContext<JideSplitButton> context, boolean force) {
        super.installStyle(context, force);

        JideSplitButton button = getJComponent();
        Insets margin = button.getMargin();
        // A null or UIResource margin is replaced by the insets of the label region's context; a
        // margin set by the application is kept.
        if(margin == null || margin instanceof UIResource) {
            margin = labelRegion.getContext().getInsets(null);
            button.setMargin(margin);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // A change of the watched property updates the tag and counts as a style change; for other
        // events CezanneUtil decides whether the style of this region changed. Only a style change
        // triggers updateArrowButton. The superclass propertyChange is not called.
        boolean styleChanged = false;

        if(STRINGS[0].equals(event.getPropertyName())) {
            updateLabel();
            styleChanged = true;
        }

        if(!styleChanged && CezanneUtil.isStyleChange(event, region)) {
            styleChanged = true;
        }

        if(styleChanged) {
            updateArrowButton();
        }
    }

    protected void updateArrowButton() {
        // The sub-regions refresh before the main region updates its style.
        arrowButton.refreshStyle();
        labelRegion.refreshStyle();
        region.updateStyle();

        ButtonUI ui = getJComponent().getUI();
        // The margin is forwarded only when the installed ButtonUI is a CezanneJideSplitButtonUI;
        // with any other ButtonUI nothing is passed on.
        if ((Object)ui instanceof CezanneJideSplitButtonUI) {
            ((CezanneJideSplitButtonUI)(Object)ui).setSplitButtonMargin(CezannePropertiesArrowButton.MARGIN.get(arrowButton.getContext()));
        }
    }

    @Override
    public int getRegionState() {
        // A component state of exactly 1 is returned unchanged, with no rollover or pressed bits
        // added.
        int state = CezanneState.getComponentState(this);

        if(state != 1) {
            JideSplitButton button = getJComponent();
            ButtonModel model = button.getModel();
            boolean rollover = model.isRollover();

            // Unless the button is always a dropdown, rollover on a SplitButtonModel counts only
            // over the button part. For example, hovering the arrow part of a normal split button
            // adds no bit 2.
            if(!button.isAlwaysDropdown() && model instanceof SplitButtonModel
                    && !((SplitButtonModel)model).isButtonRollover()) {
                rollover = false;
            }

            // Rollover adds bit 2 and pressed adds bit 4, both OR-ed into the component state.
            if(rollover) {
                state |= 2;
            }
            if(model.isPressed()) {
                state |= 4;
            }
        }

        return state;
    }

    public void paint(Graphics g, Rectangle bounds) {
        CezanneContext<JideSplitButton> context = getContext();

        // The context is refreshed before painting. The arrow region is then moved to the given
        // bounds and painted, so its bounds are updated on every paint call.
        context.refresh().paintBackground(g, true, false);

        arrowButton.setBounds(bounds);
        arrowButton.paintRegion(g);
    }

    protected void updateLabel() {
        String tag;

        // Button styles 0, 1 and 2 choose STRINGS[2], STRINGS[4] and STRINGS[3]; any other style
        // falls back to STRINGS[1].
        switch(getJComponent().getButtonStyle()) {
        case 0: {
            tag= STRINGS[2];

            break;
        }
        case 1: {
            tag= STRINGS[4];

            break;
        }
        case 2: {
            tag= STRINGS[3];

            break;
        }
        default: {
            tag= STRINGS[1];
        }
        }

        setTag(tag);
    }

    /**
     * The arrow sub-region gets its own tag and is fixed to the SOUTH direction at construction.
     * Its state reverses the main region's rollover rule and reports selection, not press, as bit
     * 4.
     */
    protected static class ArrowButtonRegion extends SubRegionDelegate<SplitButtonUI, JideSplitButton> {
        private static final String TAG;

        static {
            // Builds TAG during class initialization by XORing each character with a key chosen by
            // its position modulo 5 and interning the result.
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
                            key = 78;
                            break;
                        case 1:
                            key = 35;
                            break;
                        case 2:
                            key = 46;
                            break;
                        case 3:
                            key = 80;
                            break;
                        default:
                            key = 67;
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
                    TAG = decoded;
                    break;
                }
                state = 0;
            }
        }

        public ArrowButtonRegion(SplitButtonUI parent) {
            super(parent, CezanneSwingRegions.ARROW_BUTTON);
            setTag(TAG);

            setDirection(CezanneDirection.SOUTH);
        }

        @Override
        public int getRegionState() {
            int state = CezanneState.getComponentState(this);

            if(state != 1) {
                ButtonModel model = getJComponent().getModel();
                boolean rollover = model.isRollover();

                // Rollover over the button part of a SplitButtonModel is cleared, so the arrow
                // shows rollover only when the pointer is elsewhere on the button. Unlike the main
                // region, isAlwaysDropdown is not checked here.
                if(model instanceof SplitButtonModel && ((SplitButtonModel)model).isButtonRollover()) {
                    rollover = false;
                }

                if(rollover) {
                    state |= 2;
                }
                if(model.isSelected()) {
                    state |= 4;
                }
            }

            return state;
        }
    }
}
