package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;
import javax.swing.TransferHandler;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.colorchooser.ColorChooserComponentFactory;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicColorChooserUI;

/**
 * The base of the colour chooser delegate: the steps of the Swing delegate under the names the
 * Cezanne delegate overrides.
 */
@CodeGroup("cezanne-core")
public abstract class ColorChooserBaseUI extends BasicColorChooserUI {

	/** Drags the chooser's colour, as the Swing delegate's handler does. */
	protected static final TransferHandler defaultTransferHandler = new ColorTransferHandler();

	/** The preview panel this delegate gave the chooser. */
	protected JComponent createdPreviewPanel;

	@Override
	protected void installDefaults() {
		updateTransferHandler();
	}

	/** Installs the defaults and the transfer handler. */
	protected void updateTransferHandler() {
		super.installDefaults();
	}

	@Override
	protected void uninstallDefaults() {
		releaseContext();
	}

	protected void releaseContext() {
		super.uninstallDefaults();
	}

	@Override
	protected void installListeners() {
		addListeners();
	}

	protected void addListeners() {
		super.installListeners();
	}

	@Override
	protected void uninstallListeners() {
		removeListeners();
	}

	protected void removeListeners() {
		super.uninstallListeners();
	}

	@Override
	protected AbstractColorChooserPanel[] createDefaultChoosers() {
		return getChooserPanels();
	}

	protected AbstractColorChooserPanel[] getChooserPanels() {
		return super.createDefaultChoosers();
	}

	/**
	 * Gives a chooser with no preview panel of its own (none, or the JDK's default one) the one
	 * {@link #createPreviewPanel()} makes; setting it makes the Swing delegate install it.
	 */
	@Override
	protected void installPreviewPanel() {
		JComponent preview = chooser.getPreviewPanel();
		if (preview == null || preview != createdPreviewPanel && preview.getClass() == ColorChooserComponentFactory.getPreviewPanel().getClass()) {
			chooser.setPreviewPanel(createdPreviewPanel = createPreviewPanel());
		} else {
			super.installPreviewPanel();
		}
	}

	protected JComponent createPreviewPanel() {
		return ColorChooserComponentFactory.getPreviewPanel();
	}

	protected static class ColorTransferHandler extends TransferHandler implements UIResource {

		private static final long serialVersionUID = 1L;

		public ColorTransferHandler() {
			super("color");
		}
	}
}
