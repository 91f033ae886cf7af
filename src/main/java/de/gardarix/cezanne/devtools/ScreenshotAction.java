/*
 * Captures the focused window by painting its component tree into an ARGB image, not by reading
 * the screen. The image is written as a PNG into the java.io.tmpdir directory, and the path is
 * logged and shown in a popup. A failed write is logged as a warning and shows no popup.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;

/**
 * Paints the focused window into an image and saves it as PNG file in the temporary directory.
 */
@CodeGroup("cezanne-devtools")
public class ScreenshotAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected static final Logger log = Logger.getLogger(ScreenshotAction.class);

	@Override
	public void actionPerformed(ActionEvent event) {
		Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow();
		// There is no focused window when another application has the focus; a width or height of
		// zero would make the BufferedImage constructor throw IllegalArgumentException.
		if (window == null || window.getWidth() <= 0 || window.getHeight() <= 0) {
			return;
		}
		BufferedImage image = new BufferedImage(window.getWidth(), window.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		try {
			// paintAll paints the window and all its children; the finally block disposes the
			// graphics even if painting throws.
			window.paintAll(g);
		} finally {
			g.dispose();
		}
		// The file name carries the current time in milliseconds, so shots taken at different
		// milliseconds get different files.
		File file = new File(System.getProperty("java.io.tmpdir"), "screenshot-" + System.currentTimeMillis() + ".png");
		try {
			ImageIO.write(image, "png", file);
		} catch (IOException e) {
			// The IOException is logged instead of thrown, and the method returns before the
			// success message.
			log.warn(this, "Screenshot not saved", e);
			return;
		}
		log.info(this, "Screenshot saved: " + file);
		PopupDisplay.show(new PopupRequest(null, file.getPath(), 3000));
	}
}
