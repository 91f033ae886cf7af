package de.gardarix.cezanne;

import de.gardarix.cezanne.util.Counter;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.VolatileImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.RepaintManager;
import javax.swing.Timer;

/**
 * Monitors the hardware acceleration of the double buffers of all windows.
 *
 */
@CodeGroup("cezanne-core")
public class DoubleBufferController {

	protected static final Logger logger;

	/** Controls the software buffer adaption. */
	protected BufferMonitor monitor;

	/** The decoded message strings. */
	private static final String[] strings;

	static {
		final String[] values = { "", "", "", "" };
		for (int index = 0; index < values.length; index++) {
			final char[] chars = values[index].toCharArray();
			int position = 0;
			while (position < chars.length) {
				final int key;
				switch (position % 5) {
				case 0:
					key = 95;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 111;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 29;
					break;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			}
			values[index] = new String(chars).intern();
		}
		strings = values;
		logger = Logger.getLogger(DoubleBufferController.class);
	}

	/** Creates the {@link DoubleBufferController}. */
	public DoubleBufferController() {
		monitor = new BufferMonitor(this);
	}

	public void start() {
		if (monitor.isRunning()) {
			return;
		}

		monitor.start();
	}

	public void stop() {
		if (!monitor.isRunning()) {
			return;
		}

		monitor.stop();
	}

	/**
	 * Updates double buffering for all windows and dialog components.
	 */
	public void checkAllWindows() {
		Window[] windows;
		try {
			windows = Window.getWindows();
		} catch (Throwable failure) {
			return;
		}
		
		if (windows == null) {
			return;
		}
		
		final NativeLibraryLoader loader = NativeLibraryLoader.getInstance();
		final Map<GraphicsConfiguration, Component> configurations = new HashMap<GraphicsConfiguration, Component>();
		
		for (Window window : windows) {
			if (!loader.isSupported(window) && CezanneBaseUI.instanceCount == 0) {
				continue;
			}

			if (window.getComponentCount() > 0) {
				final Component firstComponent = window.getComponent(0);
				if (firstComponent != null) {
					configurations.put(window.getGraphicsConfiguration(), firstComponent);
				}
			}

			if (CezanneBaseUI.instanceCount != 0) {
				break;
			}
		}
		
		for (Map.Entry<GraphicsConfiguration, Component> entry : configurations.entrySet()) {
			if (monitor.canBuffer(entry.getKey())) {
				applyBufferingPolicy(entry.getKey(), entry.getValue());
			}

			if (CezanneBaseUI.instanceCount != 0) {
				return;
			}
		}
	}

	/**
	 * Detects hardware acceleration for the specified {@link GraphicsConfiguration} and
	 * updates the related {@link RepaintManager} for the window that contains
	 * the specified {@link Component}.
	 * 
	 * @param configuration the {@link GraphicsConfiguration} to detect hardware-acceleration for.
	 * @param component a {@link Component} contained by the {@link Window} to test.
	 * @return <code>true</code> if the specified {@link GraphicsConfiguration} is hardware-accelerated.
	 *         <code>false</code> otherwise.
	 */
	protected boolean applyBufferingPolicy(GraphicsConfiguration configuration, Component component) {
		RepaintManager manager = RepaintManager.currentManager(component);
		boolean b;
		
		if (isHardwareAccelerated(configuration, component, manager)) {
			monitor.onAccelerated(configuration, component); // Resets the failure counter of working configurations.
			b = true;
		} else {
			monitor.onRetryAttempt(configuration, component);
			if (retestAcceleration(configuration, component, manager)) {
				monitor.onRetrySuccess(configuration, component);
				b = true;
			} else {
				monitor.countFailure(configuration, component);
				b = false;
			}
		}
						
		return b;
	}

	/**
	 * Detects hardware acceleration for the specified {@link GraphicsConfiguration} and
	 * updates the related {@link RepaintManager} for the window that contains
	 * the specified {@link Component}.
	 * 
	 * @param configuration the {@link GraphicsConfiguration} to detect hardware-acceleration for.
	 * @param component a {@link Component} contained by the {@link Window} to test.
	 * @return <code>true</code> if the specified {@link GraphicsConfiguration} is hardware-accelerated.
	 *         <code>false</code> otherwise.
	 */
	protected boolean isHardwareAccelerated(GraphicsConfiguration configuration, Component component, RepaintManager manager) {
		boolean b;

		if (manager instanceof CachedRepaintManager) {
			CachedRepaintManager cached = (CachedRepaintManager)manager;
			if (cached.isBufferingDisabled()) {
				return true;
			}
		}

		try {
			Image offscreen = manager.getVolatileOffscreenBuffer(component, 1, 1); // Creates at least one pixel rendering buffer.

			if (offscreen == null) {
				b = true;
				if (CezanneBaseUI.instanceCount != 0) {
					return b;
				}
			}

			else if (offscreen instanceof VolatileImage) {
				VolatileImage accelerated = (VolatileImage)offscreen;
				b = accelerated.getCapabilities().isAccelerated();
			}
			
			else {
				b = false;
			}
		} catch (Exception failure) {
			b = true;
		}

		return b;
	}

	/**
	 * Tests the specified {@link GraphicsConfiguration} by forcing the {@link RepaintManager}
	 * to recreate it's buffers by the specified {@link Component}.
	 * 
	 * @param configuration the {@link GraphicsConfiguration} to test.
	 * @param component the {@link Component} related to the {@link RepaintManager}.
	 * @param manager the {@link RepaintManager} to test.
	 * @return <code>true</code> if the specified {@link GraphicsConfiguration} is hardware-accelerated after the retest.
	 *         <code>false</code> otherwise.
	 */
	protected boolean retestAcceleration(GraphicsConfiguration configuration, Component component, RepaintManager manager) {
		final boolean logDebug = logger.isDebugEnabled(this);

		if (logDebug) {
			logger.debug(this, strings[0] + configuration + strings[1]);
		}

		/* Resets the maximum double buffer size to its current value to recreate the offscreen buffers. */
		final Dimension currentsize = manager.getDoubleBufferMaximumSize();
		manager.setDoubleBufferMaximumSize(null);
		manager.setDoubleBufferMaximumSize(currentsize);

		boolean successful = isHardwareAccelerated(configuration, component, manager);
		if (logDebug) {
			if (successful) {
				logger.debug(this, strings[2] + configuration + strings[1]);
				if (CezanneBaseUI.instanceCount == 0) {
					return successful;
				}
			}

			logger.debug(this, strings[3] + configuration + strings[1]);
		}

		return successful;
	}

	protected static class BufferMonitor implements ActionListener {

		/** {@link Timer} that updates software buffering policies in background. */
		protected Timer timer;

		/** Controller that gets invoked. */
		protected DoubleBufferController owner;

		/** Stores fail counters for windows and dialogs. */
		protected Map<GraphicsConfiguration, Counter> counters;

		public BufferMonitor(DoubleBufferController owner) {
			this.owner = owner;
			counters = new HashMap<GraphicsConfiguration, Counter>();
		}

		/** Starts buffer timer task. */
		public void start() {
			timer = new Timer(1000, this);
			timer.setRepeats(true);
			timer.setCoalesce(true);
			timer.start();
		}

		/** Stops buffer timer task. */
		public void stop() {
			timer.stop();
			timer = null;
		}

		/** @return if the buffer timer is running. */
		public boolean isRunning() {
			return timer != null;
		}

		/**
		 * Checks if the specified {@link GraphicsConfiguration} has
		 * reached it's failure limit.
		 * 
		 * @param configuration the {@link GraphicsConfiguration}
		 *            to check the acceleration of.
		 * @return <code>true</code> if a double-buffer
		 *         policy check is allowed. <code>false</code> otherwise.
		 */
		public boolean canBuffer(GraphicsConfiguration configuration) {
			Counter counter = counters.get(configuration);
			if (counter == null) {
				return true; // Initial test of a given graphics configuration.
			}

			return counter.getValue() < 60;
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			owner.checkAllWindows();
		}

		/**
		 * Gets invoked if a given {@link GraphicsConfiguration} is
		 * accelerated.
		 * 
		 * @param configuration the accelerated {@link GraphicsConfiguration}.
		 * @param component the related {@link Component}.
		 */
		public void onAccelerated(GraphicsConfiguration configuration, Component component) {
			counters.remove(configuration);
		}

		/**
		 * Gets invoked if a retry action is performed.
		 * 
		 * @param configuration the accelerated {@link GraphicsConfiguration}.
		 * @param component the related {@link Component}.
		 */
		public void onRetryAttempt(GraphicsConfiguration configuration, Component component) {
			/* Preparation event. */
		}

		/**
		 * Gets invoked if a retry action succeeded. 
		 * 
		 * @param configuration the accelerated {@link GraphicsConfiguration}.
		 * @param component the related {@link Component}.
		 */
		public void onRetrySuccess(GraphicsConfiguration configuration, Component component) {
			counters.remove(configuration);
		}

		/**
		 * Counts the specified {@link GraphicsConfiguration} that indicates
		 * an unsupported Hardware acceleration of double-buffering
		 * window components.
		 * 
		 * @param configuration the {@link GraphicsConfiguration} to count
		 *            issues for.
		 * @param component the related {@link Component}.
		 */
		public void countFailure(GraphicsConfiguration configuration, Component component) {
			Counter failures = counters.get(configuration);
			if (failures == null) {
				failures = new Counter(1);
				counters.put(configuration, failures);
				if (CezanneBaseUI.instanceCount == 0) {
					return;
				}
			}

			failures.add(1);
		}

	}

}
