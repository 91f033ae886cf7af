/*
 * Provides the painting and behaviour of a JList, tying each list to a CezanneContext that is
 * created before BasicListUI installs defaults and listeners and is disposed after they are
 * removed. Style data read in installStyle sets the list service, a style flag, an optional fixed
 * cell height and keyboard bindings. The two Swing paint entry points only draw the background
 * through the context, while paint(CezanneContext, Graphics) runs BasicListUI row painting, which
 * calls paintCell for each row. A client property switches a compact mode in which cells are only
 * as wide as their content.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.list.CezanneListCellRenderer;
import de.gardarix.cezanne.swing.list.CezanneListRendererPane;
import de.gardarix.cezanne.swing.list.CezanneListService;
import de.gardarix.cezanne.swing.properties.CezannePropertiesList;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicListUI;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneListUI
	extends BasicListUI
	implements CezanneUI<JList>, CezannePropertiesList, PropertyChangeListener
{
	// [0] log message, [1] passed to Util.isSuppressed, [2] client property key
	private static final String[] STRINGS = { decode(""), decode(""), decode("") };

	protected static final Logger log = Logger.getLogger(CezanneListUI.class);

	// XOR-decodes a string with a fixed five-character key
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key position cycles every five characters, so index 7 gives 7 % 5 = 2 and uses
			// the third case; the output keeps the input's length.
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 44;
					break;
				case 2:
					key = 37;
					break;
				case 3:
					key = 119;
					break;
				default:
					key = 56;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@ReflectionTarget
	public static ComponentUI createUI(JComponent jc) {
		return new CezanneListUI();
	}

	protected CezanneContext<JList> context;
	protected boolean styleFlag;
	protected boolean compact;
	protected CezanneListService listService;

	@Override
	public void installUI(JComponent jc) {
		// The context must exist before super.installUI, because the install hooks it triggers
		// reach the component through getJComponent and use context directly.
		context = CezanneUtil.createContext(this, (JList) jc);
		super.installUI(jc);
	}

	@Override
	public void uninstallUI(JComponent jc) {
		// Super runs first so its uninstall hooks can still use the context, which is only
		// disposed and cleared afterwards.
		super.uninstallUI(jc);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		// Removes any pane left from an earlier install so the list holds one renderer pane, the
		// one used by paintCell.
		if (rendererPane != null) list.remove(rendererPane);
		rendererPane = new CezanneListRendererPane(this);
		list.add(rendererPane);
		refreshCompact();
		context.updateStyle();
		// Only a missing renderer or one marked UIResource is replaced, so a renderer set by the
		// application is kept.
		if (list.getCellRenderer() == null || list.getCellRenderer() instanceof UIResource)
			list.setCellRenderer(createCellRenderer());
	}

	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		getJComponent().removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	public void installStyle(CezanneContext<JList> cc, boolean pp) {
		listService = LIST_SERVICE.get(cc);
		cc.setHovered(pp);
		styleFlag = STYLE_FLAG.get(cc);
		// A null height leaves the list's current fixed cell height unchanged.
		Integer i = FIXED_CELL_HEIGHT.get(cc);
		if (i != null) {
			list.setFixedCellHeight(i);
		}
		if (!pp) {
			// Existing bindings are removed before being installed again, so they are not
			// registered twice.
			uninstallKeyboardActions();
			installKeyboardActions();
		}
	}

	@UnclarifiedRequirement
	public JList getJComponent() {
		return context.getComponent();
	}

	public CezanneContext<JList> getContext() {
		return context;
	}

	public int getRegionState() {
		return CezanneState.getComponentState(this);
	}

	public CezanneDirection getRegionDirection() {
		return null;
	}

	public void update(Graphics gr, JComponent jc) {
		getContext().refresh().paintBackground(gr, true, false);
	}

	public void paint(Graphics gr, JComponent jc) {
		getContext().refresh().paintBackground(gr, false, false);
	}

	public void paint(CezanneContext<JList> cc, Graphics gr) {
		cc.setHovered(false);
		super.paint(gr, cc.getComponent());
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The two checks are independent, so one event may refresh compact mode and also update
		// the style.
		if (STRINGS[2].equals(evt.getPropertyName())) {
			refreshCompact();
		}
		if (CezanneUtil.isStyleChange(evt, context))
			context.updateStyle();
	}

	public boolean isRollover() {
		return false;
	}

	public boolean contains(JComponent jc, int x, int y) {
		return getContext().isPointInside(x, y);
	}

	public String getCustomStyleBindingValue() {
		return null;
	}

	protected void refreshCompact() {
		// Only Boolean.TRUE turns compact mode on; a missing or non-Boolean value turns it off.
		compact = Boolean.TRUE.equals(getJComponent().getClientProperty(STRINGS[2]));
	}
	
	@Override
	protected void paintCell(Graphics g, int row, Rectangle rowBounds, ListCellRenderer cellRenderer, ListModel dataModel, ListSelectionModel selModel, int leadIndex) {
		Object value = dataModel.getElementAt(row);
		boolean cellHasFocus = list.hasFocus() && row == leadIndex;
		boolean isSelected = selModel.isSelectedIndex(row);

		Component rendererComponent = cellRenderer.getListCellRendererComponent(list, value, row, isSelected, cellHasFocus);

		// The renderer component is attached to the pane only if another parent holds it, avoiding
		// a re-add on every row.
		if (rendererComponent.getParent() != rendererPane)
			rendererPane.add(rendererComponent);

		int cx = rowBounds.x;
		int cy = rowBounds.y;
		int cw = rowBounds.width;
		int ch = rowBounds.height;
		// In compact mode the cell width is the preferred width plus 4, capped at the row width:
		// with a 200 wide row and a preferred width of 50, cw becomes 54, and in right-to-left
		// order cx moves by 146 so the cell sits at the right edge.
		if (compact) {
			int rws = Math.min(cw, rendererComponent.getPreferredSize().width + 4);

			if (!getJComponent().getComponentOrientation().isLeftToRight()) {
				cx += (cw - rws);
			}
			cw = rws;
		}
		// The list service styles the component for this row just before it is painted.
		listService.styleRenderComponent(this, rendererComponent, row);
		rendererPane.paintComponent(g, rendererComponent, list, cx, cy, cw, ch, true);
	}

	@PrivateAPI public boolean isCellFocused(int index) {
		JList l = getJComponent();
        if (!l.isFocusOwner()) {
            return false;
        }
        // A lead index at or past the model size counts as -1: with 3 elements and lead 5, no
        // valid index matches.
        int lsi = l.getLeadSelectionIndex();
        if (lsi >= l.getModel().getSize()) {
            lsi = -1;
        }
        return (lsi == index);
	}

	public CezanneListService getListService() {
		return listService;
	}

	protected ListCellRenderer createCellRenderer() {
		// styleFlag holds whatever value installStyle last stored.
		if (USE_CEZANNE_RENDERER.get(getContext()))
			return new CezanneListCellRenderer(styleFlag);
		return new DefaultListCellRenderer();
	}

	@Override
	protected void updateLayoutState() {
		try {
			super.updateLayoutState();
		} catch (Exception e) {
			// Layout failures are caught rather than passed on; each is logged only when
			// isReportable accepts it, otherwise it is dropped.
			if (isReportable(e))
				log.error(this, STRINGS[0], e);
		}
	}

	protected boolean isReportable(Exception e) {
		return !Util.isSuppressed(STRINGS[1], null, e, 15);
	}

}
