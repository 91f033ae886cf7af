/*
 * Keeps a JRootPane's opacity matching that of a watched component a few levels below it.
 * ComponentWatcher calls onInstalled, onHierarchyChanged and onPropertyChanged; each finds the
 * root pane and calls applyOpacity. Before changing the root pane, applyOpacity saves its prior
 * opacity in a client property. When the component moves to a new parent, restoreOpacity first
 * puts back and clears the old root pane's saved value. The property key and the log texts come
 * from the TEXTS table, built once when the class loads.
 */
package de.gardarix.cezanne.util;

import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.JRootPane;

@CodeGroup("cezanne-core")
public class RootPaneOpacityListener
extends ComponentWatcher {

    private static final String[] TEXTS;

    protected static final Logger LOG;

    // texts are stored encoded and decoded when the class is loaded
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
        TEXTS = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            TEXTS[i] = decode(encoded[i]);
        }
        LOG = Logger.getLogger(RootPaneOpacityListener.class);
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, then interns the result.
     */
    private static String decode(String aText) {
        char[] chars = aText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 78;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    @Override
    protected void onInstalled(Component aComponent) {
        JRootPane rp = findRootPane(aComponent);
        LOG.debug(this, TEXTS[4] + WindowUtil.describe((Object) aComponent) + TEXTS[5] + WindowUtil.describe((Object) rp));
        // On install there is no earlier root pane to restore, so only the current one is
        // adjusted.
        syncOpacity(aComponent, null, rp);
    }

    @Override
    protected void onHierarchyChanged(HierarchyEvent aEvent) {
        // Hierarchy events that do not change the parent are ignored.
        if (!WindowUtil.isParentChanged(aEvent)) {
            return;
        }
        Component c = aEvent.getComponent();

        // The old root pane comes from the event and the new one from the component's current
        // ancestors, so a move between two root panes restores one and adjusts the other.
        JRootPane oldRP = WindowUtil.findRootPane(aEvent);
        JRootPane newRP = findRootPane(c);
        LOG.debug(this, TEXTS[8] + WindowUtil.describe((Object) aEvent.getChanged()) + TEXTS[7] + WindowUtil.describe((Object) aEvent.getChangedParent()));

        syncOpacity(c, oldRP, newRP);
    }

    protected void syncOpacity(Component aEntity, JRootPane aOldRootPane, JRootPane aNewRootPane) {
        // Restoring first matters when old and new root pane are the same: the saved value is put
        // back and cleared before applyOpacity saves again.
        if (aOldRootPane != null) {
            restoreOpacity(aOldRootPane);
        }
        if (aNewRootPane != null) {
            applyOpacity(aEntity, aNewRootPane);
        }
    }

    @Override
    protected void onPropertyChanged(Component aEntity) {
        JRootPane rootPane = findRootPane(aEntity);
        if (rootPane == null) {
            return;
        }
        LOG.debug(this, TEXTS[10] + WindowUtil.describe((Object) aEntity) + TEXTS[9] + WindowUtil.describe((Object) rootPane));
        applyOpacity(aEntity, rootPane);
    }

    protected void applyOpacity(Component aComponent, JRootPane aRootPane) {
        boolean opaque = aComponent.isOpaque();
        boolean original = aRootPane.isOpaque();
        // Nothing is saved when the opacities already match, so a later restoreOpacity finds no
        // stored value.
        if (opaque == original) {
            return;
        }
        // save opacity as client property
        aRootPane.putClientProperty(TEXTS[2], original);

        LOG.debug(this, TEXTS[3] + original + TEXTS[0] + opaque + TEXTS[1] + WindowUtil.describe((Object) aRootPane));

        // set new opacity
        aRootPane.setOpaque(opaque);
    }

    protected void restoreOpacity(JRootPane aRootPane) {
        // With no saved Boolean, the root pane is restored to opaque.
        boolean restore = true;
        Object opacity = aRootPane.getClientProperty(TEXTS[2]);
        // The property is cleared before use, so each saved value is applied at most once.
        aRootPane.putClientProperty(TEXTS[2], null);
        if (opacity instanceof Boolean) {
            restore = ((Boolean)opacity).booleanValue();
        }
        // Skips setOpaque and the log entry when the root pane already has the restored value.
        if (restore == aRootPane.isOpaque()) {
            return;
        }

        LOG.debug(this, TEXTS[6] + restore + TEXTS[1] + WindowUtil.describe((Object) aRootPane));

        // restore opacity
        aRootPane.setOpaque(restore);
    }

    protected JRootPane findRootPane(Component aComponent) {
        // Returns null unless WindowUtil.isIgnoredWindow accepts the component; otherwise it
        // checks at most four ancestors, so a root pane three parents up is found but one five
        // levels up is not.
        if (!WindowUtil.isIgnoredWindow(aComponent)) {
            return null;
        }
        Component c = aComponent;
        for (int i = 0; i < 4; i++) {
            c = c.getParent();
            if (c == null) {
                return null;
            }
            if (c instanceof JRootPane) {
                return (JRootPane)c;
            }
        }
        return null;
    }

}
