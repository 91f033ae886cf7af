package de.gardarix.cezanne.swing;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneDirection;
import de.gardarix.cezanne.CezanneState;
import de.gardarix.cezanne.CezanneUI;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ImageHolder;
import de.gardarix.cezanne.scaling.MultiImageIcon;
import de.gardarix.cezanne.scaling.ScaleFactor;
import de.gardarix.cezanne.swing.properties.CezannePropertiesInternalFrame;
import de.gardarix.cezanne.util.CezanneUtil;
import de.gardarix.cezanne.util.FieldAccessor;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.ReflectionTarget;
import de.gardarix.util.integrated.UnclarifiedRequirement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The concrete look&feel for the InternalFrame component.
 */
@ReflectionTarget
@CodeGroup("cezanne-core")
public class CezanneInternalFrameUI extends javax.swing.plaf.basic.BasicInternalFrameUI implements CezanneUI<JInternalFrame>,
		CezannePropertiesInternalFrame, PropertyChangeListener {

	/** encoded string constants, decoded once on class initialization */
	private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode("") };

	/** flag to trace if parent listener is attached */
	protected static final FieldAccessor<Boolean> parentFlagCache = new FieldAccessor<Boolean>(BasicInternalFrameUI.class, CezanneInternalFrameUI.strings[2]);
	/** old bounds of parent (desktop) */
	protected static final FieldAccessor<Rectangle> parentBoundsCache = new FieldAccessor<Rectangle>(BasicInternalFrameUI.class, CezanneInternalFrameUI.strings[3]);

	protected CezanneContext<JInternalFrame> context;
	protected boolean styleFlag;

	protected Border savedBorder;

	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 80;
					break;
				case 2:
					key = 47;
					break;
				case 3:
					key = 123;
					break;
				default:
					key = 89;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicInternalFrameUI#createUI(JComponent)
	 */
	@ReflectionTarget
	public static ComponentUI createUI(final JComponent c) {
		return new CezanneInternalFrameUI((JInternalFrame) c);
	}

	/**
	 * @see javax.swing.plaf.basic.BasicInternalFrameUI#BasicInternalFrameUI(JInternalFrame)
	 */
	public CezanneInternalFrameUI(final JInternalFrame b) {
		super(b);
	}

	/*
	 * @see javax.swing.plaf.basic.BasicInternalFrameUI#installUI(JComponent)
	 */
	@Override
	public void installUI(final JComponent c) {
		this.context = CezanneUtil.createContext(this, (JInternalFrame) c);

		super.installUI(c);

		/* here, frame == c */
		attachParentListener();
	}

	/**
	 * @see javax.swing.plaf.basic.BasicInternalFrameUI#uninstallUI(JComponent)
	 */
	@Override
	public void uninstallUI(final JComponent c) {
		super.uninstallUI(c);

		this.context.dispose();
		this.context = null;
	}

	/**
	 * Installs the default values into the component.
	 * 
	 * @see javax.swing.plaf.basic.BasicInternalFrameUI#installDefaults()
	 */
	@Override
	protected void installDefaults() {
		this.internalFrameLayout = createLayoutManager();
		getJComponent().setLayout(this.internalFrameLayout);

		this.context.updateStyle();
	}

	/**
	 * Uninstalls default values from the component.
	 */
	@Override
	protected void uninstallDefaults() {
		getContext().revalidateLayout();
		if (getJComponent().getLayout() == this.internalFrameLayout) {
			getJComponent().setLayout(null);
		}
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

	/**
	 * @see de.gardarix.cezanne.CezanneUI#installStyle(de.gardarix.cezanne.CezanneContext,
	 *      boolean)
	 */
	@Override
	public void installStyle(final CezanneContext<JInternalFrame> newCtx, final boolean styleChanged) {
		Icon icon = getJComponent().getFrameIcon();
		// only replace icons that were not set explicitly by the user
		if (icon == null || icon instanceof UIResource) {
			Object[] icons = iconValues.get(newCtx);
			if (icons != null && icons.length > 0) {
				final List<Image> images = new ArrayList<Image>();

				for (final Object i : icons) {
					Image im = null;
					if (i instanceof Image) {
						im = (Image) i;
					} else if (i instanceof ImageHolder) {
						final CezanneProducedImage cpi = ((ImageHolder) i).getImage2(newCtx);
						cpi.setScaling(ScaleFactor.defaultFactor);
						im = cpi.getImage();
					}
					if (im != null) {
						images.add(im);
					}
				}
				final MultiImageIcon.ResourceMultiImageIcon mii = new MultiImageIcon.ResourceMultiImageIcon(getJComponent(), images, 16, 16);
				getJComponent().setFrameIcon(mii);
			}
		}

		this.styleFlag = styleFlagValues.get(newCtx).booleanValue();

		if (!styleChanged) {
			uninstallKeyboardActions();
			installKeyboardActions();
			return;
		}

		// remember the border currently set on the component
		this.savedBorder = newCtx.getComponent().getBorder();
	}

	/*
	 * Simple interface methods
	 */

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getJComponent()
	 */
	@Override
	@UnclarifiedRequirement
	public JInternalFrame getJComponent() {
		return this.context.getComponent();
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getContext()
	 */
	@Override
	public CezanneContext<JInternalFrame> getContext() {
		return this.context;
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getRegionState()
	 */
	@Override
	public int getRegionState() {
		int state = CezanneState.getComponentState(this);
		if (getJComponent().isSelected()) {
			state = state | 1 << 4;
		}
		return state;
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#getRegionDirection()
	 */
	@Override
	public CezanneDirection getRegionDirection() {
		return this.frame.isMaximum() ? CezanneDirection.MAXIMIZED : null;
	}

	/** @see javax.swing.plaf.ComponentUI#update(Graphics, JComponent) */
	@Override
	public void update(final Graphics g, final JComponent c) {
		getContext().refresh().paintBackground(g, true, false);
	}

	/** @see javax.swing.plaf.ComponentUI#paint(Graphics, JComponent) */
	@Override
	public void paint(final Graphics g, final JComponent c) {
		getContext().refresh().paintBackground(g, false, false);
	}

	/**
	 * @see de.gardarix.cezanne.CezanneUI#paint(CezanneContext, Graphics)
	 */
	@Override
	public void paint(final CezanneContext<JInternalFrame> context, final Graphics g) {
	}

	/*
	 * ("beyond") BasicInternalFrameUI methods
	 */
	/**
	 * propagate layout changes
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt) {
		if (CezanneUtil.isStyleChange(evt, this.context)) {
			this.context.updateStyle();
		}

		if (CezanneInternalFrameUI.strings[1].equals(evt.getPropertyName())) {
			this.context.updateStyle();
			CezanneUtil.refreshComponent((Component) getNorthPane());
		}

		attachParentListener();
	}

	/*
	 * If appropriate, supply a ComponentListener that will cause the frames bounds to be notified as the Component moves
	 * around or is resized. (handled by super/Basic)
	 */
	protected void attachParentListener() {
		if (Boolean.FALSE.equals(CezanneInternalFrameUI.parentFlagCache.getValue(this))) {
			Container ancestor = getJComponent().getParent();
			if (ancestor == null) {
				final JInternalFrame.JDesktopIcon iconHolder = getJComponent().getDesktopIcon();
				if (iconHolder != null) {
					ancestor = iconHolder.getParent();
				}
			}

			if (ancestor != null) {
				ancestor.addComponentListener(this.componentListener);
				CezanneInternalFrameUI.parentFlagCache.setValue(this, Boolean.TRUE);
				CezanneInternalFrameUI.parentBoundsCache.setValue(this, ancestor.getBounds());
			}
		}
	}

	/*
	 * other
	 */
	/** see {@link CezanneUI#isRollover()} */
	@Override
	public boolean isRollover() {
		return false;
	}

	/** see {@link #contains(JComponent, int, int)} */
	@Override
	public boolean contains(final JComponent c, final int x, final int y) {
		return getContext().isPointInside(x, y);
	}

	/** see {@link CezanneUI#getCustomStyleBindingValue()} */
	@Override
	public String getCustomStyleBindingValue() {
		return null;
	}

	/**
	 * Additionally removes an entry from the look and feel defaults after installing the keyboard actions.
	 */
	@Override
	protected void installKeyboardActions() {
		super.installKeyboardActions();
		UIManager.getLookAndFeelDefaults().remove(CezanneInternalFrameUI.strings[0]);
	}

	/**
	 * Returns the frame this UI is installed on.
	 */
	public JInternalFrame getFrame() {
		return this.frame;
	}

	public boolean getStyleFlag() {
		return this.styleFlag;
	}

	/*
	 * Method overwrites/replacements to allow "safe" creation (sub components)
	 */
	/*
	 * Create a separate delegate for all subcomponent layout.
	 */
	@Override
	protected LayoutManager createLayoutManager() {
		return new SubRegionDelegate(this);
	}

	@Override
	protected void uninstallComponents() {
		if (getJComponent().getComponentPopupMenu() instanceof UIResource) {
			// we only want to remove "our" menu...
			getJComponent().setComponentPopupMenu(null);
		}
		super.uninstallComponents();
	}

	@Override
	protected JComponent createNorthPane(final JInternalFrame w) {
		this.titlePane = new CezanneInternalFrameTitlePane(w);
		return this.titlePane;
	}

	@Override
	protected MouseInputAdapter createBorderListener(final JInternalFrame w) {
		return new LeftButtonBorderListener();
	}

	/*
	 * LeftButtonBorderListener police mouseEvents
	 */
	protected class LeftButtonBorderListener extends BorderListener {
		protected LeftButtonBorderListener() {
			super();
		}

		@Override
		public void mousePressed(final MouseEvent e) {
			/*
			 * Only handle presses of the first button.
			 */
			if (e.getButton() == MouseEvent.BUTTON1) {
				super.mousePressed(e);
			}
		}
	}

}
