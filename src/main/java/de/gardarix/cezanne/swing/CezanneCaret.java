package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.util.CezanneStylable;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.UIManager;
import javax.swing.plaf.UIResource;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * The caret of the text delegates: as wide as the component or the Swing defaults ask, and placed
 * where the component's delegate puts it.
 */
@CodeGroup("cezanne-core")
public class CezanneCaret extends DefaultCaret implements UIResource {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the width of the caret: the component's "caretWidth" property, else "Caret.width", else 1
	 */
	public int getCaretWidth() {
		JTextComponent c = getComponent();
		Object width = c == null ? null : c.getClientProperty("caretWidth");
		if (width instanceof Integer) {
			return ((Integer) width).intValue();
		}
		int defaultWidth = UIManager.getInt("Caret.width");
		return defaultWidth > 0 ? defaultWidth : 1;
	}

	@Override
	protected synchronized void damage(Rectangle r) {
		CezanneStylable<?> ui = getStylable();
		super.damage(ui == null || r == null ? r : ui.adjustRegionBounds(this, r));
	}

	@Override
	public void setMagicCaretPosition(Point p) {
		CezanneStylable<?> ui = getStylable();
		super.setMagicCaretPosition(ui == null || p == null ? p : ui.adjustRegionPoint(this, p));
	}

	/** @return the component's delegate if it is a Cezanne text delegate */
	protected CezanneStylable<?> getStylable() {
		JTextComponent c = getComponent();
		return c != null && c.getUI() instanceof CezanneStylable ? (CezanneStylable<?>) c.getUI() : null;
	}
}
