/*
 * Wraps one component in a panel so that it fills the panel's whole area but is never sized below
 * its own minimum size. The constructor adds the component through a BorderLayout, but the
 * overridden layout() sets the bounds itself. AWT's doLayout() calls layout(), so this override
 * takes the place of the BorderLayout's own placement.
 */
package de.gardarix.cezanne.devtools.util;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;

@CodeGroup("cezanne-demo")
public class FillLayoutPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Built once in the static block below by XOR-ing each character with the repeating
	 * five-character key, then interned.
	 */
	private static final String constraint;

	static {
		String s = "";
		for (int i = 0; i < s.length(); i++)
			s = s.substring(0, i) + (char) (s.charAt(i) ^ "+whSG".charAt(i % 5)) + s.substring(i + 1);
		constraint = s.intern();
	}

	public FillLayoutPanel(final JComponent component) {
		super(new BorderLayout());

		add(component, constraint);
	}

	@Override
	public void layout() {
		Dimension s = getSize();
		for (Component c : getComponents()) {
			Dimension m = c.getMinimumSize();
			// Each axis takes the larger of the panel size and the minimum size; for example a
			// 200x100 panel and a 300x50 minimum give bounds of 300x100, so the child then
			// overflows horizontally instead of shrinking.
			m.width = Math.max(m.width, s.width);
			m.height = Math.max(m.height, s.height);
			c.setBounds(0, 0, m.width, m.height);
			if (LineLayout.Alignment.stopAfterFirst)
				break;
		}
	}
}
