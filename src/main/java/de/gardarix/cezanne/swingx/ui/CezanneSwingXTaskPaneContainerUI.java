/*
 * Cezanne UI delegate for SwingX task pane containers. installUI creates the CezanneContext first,
 * because getJComponent, getContext and the listener methods all read it. It then runs the basic
 * install, registers this object as a property listener and applies the configured vertical gap.
 * Style changes that reach propertyChange re-run the context's style update, and installStyle
 * reapplies the gap. uninstallUI works in reverse order, then disposes the context and clears the
 * field.
 */
package de.gardarix.cezanne.swingx.ui;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.versatile.properties.CezannePropertiesCollapsiblePaneContainer;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Graphics;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

import org.jdesktop.swingx.JXTaskPaneContainer;
import org.jdesktop.swingx.VerticalLayout;
import org.jdesktop.swingx.plaf.basic.BasicTaskPaneContainerUI;

@ReflectionTarget
@CodeGroup("cezanne-swingx")
public class CezanneSwingXTaskPaneContainerUI extends BasicTaskPaneContainerUI
	implements CezanneUI<JXTaskPaneContainer>, CezannePropertiesCollapsiblePaneContainer, PropertyChangeListener
{
	/**
	 * Set in installUI and cleared in uninstallUI; getJComponent and every path through getContext
	 * dereference it unchecked, so they work only while the UI is installed.
	 */
	protected CezanneContext<JXTaskPaneContainer> cezanneContext;

	//
	// Creating UI
	//

	@ReflectionTarget
	public static ComponentUI createUI( JComponent taskPaneContainer )
	{
		return new CezanneSwingXTaskPaneContainerUI();
	}

	//
	// Installing UI
	//

	@Override
	public void installUI( JComponent component )
	{
		final JXTaskPaneContainer tpc = (JXTaskPaneContainer) component;
		// The context is created before super.installUI so that overridden hooks reached from
		// there, such as installDefaults, find a context.
		cezanneContext = CezanneUtil.createContext( this, tpc );

		super.installUI( tpc );

		installPropertyListener();

		// This runs after super.installUI so the gap is set on whatever layout is in place once
		// the basic install is done.
		updateLayoutGap( getContext() );
	}

	@Override
	public void uninstallUI( JComponent component )
	{
		// The listener is removed before the context is disposed, so no style event can reach
		// updateStyle while cezanneContext is null.
		uninstallPropertyListener();
		super.uninstallUI( component );

		// This guards against uninstalling twice or uninstalling without a prior install.
		if (cezanneContext != null) {
			// This must run before dispose because it revalidates through the context.
			uninstallDefaults();

			cezanneContext.dispose();
			cezanneContext = null;
		}
	}

	/**
	 * Style is applied through the context, so cezanneContext must already be set when this runs.
	 */
	protected void installDefaults()
	{
		updateStyle();
	}

	@PrivateAPI
	protected void updateStyle()
	{
		cezanneContext.updateStyle();
	}

	protected void uninstallDefaults()
	{
		getContext().revalidateLayout();
	}

	protected void installPropertyListener()
	{
		getJComponent().addPropertyChangeListener( this );
	}

	protected void uninstallPropertyListener()
	{
		getJComponent().removePropertyChangeListener( this );
	}

	//
	// Style Updating
	//

	@Override
	public void installStyle( CezanneContext<JXTaskPaneContainer> cezanneContext, boolean updatedUIDefaults ) 
	{
		updateLayoutGap( cezanneContext );
	}

	@Override
	protected LayoutManager createDefaultLayout()
	{
		return super.createDefaultLayout();
	}

	private static final String styleBindingValue = "".intern();

	protected void updateLayoutGap( CezanneContext<JXTaskPaneContainer> cezanneContext )
	{
		final int layoutGap = GAP_PROPERTY.get( cezanneContext );
		// -1 means no gap is configured
		if (layoutGap == -1) return;

		LayoutManager manager = getJComponent().getLayout();
		// Only a VerticalLayout that is also a UIResource gets the gap; an application-set layout
		// or any other manager is left alone. For example, a configured gap of 8 on such a layout
		// becomes setGap(8).
		if (manager instanceof VerticalLayout && manager instanceof UIResource) {
			final VerticalLayout verticalLayout = (VerticalLayout) manager;
			verticalLayout.setGap( layoutGap );
		}
	}

	//
	// UIContext
	//

	@Override
	public JXTaskPaneContainer getJComponent()
	{
		return cezanneContext.getComponent();
	}

	@Override
	public CezanneContext<JXTaskPaneContainer> getContext()
	{
		return cezanneContext;
	}

	@Override
	public int getRegionState()
	{
		return CezanneState.getComponentState( this );
	}

	@Override
	public CezanneDirection getRegionDirection()
	{
		return null;
	}

	//
	// Rendering
	//

	@Override
	public void update( Graphics g, JComponent c )
	{
		// This replaces ComponentUI's default update, which fills an opaque background and then
		// calls paint, with a single background paint from the refreshed context; paint below
		// makes the same call with the first flag false.
		getContext().refresh()
		            .paintBackground( g, true, false );
	}

	@Override
	public void paint( Graphics g, JComponent c )
	{
		getContext().refresh()
		            .paintBackground( g, false, false );
	}

	/**
	 * The Cezanne paint hook is empty; all drawing happens in update and paint above.
	 */
	@Override
	public void paint( CezanneContext<JXTaskPaneContainer> cezanneContext, Graphics g )
	{
	}

	@Override
	public void propertyChange( PropertyChangeEvent evt )
	{
		if (CezanneUtil.isStyleChange( evt, cezanneContext )) {
			updateStyle();
		}
	}


	//
	// Misc
	//

	@Override
	public boolean isRollover()
	{
		return false;
	}

	@Override
	public boolean contains( JComponent c, int x, int y )
	{
		// Hit testing goes to the context instead of ComponentUI's default rectangle check.
		return getContext().isPointInside( x, y );
	}

	@Override
	public String getCustomStyleBindingValue()
	{
		return styleBindingValue;
	}
}
