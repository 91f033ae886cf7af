/*
 * Color chooser UI that binds a CezanneContext to the JColorChooser and uses it for painting, hit
 * testing, the choice of chooser panels and style refreshes. installUI creates the context before
 * calling the superclass, since the overrides here read it through getJComponent and getContext.
 * uninstallUI disposes the context only after the superclass has finished. The UI also listens to
 * its own chooser and refreshes the style whenever CezanneUtil reports a style change.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.swing.properties.CezannePropertiesColorChooser;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneColorChooserUI extends ColorChooserBaseUI implements
    CezanneUI<JColorChooser>, CezannePropertiesColorChooser, PropertyChangeListener
{
	protected CezanneContext<JColorChooser> context;

	@ReflectionTarget
	public static ComponentUI createUI(JComponent c)
	{
		return new CezanneColorChooserUI();
	}

	@Override
	public void installUI(JComponent c)
	{
		this.context = CezanneUtil.createContext(this, (JColorChooser) c);
		super.installUI(c);
	}

	@Override
	public void uninstallUI(JComponent c)
	{
		super.uninstallUI(c);
		// From here until the next installUI the context is null, so getJComponent and getContext
		// callers would fail.
		context.dispose();
		context = null;
	}

	@Override
	protected void updateTransferHandler()
	{
		// The style is refreshed first; the default transfer handler is then installed only when
		// none is set or the current one is a UIResource, so a handler set by the application is
		// kept.
		context.updateStyle();

		JColorChooser c = getJComponent();
		TransferHandler handler = c.getTransferHandler();
		if (handler == null || handler instanceof UIResource)
			c.setTransferHandler(defaultTransferHandler);
	}

	@Override
	protected void releaseContext()
	{
		// The layout is revalidated while the context still exists, before the superclass release
		// runs.
		getContext().revalidateLayout();
		super.releaseContext();
	}

	@Override
	protected void addListeners()
	{
		super.addListeners();
		// Registered for all property names; propertyChange filters the events with
		// CezanneUtil.isStyleChange.
		getJComponent().addPropertyChangeListener(this);
	}

	@Override
	protected void removeListeners()
	{
		// Removed before the superclass listeners, the reverse of the order in addListeners.
		getJComponent().removePropertyChangeListener(this);
		super.removeListeners();
	}

	@Override
	public void installStyle(CezanneContext<JColorChooser> context, boolean isUpdate)
	{
	}

	@Override
	@UnclarifiedRequirement
	public JColorChooser getJComponent()
	{
		return context.getComponent();
	}

	@Override
	public CezanneContext<JColorChooser> getContext()
	{
		return context;
	}

	@Override
	public int getRegionState()
	{
		return CezanneState.getComponentState(this);
	}

	@Override
	public CezanneDirection getRegionDirection()
	{
		return null;
	}

	@Override
	public void update(Graphics g, JComponent c)
	{
		// update and paint both refresh the context and paint its background; the first flag is
		// true only when called from update.
		getContext().refresh().paintBackground(g, true, false);
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		getContext().refresh().paintBackground(g, false, false);
	}

	@Override
	public void paint(CezanneContext<JColorChooser> cc, Graphics g)
	{
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (CezanneUtil.isStyleChange(evt, context))
			context.updateStyle();
	}

	@Override
	public boolean isRollover()
	{
		return false;
	}

	@Override
	public boolean contains(JComponent c, int x, int y)
	{
		// A point counts as inside only when the context says so, not merely when it lies within
		// the component bounds.
		return getContext().isPointInside(x, y);
	}

	@Override
	public String getCustomStyleBindingValue()
	{
		return null;
	}

	@Override
	protected AbstractColorChooserPanel[] getChooserPanels()
	{
		// The panels come from the ChooserPanels setting for this context, and the Swing default
		// panels are used only when that setting yields null.
		AbstractColorChooserPanel[] panels = ChooserPanels.get(getContext());
		if (panels == null)
			// set to defaults
			panels = ColorChooserComponentFactory.getDefaultChooserPanels();
		return panels;
	}

	@Override
	protected JComponent createPreviewPanel()
	{
		final JComponent comp = super.createPreviewPanel();
		// The preview panel is made non-opaque with a fully transparent background, Color(0, true)
		// having alpha 0, so the chooser's painted background shows through.
		comp.setOpaque(false);
		comp.setBackground(new Color(0, true));
		return comp;
	}

}
