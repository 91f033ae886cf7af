/*
 * Wraps a component's Swing border in a scaling counterpart while the scaler is active and the
 * context's style bundle enables border scaling, and restores the original border when the last
 * context leaves. install finds or creates one ScalingListener per scaler on the component,
 * registered for a single property name; that listener records every context sharing the component
 * and wraps the border again on each change event it receives. uninstall removes the context, and
 * once none remain it detaches the listener and unwraps the border. activate must run before
 * install, because install and wrapBorder do nothing while inactive.
 */
package de.gardarix.cezanne.scaling;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneLookAndFeel;
import de.gardarix.util.integrated.CodeGroup;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

/**
 * ComponentScaler wraps the borders of components in scalable borders and
 * keeps a {@link PropertyChangeListener} on every installed component which
 * wraps the border again whenever the watched property changes.
 */
@CodeGroup("cezanne-core")
public class ComponentScaler {

	/**
	 * Gates install and wrapBorder only; uninstall and unwrapBorder ignore it, so components can
	 * still be restored after deactivate.
	 */
	protected boolean active;

	/**
	 * Activates the scaler.
	 * 
	 * @param feel
	 *            the LaF
	 */
	public void activate(CezanneLookAndFeel feel) {
		active = true;
	}

	/**
	 * Deactivates the scaler.
	 * 
	 * @param feel
	 *            the LaF
	 */
	public void deactivate(CezanneLookAndFeel feel) {
		active = false;
	}

	/**
	 * Installs the scaler specialties on the specified context. If border
	 * scaling is not enabled for the context, this method will silently return
	 * without wrapping any components.
	 * 
	 * @param ctx
	 *            the component context
	 */
	public void install(CezanneContext<?> ctx) {
		if (!active) {
			return;
		}
		if (ctx == null) {
			return;
		}
		JComponent jcmp = ctx.getComponent();
		if (jcmp == null) {
			return;
		}
		if (!ctx.getStyleBundle().getBorderScaling().isEnabled()) {
			return;
		}

		// A component gets at most one listener from this scaler, so a second context on the same
		// component is only recorded and the border is not wrapped twice.
		ScalingListener listener = findListener(jcmp);
		if (listener == null) {
			listener = new ScalingListener(this, ctx);
			jcmp.addPropertyChangeListener(propertyName, listener);
			wrapBorder(jcmp);
		} else {
			listener.addContext(ctx);
		}
	}

	/**
	 * Uninstalls the scaler from the specified component context.
	 * 
	 * @param ctx
	 *            the component context
	 */
	public void uninstall(CezanneContext<?> ctx) {
		if (ctx == null) {
			return;
		}
		JComponent jcmp = ctx.getComponent();
		if (jcmp == null) {
			return;
		}

		// The border is restored only when the last context goes, e.g. with two contexts
		// installed, the first uninstall leaves the wrapper in place.
		ScalingListener listener = findListener(jcmp);
		if (listener != null) {
			listener.removeContext(ctx);
			if (!listener.hasContexts()) {
				jcmp.removePropertyChangeListener(propertyName, listener);
				unwrapBorder(jcmp);
			}
		}
	}

	/**
	 * Matches by owner identity, so listeners that another ComponentScaler put on the same
	 * component are ignored; returns the first match or null.
	 */
	protected ScalingListener findListener(JComponent component) {
		PropertyChangeListener[] listeners = component
				.getPropertyChangeListeners(propertyName);
		for (PropertyChangeListener l : listeners) {
			if (l instanceof ScalingListener) {
				ScalingListener apl = (ScalingListener) l;
				if (apl.isOwnedBy(this)) {
					return apl;
				}
			}
		}
		return null;
	}

	protected void wrapBorder(JComponent cmp) {
		if (!active) {
			return;
		}
		Border border = cmp.getBorder();
		// Null borders and ScalingBorder instances are left untouched; anything else is replaced
		// by the wrapper from createBorder.
		if (border != null && !(border instanceof ScalingBorder)) {
			ScalableBorder sb = createBorder(cmp, border);
			if (sb != border) {
				cmp.setBorder(sb);
			}
		}
	}

