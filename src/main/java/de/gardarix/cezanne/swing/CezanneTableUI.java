/*
 * Styles JTable through one context and a table service. installUI creates the context before
 * super.installUI, since installDefaults updates the context's style. installDefaults swaps in a
 * renderer pane that hands each rendered cell to the service and replaces the table's built-in
 * renderers. installStyle reads the service and the grid settings from the context on each style
 * install. propertyChange hands a newly started cell editor to the service and restyles on style
 * changes.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.ColorUsage;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTable;
import de.gardarix.cezanne.swing.table.CezanneTableService;
import de.gardarix.cezanne.swing.table.CheckBoxCellRenderer;
import de.gardarix.cezanne.swing.table.FormattingCellRenderer;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * UI delegate for <code>JTable</code>. The table service styles each rendered cell and each editor
 * component.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTableUI extends BasicTableUI implements CezanneUI<JTable>, CezannePropertiesTable, PropertyChangeListener {

	private static final String EDITOR_PROPERTY = "tableCellEditor";

	protected CezanneContext<JTable> context;
	protected CezanneTableService tableService;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTableUI();
	}

	@Override
	public void installUI(JComponent c) {
		context = CezanneUtil.createContext(this, (JTable) c);
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The basic uninstall runs first, so uninstallDefaults still finds the context.
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// The basic pane is replaced so that the basic paint code, which uses the rendererPane
		// field, paints every cell through the styled pane.
		table.remove(rendererPane);
		rendererPane = new StyledRendererPane();
		table.add(rendererPane);
		// JTable registers renderers of its own for exactly these classes. Each needs its own
		// entry, since getDefaultRenderer takes the closest registered class and would otherwise
		// find the table's Float or Date renderer before Number's or Object's.
		installRenderer(Object.class, new FormattingCellRenderer());
		installRenderer(Number.class, new FormattingCellRenderer());
		installRenderer(Float.class, new FormattingCellRenderer());
		installRenderer(Double.class, new FormattingCellRenderer());
		installRenderer(Date.class, new FormattingCellRenderer());
		installRenderer(Icon.class, new FormattingCellRenderer());
		installRenderer(ImageIcon.class, new FormattingCellRenderer());
		installRenderer(Boolean.class, new CheckBoxCellRenderer());
		context.updateStyle();
	}

	/**
	 * Replaces the table's default renderer for the type unless the application set its own.
	 */
	protected void installRenderer(Class<?> type, TableCellRenderer renderer) {
		TableCellRenderer current = table.getDefaultRenderer(type);
		// Keeps a renderer the application set, one that isn't a UIResource.
		if (current == null || current instanceof UIResource) {
			table.setDefaultRenderer(type, renderer);
		}
	}

	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		table.addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		table.removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JTable> context, boolean styleChanged) {
		tableService = TABLE_SERVICE.get(context);
		JTable c = context.getComponent();
		Boolean showing = showHorizontalLines.get(context);
		// A property missing from the style leaves the table's setting as it is.
		if (showing != null) c.setShowHorizontalLines(showing);
		showing = showVerticalLines.get(context);
		if (showing != null) c.setShowVerticalLines(showing);
		Color grid = gridColor.getColor(context);
		// Without a grid colour of its own, the style's foreground colour is used.
		if (grid == null) grid = context.getColor(ColorUsage.FOREGROUND);
		// A grid colour the application set, not a UIResource, is kept.
		if (grid != null && (c.getGridColor() == null || c.getGridColor() instanceof UIResource)) c.setGridColor(grid);
		if (!styleChanged) {
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}

	@Override
	@UnclarifiedRequirement
	public JTable getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JTable> getContext() {
		return context;
	}

	@Override
	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection() {
		return null;
	}

	@Override
	public void update(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<JTable> context, Graphics g) {
		super.paint(g, context.getComponent());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// JTable fires this property when its cell editor changes. A null new value means editing
		// ended, and then nothing is styled.
		if (EDITOR_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() != null) {
			Component editor = table.getEditorComponent();
			if (editor != null && tableService != null) {
				tableService.styleEditComponent(this, editor);
			}
		}
		// Checked separately, so one event can be handled by both branches.
		if (CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		return false;
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	/**
	 * Tells whether the cell is the table's lead cell while the table has the focus.
	 */
	@PrivateAPI
	public boolean isCellFocused(int row, int column) {
		JTable t = getJComponent();
		// A table without focus has no focused cell.
		if (!t.isFocusOwner()) {
			return false;
		}
		// Compares the lead indexes of the row and column selection models: with lead row 3 and
		// lead column 2, only cell (3, 2) reports true.
		return t.getSelectionModel().getLeadSelectionIndex() == row
				&& t.getColumnModel().getSelectionModel().getLeadSelectionIndex() == column;
	}

	/**
	 * Hands each renderer component to the table service before it is painted.
	 */
	protected class StyledRendererPane extends CellRendererPane implements UIResource {
		private static final long serialVersionUID = 1L;

		@Override
		public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
			// Only cells painted for this table are styled; the renderer is painted in any case.
			if (tableService != null && p == table) {
				Point point = new Point(x, y);
				int row = table.rowAtPoint(point);
				int column = table.columnAtPoint(point);
				// the dragged column's cells are painted where the mouse moved them
				JTableHeader header = table.getTableHeader();
				if (header != null && header.getDraggedColumn() != null) {
					// The header gives a column object, converted here from its model index to the
					// view index, which is -1 if the column isn't shown.
					int draggedIndex = table.convertColumnIndexToView(header.getDraggedColumn().getModelIndex());
					Rectangle r = table.getCellRect(row, draggedIndex, false);
					// A cell drawn exactly at its column's x plus the drag distance, with the
					// column's width, is the moved copy and is styled as the dragged column.
					if (draggedIndex >= 0 && x == r.x + header.getDraggedDistance() && w == r.width) column = draggedIndex;
				}
				tableService.styleRenderComponent(CezanneTableUI.this, c, row, column);
			}
			super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
		}
	}
}
