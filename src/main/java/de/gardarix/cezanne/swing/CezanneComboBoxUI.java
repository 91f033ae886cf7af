/*
 * Styles combo boxes from a Cezanne context and installs the Cezanne popup, renderer and editor.
 * installUI creates the context before the Basic install, whose steps call installDefaults,
 * createRenderer and the listener setup, and some of these read the context. installStyle fetches
 * the combo box service from the style. That service, which may be null, is then handed the editor
 * in configureEditor and each property event in propertyChange. The context is disposed only after
 * the Basic uninstall has finished.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxEditor;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxRenderer;
import de.gardarix.cezanne.swing.combobox.CezanneComboBoxService;
import de.gardarix.cezanne.swing.combobox.CezanneComboPopup;
import de.gardarix.cezanne.swing.properties.CezannePropertiesComboBox;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;

/**
 * UI delegate for <code>JComboBox</code>, with the Cezanne popup, renderer and editor; the combo box
 * service styles the rendered items and the editor.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneComboBoxUI extends BasicComboBoxUI implements CezanneUI<JComboBox>, CezannePropertiesComboBox,
		PropertyChangeListener {

	protected CezanneContext<JComboBox> context;
	protected CezanneComboBoxService service;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c) {
		return new CezanneComboBoxUI();
	}

	@Override
	public void installUI(JComponent c) {
		// Set before super.installUI because createRenderer reads USE_SELECTION_COLORS from the
		// context during that call.
		context = CezanneUtil.createContext(this, (JComboBox) c);
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c) {
		// The Basic uninstall goes first, since its uninstallDefaults still uses the context.
		super.uninstallUI(c);
		context.dispose();
		context = null;
	}

	@Override
	protected void installDefaults() {
		super.installDefaults();
		context.updateStyle();
	}

	@Override
	protected void uninstallDefaults() {
		super.uninstallDefaults();
		getContext().revalidateLayout();
	}

	@Override
	protected void installListeners() {
		super.installListeners();
		comboBox.addPropertyChangeListener(this);
	}

	@Override
	protected void uninstallListeners() {
		comboBox.removePropertyChangeListener(this);
		super.uninstallListeners();
	}

	@Override
	public void installStyle(CezanneContext<JComboBox> context, boolean styleChanged) {
		// Replaces the service on each style installation; a style that names none leaves it null,
		// which configureEditor and propertyChange check.
		service = COMBO_BOX_SERVICE.get(context);
	}

	@Override
	protected ComboPopup createPopup() {
		return new CezanneComboPopup(comboBox);
	}

	@Override
	protected ListCellRenderer createRenderer() {
		// Basic calls this only when the combo box has no renderer or a UIResource one, so a
		// renderer set by the application is kept.
		return new CezanneComboBoxRenderer(USE_SELECTION_COLORS.get(context).booleanValue());
	}

	@Override
	protected ComboBoxEditor createEditor() {
		return new CezanneComboBoxEditor();
	}

	@Override
	public void configureEditor() {
		super.configureEditor();
		// The editor is styled after Basic has configured it; with no service or no editor,
		// nothing more happens.
		if (service != null && editor != null) {
			service.styleEditComponent(this, editor);
		}
	}

	/**
	 * The size the popup is based on: the combo box's minimum or preferred size.
	 */
	public Dimension getPopupSize(boolean minimum) {
		return minimum ? getMinimumSize(comboBox) : getPreferredSize(comboBox);
	}

	public CezanneComboBoxService getService() {
		return service;
	}

	@Override
	@UnclarifiedRequirement
	public JComboBox getJComponent() {
		return context.getComponent();
	}

	@Override
	public CezanneContext<JComboBox> getContext() {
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
	public void paint(CezanneContext<JComboBox> context, Graphics g) {
		super.paint(g, context.getComponent());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (service != null) {
			// The service sees each event first, before any style update that the same event
			// triggers.
			service.propertyChange(this, evt);
		}
		if (CezanneUtil.isStyleChange(evt, context)) {
			context.updateStyle();
		}
	}

	@Override
	public boolean isRollover() {
		// Combo boxes never report rollover to the style.
		return false;
	}

	@Override
	public boolean contains(JComponent c, int x, int y) {
		// Hit testing follows the context rather than the plain bounds rectangle.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}
}