	protected void unwrapBorder(JComponent cmp) {
		Border border = cmp.getBorder();
		if (border instanceof ScalableBorder) {
			// a titled border's getBorder is the line under its title; the titled border it wraps is its inner border
			border = border instanceof ScalingTitledBorder ? ((ScalingTitledBorder) border).getInnerBorder()
					: ((ScalableBorder) border).getBorder();
			// A wrapper whose unwrapped border is null stays installed.
			if (border != null) {
				cmp.setBorder(border);
			}
		}
	}

	/**
	 * Chooses the wrapper by exact class, so a subclass of LineBorder, TitledBorder and the like
	 * falls through to ScaledStrokeBorder when supported, else to the generic ScaledBorder. A
	 * CompoundBorder is rebuilt recursively: Compound(Line, Empty) becomes a ScaledCompoundBorder
	 * holding a ScaledLineBorder and a ScaledEmptyBorder, and a null half becomes null.
	 */
	protected ScalableBorder createBorder(JComponent cmp, Border border) {
		if (border == null) {
			return null;
		}

		Class<? extends Border> cls = border.getClass();
		if (cls == LineBorder.class) {
			return new ScaledLineBorder((LineBorder) border);
		}
		if (cls == BevelBorder.class) {
			return new ScaledBevelBorder((BevelBorder) border);
		}
		if (cls == SoftBevelBorder.class) {
			return new ScaledSoftBevelBorder((SoftBevelBorder) border);
		}
		if (cls == EtchedBorder.class) {
			return new ScaledEtchedBorder((EtchedBorder) border);
		}
		if (cls == TitledBorder.class) {
			return new ScalingTitledBorder((TitledBorder) border);
		}
		if (cls == EmptyBorder.class) {
			return new ScaledEmptyBorder((EmptyBorder) border);
		}
		if (cls == CompoundBorder.class) {
			CompoundBorder cb = (CompoundBorder) border;
			return new ScaledCompoundBorder(cb, createBorder(cmp, cb
					.getOutsideBorder()), createBorder(cmp, cb
					.getInsideBorder()));
		}
		if (cls == MatteBorder.class) {
			return new ScaledMatteBorder((MatteBorder) border);
		}
		if (ScaledStrokeBorder.isSupportedBorder(cls)) {
			return new ScaledStrokeBorder(border);
		}
		return new ScaledBorder(border);
	}

	/**
	 * Holds the owning scaler and the contexts sharing one component; the HashSet makes a context
	 * installed twice count once, so a single uninstall drops it.
	 */
	protected static class ScalingListener implements PropertyChangeListener {

		protected ComponentScaler owner;
		protected Set<CezanneContext<?>> contexts;

		public ScalingListener(ComponentScaler owner, CezanneContext<?> ctx) {
			this.owner = owner;
			contexts = new HashSet<CezanneContext<?>>();
			contexts.add(ctx);
		}

		public void addContext(CezanneContext<?> context) {
			contexts.add(context);
		}

		public void removeContext(CezanneContext<?> context) {
			contexts.remove(context);
		}

		public boolean hasContexts() {
			return !contexts.isEmpty();
		}

		public boolean isOwnedBy(ComponentScaler owner) {
			return this.owner == owner;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only JComponent sources are handled; wrapBorder itself rechecks the owner's active
			// flag.
			Object source = evt.getSource();
			if (source instanceof JComponent) {
				owner.wrapBorder((JComponent) source);
			}
		}
	}

	/**
	 * One constant serves add, find and remove, so the same listener registration is always looked
	 * up and removed.
	 */
	private static final String propertyName = decode("");

	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 33;
				break;
			case 1:
				key = 1;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 81;
				break;
			default:
				key = 4;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
