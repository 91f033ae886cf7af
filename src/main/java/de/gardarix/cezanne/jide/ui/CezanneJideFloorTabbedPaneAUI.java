/*
 * Attaches a Cezanne UI to a JIDE FloorTabbedPane. The pane keeps its own UI delegate; the
 * attached UI only adds a layout wrapper and a border. The border and the layout wrapper both look
 * up the attached UI through the component each time they are called, and read its context. The
 * border takes its insets from that context and paints the context background. The wrapper lets
 * the original layout run, then shrinks each child of non-zero height that is not a JideButton by
 * the pane's insets property. Uninstall relies on install having run first, because it casts the
 * current layout back to the wrapper.
 */
package de.gardarix.cezanne.jide.ui;

import com.jidesoft.pane.FloorTabbedPane;
import com.jidesoft.swing.JideButton;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.attached.AttachedBaseUI;
import de.gardarix.cezanne.attached.CezanneAttachedUI;
import de.gardarix.cezanne.jide.ui.properties.CezannePropertiesJideFloorTabbedPane;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

@CodeGroup("cezanne-jide-components")


public class CezanneJideFloorTabbedPaneAUI
		extends AttachedBaseUI<FloorTabbedPane>
			implements CezannePropertiesJideFloorTabbedPane {


	public CezanneJideFloorTabbedPaneAUI(FloorTabbedPane paneParameter) {
		super(paneParameter);
	}


	/**
	 * Entry point for a component. The cast requires a FloorTabbedPane and throws
	 * ClassCastException for anything else. The new attached UI is registered on the pane so that
	 * PaneBorder and InsetLayoutManager can find it later through CezanneUtil.getAttachedUI.
	 */
	public static void install(JComponent componentParameter) {
		FloorTabbedPane paneVariable =
		 (FloorTabbedPane) componentParameter;
		CezanneUtil.setAttachedUI(paneVariable,
		 new CezanneJideFloorTabbedPaneAUI(paneVariable));
		return;
	}


	@Override
	protected void installLayoutAndBorder() {
		// Super runs first, so whatever layout it leaves in place becomes the wrapper's delegate,
		// and the pane's own arrangement of children still happens.
		super.installLayoutAndBorder();

		FloorTabbedPane componentVariable = getJComponent();
		componentVariable.setLayout(new InsetLayoutManager(
		 componentVariable.getLayout()));
		componentVariable.setBorder(new PaneBorder());
		return;
	}


	@Override
	protected void uninstallLayoutAndBorder() {
		FloorTabbedPane componentVariable = getJComponent();
		// The cast assumes the wrapper set in installLayoutAndBorder is still the layout. If
		// another layout was set in the meantime, this throws ClassCastException. The original
		// layout is put back before the base class uninstalls.
		componentVariable.setLayout(((InsetLayoutManager)
		 componentVariable.getLayout()).getDelegate());
		super.uninstallLayoutAndBorder();
		return;
	}


	@Override
	public void installStyle
	(CezanneContext<FloorTabbedPane> contextParameter,
	 boolean installParameter) {
		// installParameter is not read, so the same flags are passed whether installing or not:
		// false for the background, true for border, font and margin.
		installBackground(contextParameter, false);
		installBorder(contextParameter, true);
		installFont(contextParameter, true);
		installMargin(contextParameter, true);
		return;
	}


	@Override
	public void propertyChange(PropertyChangeEvent eventParameter) {
		// Revalidation makes InsetLayoutManager.layoutContainer run again, so changed insets are
		// applied to the children. Every event, matching or not, still reaches super.
		if(CezanneUtil.isPropertyChange(eventParameter, propertyName)) {
			getJComponent().revalidate();
		}
		super.propertyChange(eventParameter);
		return;
	}


	/**
	 * Holds no state of its own; its insets and painting come from the attached UI's context,
	 * found through the component at call time. UIResource marks it as a look-and-feel border.
	 */
	protected static class PaneBorder extends AbstractBorder

			implements UIResource {

		/**
		 * The Serial UID.
		**/
		private static final long serialVersionUID = 1;


		@Override
		public Insets getBorderInsets(Component componentParameter) {
			// A fresh zeroed Insets is allocated here for the two-argument form to fill.
			return(getBorderInsets(componentParameter, new Insets(0, 0, 0, 0)));
		}


		@Override
		public Insets getBorderInsets(Component componentParameter,
		 Insets insets) {
			CezanneAttachedUI<?> uiVariable =
			 getAttachedUI(componentParameter);
			// With an attached UI, the context fills the caller's insets. Without one, all four
			// sides are set to zero; for example, a component carrying no attached UI gets no
			// border space.
			if(uiVariable != null) {
				return(uiVariable.getContext().getInsets(insets));
			}
			insets.right = 0;
			insets.bottom = 0;
			insets.left = 0;
			insets.top = 0;
			return(insets);
		}


		@Override
		public void paintBorder(Component componentParameter, Graphics graphics,
		 int xParameter, int yParameter, int widthParameter,
		 int heightParameter) {
			CezanneAttachedUI<?> uiVariable =
			 getAttachedUI(componentParameter);
			if(uiVariable != null) {
				// The context is refreshed before the background is painted. The x, y, width and
				// height arguments are not passed on, and nothing is drawn when there is no
				// attached UI.
				uiVariable.getContext().refresh().paintBackground(
				 graphics, true, true);
			}
			return;
		}


		protected CezanneAttachedUI<?> getAttachedUI
		(Component componentParameter) {
			// A non-JComponent cannot carry an attached UI, so null comes back. Callers treat null
			// as "apply no styling".
			if(componentParameter instanceof JComponent) {
				return(CezanneUtil.getAttachedUI((JComponent)
				 componentParameter));
			}
			return(null);
		}

	}


	/**
	 * Forwards every LayoutManager call to the wrapped layout. After layoutContainer, children are
	 * shrunk by the insets property. Minimum and preferred sizes come straight from the delegate
	 * and do not include that shrinking.
	 */
	protected static final class InsetLayoutManager
			implements LayoutManager {

		protected LayoutManager delegate;


		public InsetLayoutManager(LayoutManager delegateParameter) {
			delegate = delegateParameter;
		}


		@Override
		public void addLayoutComponent(String name, Component comp) {
			delegate.addLayoutComponent(name, comp);
			return;
		}


		@Override
		public void layoutContainer(Container componentParameter) {
			// The delegate lays out first so the subtraction works on its final bounds. In the
			// reverse order, the delegate would overwrite the shrunken bounds.
			delegate.layoutContainer(componentParameter);

			CezanneAttachedUI<?> uiVariable =
			 getAttachedUI(componentParameter);
			if(uiVariable != null) {
				CezanneContext<?> contextVariable = uiVariable.getContext();
				Insets insetsVariable = CezannePropertiesJideFloorTabbedPane.
				 insetsProperty.get(contextVariable);
				Component[] componentsVariable =
				 componentParameter.getComponents();
				for(int iterator = 0, length = componentsVariable.length;
				 iterator < length; iterator++) {
					Component componentVariable = componentsVariable[iterator];
					// JideButton children keep the bounds the delegate gave them. Children with
					// zero height are skipped and left at zero.
					if(!(componentVariable instanceof JideButton) &&
					 (componentVariable.getSize().height > 0)) {
						Rectangle rectangleVariable =
						 componentVariable.getBounds();
						Util.subtractInsets(rectangleVariable,
						 insetsVariable);
						componentVariable.setBounds(rectangleVariable);
					}
				}
			}
			return;
		}


		@Override
		public Dimension minimumLayoutSize(Container componentParameter) {
			return(delegate.minimumLayoutSize(componentParameter));
		}


		@Override
		public Dimension preferredLayoutSize(Container componentParameter) {
			return(delegate.preferredLayoutSize(componentParameter));
		}


		@Override
		public void removeLayoutComponent(Component componentParameter) {
			delegate.removeLayoutComponent(componentParameter);
			return;
		}


		/**
		 * Used by uninstallLayoutAndBorder to put the original layout back on the pane.
		 */
		protected LayoutManager getDelegate() {
			return(delegate);
		}


		protected CezanneAttachedUI<?> getAttachedUI
		(Component componentParameter) {
			if(componentParameter instanceof JComponent) {
				return(CezanneUtil.getAttachedUI((JComponent)
				 componentParameter));
			}
			return(null);
		}
	}
}
