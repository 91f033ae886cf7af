package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.cezanne.image.CezanneImageUtil;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * An ImageIcon that scales with the application scale.
 * 
 */
@CodeGroup("cezanne-core")
public abstract class ScalingImageIcon extends ImageIcon implements
		ScalableIcon
{
	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The component the icon belongs to. */
	protected transient Reference<JComponent> iconComponent;

	/** The current scale (0 forces initial update). */
	protected transient float scale = 0;

	/** @param iconComponent The component the icon belongs to (optional) */
	public ScalingImageIcon(JComponent iconComponent) {
		super();
	}

	@Override
	public int getIconWidth() {
		refreshImage(null);
		return super.getIconWidth();
	}

	@Override
	public int getIconHeight() {
		refreshImage(null);
		return super.getIconHeight();
	}

	@Override
	public synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		JComponent component = c instanceof JComponent ? (JComponent) c : null;
		refreshImage(component);
		super.paintIcon(c, g, x, y);
	}

	@Override
	public Image getImage() {
		refreshImage(null);
		return super.getImage();
	}

	/**
	 * Refreshes the image according to the current scale.
	 * Also updates the {@link #iconComponent} if not {@code null}.
	 * 
	 * @param component The component containing this icon (if one).
	 */
	protected void refreshImage(JComponent component) {
		// update component ref if given and different
		if (component != null && (iconComponent == null || (iconComponent.get() != component)))
		{
			iconComponent = new WeakReference<JComponent>(component);
		}

		JComponent c = iconComponent == null ? null : iconComponent.get();

		float scale = 1;
		CezanneLookAndFeel laf = CezanneLookAndFeel.get(c);
		if (laf != null) {
			ScaleFactor sf = laf.getScaleFactor();
			if (sf != null) {
				scale = sf.getScale();
			}
		}

		// nothing to do if the scale did not change
		if (updateScale(scale)) {
			return;
		}

		// scale the image using our current scale
		CezanneImageUtil imageUtil = null;
		if (laf != null) {
			imageUtil = laf.getImageUtil();
		}
		if (imageUtil == null) {
			imageUtil = CezanneImageUtil.instance;
		}

		setImage(createImage(imageUtil, c));
	}

	/**
	 * @param imageUtil The image utility to create the image with
	 * @param c The component containing this icon (may be {@code null})
	 * @return the scaled image for this ScaledIcon
	 */
	protected abstract Image createImage(CezanneImageUtil imageUtil, JComponent c);

	/**
	 * Stores the new scale.
	 * 
	 * @param newScale The scale to store
	 * @return {@code true} iff scale did not change
	 */
	protected boolean updateScale(float newScale) {
		float oldScale = this.scale;
		this.scale = newScale;
		return oldScale == this.scale;
	}
}
