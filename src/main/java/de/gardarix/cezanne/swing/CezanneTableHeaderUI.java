/*
 * Styles JTableHeader through a context and a header cell part. installUI creates the context and
 * the cell part before super.installUI, since the basic install runs installDefaults, which
 * updates the context's style, and installs the cell part only afterwards. installDefaults puts a
 * renderer pane that calls the header service in place of the basic one. Painting first draws each
 * cell region inside the clip, then lets the basic delegate draw the renderers over them through
 * that pane. installStyle reads the header service and two flags from the context whenever the
 * style is installed.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesTableHeader;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderCellUI;
import de.gardarix.cezanne.swing.tableheader.CezanneTableHeaderService;
import de.gardarix.cezanne.swing.tableheader.HeaderCellRenderer;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * UI delegate for <code>JTableHeader</code>. Each header cell is painted as a sub region, the
 * renderer on top; the header service styles each rendered cell.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneTableHeaderUI extends BasicTableHeaderUI implements CezanneUI<JTableHeader>, CezannePropertiesTableHeader,
		PropertyChangeListener {

	protected CezanneContext<JTableHeader> headerContext;
	protected CezanneTableHeaderCellUI cellUI;
	protected CezanneTableHeaderService headerService;
	protected boolean stateSuppressed;
	protected boolean customBorderAllowed;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneTableHeaderUI();
	}

	@Override
	public void installUI(JComponent c) {
		installContext((JTableHeader) c);
		cellUI = new CezanneTableHeaderCellUI(this);
		super.installUI(c);
		cellUI.install();
	}

	/**
	 * Creates the context of the header.
	 */
	public void installContext(JTableHeader c) {
		headerContext = CezanneUtil.createContext(this, c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The basic uninstall runs before the cell part and the context are released, so
		// uninstallDefaults still finds the context.
		super.uninstallUI(c);
		cellUI.uninstall();
		cellUI = null;
		headerContext.dispose();
		headerContext = null;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		// The basic pane is removed before its replacement is added, so the header holds only the
		// styled pane, and the basic paint code, which uses the rendererPane field, goes through
		// it.
		header.remove(rendererPane);
		rendererPane = new StyledRendererPane();
		header.add(rendererPane);
		TableCellRenderer renderer = header.getDefaultRenderer();
		// A renderer the application set, one that isn't a UIResource, is kept.
		if (renderer == null || renderer instanceof UIResource) {
			header.setDefaultRenderer(new HeaderCellRenderer(this));
		}
		headerContext.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		header.addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		header.removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JTableHeader> context, boolean styleChanged) {
		// Refreshed on every style install, so the header service and both flags follow the
		// current style.
		headerService = HEADER_SERVICE.get(context);
		stateSuppressed = STATE_SUPPRESSED.get(context).booleanValue();
		customBorderAllowed = CUSTOM_BORDER_ALLOWED.get(context).booleanValue();
	}

	@Override
	@UnclarifiedRequirement
	public JTableHeader getJComponent() {
		return headerContext.getComponent();
	}

	@Override
	public CezanneContext<JTableHeader> getContext() {
		return headerContext;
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
	public void paint(CezanneContext<JTableHeader> context, Graphics g) {
		paintHeader(context, g);
	}

	/**
	 * Paints the cell regions of the visible columns, then the renderers over them.
	 */
	protected void paintHeader(CezanneContext<JTableHeader> context, Graphics g) {
		JTableHeader h = context.getComponent();
		TableColumnModel model = h.getColumnModel();
		Rectangle clip = g.getClipBounds();
		for (int column = 0; column < model.getColumnCount(); column++) {
			Rectangle r = h.getHeaderRect(column);
			// A null clip means nothing is clipped, so every column's region is painted. Otherwise
			// only columns whose rectangle meets the clip are painted.
			if (clip == null || r.intersects(clip)) {
				cellUI.paint(g, r.x, r.y, r.width, r.height, column);
			}
		}
		// The basic paint runs last, so the renderers lie over the cell regions.
		super.paint(g, h);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt, headerContext)) {
			headerContext.updateStyle();
		}
	}

	/**
	 * Repaints the whole header.
	 */
	public void refresh() {
		getJComponent().repaint();
	}

	@Override
	public boolean isRollover() {
		return getRolloverColumn() != -1;
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	@Override
	public void rolloverColumnUpdated(int oldColumn, int newColumn) {
		JTableHeader h = getJComponent();
		// Each index is checked against the column count, so -1, meaning no column, repaints
		// nothing.
		if (oldColumn >= 0 && oldColumn < h.getColumnModel().getColumnCount()) h.repaint(h.getHeaderRect(oldColumn));
		if (newColumn >= 0 && newColumn < h.getColumnModel().getColumnCount()) h.repaint(h.getHeaderRect(newColumn));
	}

	@Override
	public int getRolloverColumn() {
		return getRolloverColumnIndex();
	}

	/**
	 * The view index of the column under the mouse, or -1.
	 */
	public int getRolloverColumnIndex() {
		// Calls the basic method directly; getRolloverColumn is overridden to call this one, so
		// going through it would recurse.
		return super.getRolloverColumn();
	}

	/**
	 * The view index of the column, or -1 if it is not in the header.
	 */
	public int getColumnIndex(TableColumn column) {
		TableColumnModel model = getJComponent().getColumnModel();
		for (int i = 0; i < model.getColumnCount(); i++) {
			// Compares by identity and returns the first match.
			if (model.getColumn(i) == column) return i;
		}
		return -1;
	}

	public CezanneTableHeaderCellUI getCellUI() {
		return cellUI;
	}

	public boolean isStateSuppressed() {
		return stateSuppressed;
	}

	public boolean isCustomBorderAllowed() {
		return customBorderAllowed;
	}

	/**
	 * Hands each renderer component to the header service before it is painted.
	 */
	protected class StyledRendererPane extends CellRendererPane implements UIResource {
		private static final long serialVersionUID = 1L;

		@Override
		public void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
			// Only cells painted for this header are styled; the renderer is painted in any case.
			if (headerService != null && p == header) {
				int column = header.columnAtPoint(new Point(x, y));
				TableColumn dragged = header.getDraggedColumn();
				// The basic delegate paints the dragged column shifted by the drag distance. A
				// cell at x 130 for a column at x 100, with a distance of 30 and equal width, is
				// recognised as that copy and styled as the dragged column, not as the column
				// found under x 130.
				if (dragged != null) {
					int draggedIndex = getColumnIndex(dragged);
					Rectangle r = header.getHeaderRect(draggedIndex);
					if (draggedIndex >= 0 && x == r.x + header.getDraggedDistance() && w == r.width) column = draggedIndex;
				}
				headerService.styleRenderComponent(CezanneTableHeaderUI.this, c, column);
			}
			super.paintComponent(g, c, p, x, y, w, h, shouldValidate);
		}
	}
}
