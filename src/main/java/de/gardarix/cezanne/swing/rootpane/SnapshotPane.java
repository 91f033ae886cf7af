/*
 * Freezes a root pane's visible content pane into a translucent VolatileImage and shows it as an
 * overlay in the layered pane. With a CezanneRootPaneLayout the overlay is registered with the
 * layout and the real content is moved off-screen. removeSnapshots undoes this for every snapshot
 * pane under a root pane: it detaches the pane, clears the overlay from the layout, revalidates
 * and frees the image.
 */
package de.gardarix.cezanne.swing.rootpane;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Transparency;
import java.awt.image.VolatileImage;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;

@CodeGroup("cezanne-core")
public class SnapshotPane extends JComponent {


	private static final long			serialVersionUID	= 1L;
	/**
	 * Above the frame content layer holding the content pane, below the default layer.
	 */
	protected static final Integer		OVERLAY_LAYER	= new Integer(-1000);
	protected VolatileImage		snapshot;


	public SnapshotPane(JRootPane rootPane) {
		JLayeredPane layeredPane	= rootPane.getLayeredPane();
		if (layeredPane != null) {
			Container container	= rootPane.getContentPane();
			if ((container != null) && container.isVisible()) {
				Color background	= container.getBackground();
				setBackground(background);
				setOpaque(false);
				// A zero-sized content pane gets no image, but the pane is still added.
				if ((container.getWidth() > 0) && (container.getHeight() > 0)) {
					snapshot	= createSnapshot(container);
					if (snapshot == null) {
						return;
					}
					Graphics2D graphics	= snapshot.createGraphics();
							Composite composite	= graphics.getComposite();
					// A new VolatileImage has undefined contents, so it is cleared to transparent
					// before the content paints.
					graphics.setComposite(AlphaComposite.Clear);
					graphics.fillRect(0, 0, snapshot.getWidth(null),  snapshot.getHeight(null));
					graphics.setComposite(composite);
					try {
						container.paint(graphics);
					}
					catch (RuntimeException x) {
						x.printStackTrace();
						snapshot.flush();
						snapshot	= null;
						return;
					}
					finally {
						graphics.dispose();
					}
				}
				layeredPane.add(this, OVERLAY_LAYER);
				LayoutManager layoutMgr	= rootPane.getLayout();
				if (layoutMgr instanceof CezanneRootPaneLayout) {
					((CezanneRootPaneLayout)layoutMgr).setOverlayComponent(this);
					// moves the real content out of sight while the snapshot is shown
					container.setLocation(Short.MIN_VALUE, Short.MIN_VALUE);
				}
				rootPane.revalidate();
			}
		}
	}


	/**
	 * Same size as the container and translucent so cleared areas stay see-through; returning null
	 * makes the constructor stop before adding the pane.
	 */
	protected VolatileImage createSnapshot(Container container) {
		return container.getGraphicsConfiguration().createCompatibleVolatileImage(container.getWidth(), container.getHeight(), Transparency.TRANSLUCENT);
	}


	/**
	 * Only direct children of the layered pane are checked.
	 */
	public static boolean hasSnapshotPane(JRootPane rootPane) {
		JLayeredPane layeredPane	= rootPane.getLayeredPane();
		if (layeredPane != null) {
			for (Component c : layeredPane.getComponents()) {
				if (c instanceof SnapshotPane) {
					return true;
				}
			}
		}
		return false;
	}


	public static void removeSnapshots(JRootPane rootPane) {
		JLayeredPane layeredPane	= rootPane.getLayeredPane();
		if (layeredPane != null) {
			for (Component c : layeredPane.getComponents()) {
				if (c instanceof SnapshotPane) {
					((SnapshotPane)c).removeSnapshot();
				}
			}
		}
	}


	/**
	 * Acts only while attached as layered pane of a root pane; otherwise even the image is kept.
	 */
	protected void removeSnapshot() {
		Container parent	= getParent();
		if (parent instanceof JLayeredPane) {
			JLayeredPane layeredPane	= (JLayeredPane)parent;
			
			Container layeredParent	= layeredPane.getParent();
			if (layeredParent instanceof JRootPane) {
				JRootPane rootPane	= (JRootPane)layeredParent;
				layeredPane.remove(this);
				LayoutManager layoutMgr	= rootPane.getLayout();
				if (layoutMgr instanceof CezanneRootPaneLayout) {
					((CezanneRootPaneLayout)layoutMgr).clearOverlayComponent();
				}
				rootPane.revalidate();
				if (snapshot != null) {
					snapshot.flush();
					snapshot	= null;
				}
			}
		}
	}


	@Override
	public void paint(Graphics graphics) {
		// Drawn at the origin, unscaled; the layout decides the pane's bounds.
		graphics.drawImage(snapshot, 0, 0, null);
	}


}
