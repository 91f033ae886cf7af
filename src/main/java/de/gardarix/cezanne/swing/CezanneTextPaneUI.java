/*
 * Keeps the paragraph style of a styled text pane in step with the component's foreground color
 * and font. The values are copied into a named document style in three cases: when the UI is
 * installed, when a color or font property change arrives, and when a reapply property asks for a
 * fresh copy from the component. If the document has no style of that name, both apply methods
 * leave it untouched.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.swing.properties.CezannePropertiesTextPane;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * CezanneTextPaneUI
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTextPaneUI extends CezanneEditorPaneUI implements CezannePropertiesTextPane {

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTextPaneUI();
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This implementation applies the component's foreground and font to the document style after calling the super
	 * implementation.
	 */
	@Override
	public void installUI(JComponent c) {
		// The super implementation runs first, and the context is reset only once the style holds
		// the component's current values.
		super.installUI(c);
		applyForeground(c.getForeground());
		applyFont(c.getFont());
		getContext().refresh().reset();
	}

	@Override
	protected void propertyChange(PropertyChangeEvent evt) {
		final boolean doBackup = CezannePanelUI.debugMode;

		// The super implementation handles the event before the style is changed. With debugMode
		// off, the first matching property name ends the method.
		super.propertyChange(evt);
		String propertyName = evt.getPropertyName();

		if (COLOR_PROPERTY.equals(propertyName)) {
			applyForeground((Color) evt.getNewValue());
			if (!doBackup) {
				return;
			}
		}
		if (FONT_PROPERTY.equals(propertyName)) {
			applyFont((Font) evt.getNewValue());
			if (!doBackup) {
				return;
			}
		}
		if (REAPPLY_PROPERTY.equals(propertyName)) {
			// A reapply request ignores the event's value and copies the component's current
			// foreground and font.
			JComponent c = getJComponent();
			applyForeground(c.getForeground());
			applyFont(c.getFont());
		}
	}

	protected void applyFont(Font font) {
		final boolean doBackup = CezannePanelUI.debugMode;

		// The cast fails if the document is not a StyledDocument.
		StyledDocument doc = (StyledDocument) getJComponent().getDocument();
		Style paraStyle = doc.getStyle(DOCUMENT_STYLE_NAME);
		if (paraStyle == null) {
			return;
		}

		// With debugMode off, a null font clears family, size, bold and italic, so the style stops
		// setting them.
		if (font == null) {
			Object[] attrs = { StyleConstants.FontFamily, StyleConstants.FontSize, StyleConstants.Bold,
					StyleConstants.Italic };
			for (Object att : attrs) {
				paraStyle.removeAttribute(att);
				if (doBackup) {
					return;
				}
			}
			if (!doBackup) {
				return;
			}
		}

		// For a bold 12-point font, this sets size 12, bold true and italic false.
		StyleConstants.setFontFamily(paraStyle, font.getName());
		StyleConstants.setFontSize(paraStyle, font.getSize());
		StyleConstants.setBold(paraStyle, font.isBold());
		StyleConstants.setItalic(paraStyle, font.isItalic());
	}

	protected void applyForeground(Color color) {
		final boolean doBackup = CezannePanelUI.debugMode;

		StyledDocument doc = (StyledDocument) getJComponent().getDocument();
		Style paraStyle = doc.getStyle(DOCUMENT_STYLE_NAME);
		if (paraStyle == null) {
			return;
		}

		// With debugMode off, a null color removes the foreground attribute instead of storing
		// null.
		if (color == null) {
			paraStyle.removeAttribute(StyleConstants.Foreground);
			if (!doBackup) {
				return;
			}
		}

		StyleConstants.setForeground(paraStyle, color);
	}

	private static final String[] label;
	
	private static final String DOCUMENT_STYLE_NAME, REAPPLY_PROPERTY, COLOR_PROPERTY, FONT_PROPERTY;
	static {
		label = new String[4];
	    int[] ra = { 3, 2, 1, 0 };
		String[] enc = {"",
"",
"",
""
		};
	    // Each entry is XORed char by char with a key that repeats every five positions, then
	    // interned.
	    for (int ai = 0; ai < ra.length; ai++) {
			int ro = ra[ai];
			String s = enc[ro];
			char[] a = s.toCharArray();
			for (int i = 0, l = a.length; i < l; i++) {
				a[i] ^= (char)((i % 5 == 0) ? 76 : (i % 5 == 1) ? 98 : (i % 5 == 2) ? 74 : (i % 5 == 3) ? 52 : 115);
	        }
			String dec = new String(a).intern();
			label[ro] = dec;
		}
	    
	    DOCUMENT_STYLE_NAME = label[0];
	    REAPPLY_PROPERTY = label[1];
	    COLOR_PROPERTY = label[2];
	    FONT_PROPERTY = label[3];
	}

}
