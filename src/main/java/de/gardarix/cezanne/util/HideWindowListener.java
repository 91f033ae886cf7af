package de.gardarix.cezanne.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An {@link ActionListener} for hiding the popup window.
 */
final class HideWindowListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        synchronized (PopupDisplay.class) {
            PopupDisplay.popupWindow.setVisible(false);
        }
    }
}
