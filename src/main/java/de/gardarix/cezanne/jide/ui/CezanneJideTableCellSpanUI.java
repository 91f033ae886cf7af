package de.gardarix.cezanne.jide.ui;

import de.gardarix.cezanne.CezanneBaseUI;
import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.CezanneSwingRegions;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;

/**
 * The base of the delegates of JIDE tables whose cells may span several rows or columns: the
 * table paints as a Swing table does, and a {@link CellSpanDelegate} styles it in the table region.
 */
@CodeGroup("cezanne-jide-grids")
public class CezanneJideTableCellSpanUI extends BasicTableUI {

	/** Flags other classes read; false unless a tool sets them. */
	public static boolean styleToggle, flowFlag;

	protected CellSpanDelegate delegate;

	/** @return the delegate that styles the table; subclasses give their own */
	protected CellSpanDelegate createSpanDelegate() {
		return new CellSpanDelegate();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		delegate = createSpanDelegate();
		delegate.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		delegate.uninstallUI(c);
		delegate = null;
		super.uninstallUI(c);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		try {
			CezanneState.setCurrentUi(delegate);
			super.paint(g, c);
		} finally {
			CezanneState.clearCurrentUi(delegate);
		}
	}

	/**
	 * Styles a JIDE table in the table region: grid colour and lines from the style.
	 */
	public static class CellSpanDelegate extends CezanneBaseUI<JTable> implements CezannePropertiesTable {

		@Override
		public void installContext(JTable table) {
			if (context == null) {
				context = CezanneUtil.createContext(this, table, CezanneSwingRegions.TABLE);
			}
		}

		@Override
		public void installStyle(CezanneContext<JTable> context, boolean styleChanged) {
			super.installStyle(context, styleChanged);
			JTable table = context.getComponent();
			Boolean showing = showHorizontalLines.get(context);
			if (showing != null) {
				table.setShowHorizontalLines(showing);
			}
			showing = showVerticalLines.get(context);
			if (showing != null) {
				table.setShowVerticalLines(showing);
			}
			updateGridColor(context);
		}

		/** Sets the grid colour of the style, else its foreground. */
		protected void updateGridColor(CezanneContext<JTable> context) {
			Color c = gridColor.getColor(context);
			if (c == null) {
				c = context.getColor(ColorUsage.FOREGROUND);
			}
			if (c != null) {
				context.getComponent().setGridColor(c);
			}
		}

		/** @return the colour the style gives for the usage */
		public Color getColor(ColorUsage usage) {
			return getContext().getColor(usage);
		}
	}
}
