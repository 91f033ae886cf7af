package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * A flip or quarter turn of painted content, followed by the transforms appended to it. The content
 * is painted into a content rectangle whose size is that of the device rectangle, with width and
 * height swapped by a quarter turn; the transform maps it onto the device rectangle. Transforms with
 * the same steps are equal, so they can be part of a cache key.
 */
@CodeGroup("cezanne-core")
public abstract class GeometryTransform implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/** The transform applied after this one, inside its content rectangle. */
	protected GeometryTransform next;
	
	/** Appends a transform to the end of this chain. */
	public void append(final GeometryTransform transform) {
		if (next == null) {
			next = transform;
		} else {
			next.append(transform);
		}
	}
	
	/**
	 * Maps a device rectangle to the content rectangle: r becomes the content rectangle, t (if not
	 * null) is concatenated with the content-to-device transform, and insets and the point p (each if
	 * not null) are mapped from device to content.
	 */
	public void apply(final AffineTransform t, final Rectangle r, final Insets insets, final Point p) {
		final AffineTransform own = toDevice(r);
		if (p != null) {
			try {
				own.inverseTransform(p, p);
			} catch (final NoninvertibleTransformException e) {
				throw new IllegalStateException(e);
			}
		}
		mapInsets(insets, false);
		r.setSize(turns() % 2 == 0 ? r.width : r.height, turns() % 2 == 0 ? r.height : r.width);
		if (t != null) {
			t.concatenate(own);
		}
		if (next != null) {
			next.apply(t, r, insets, p);
		}
	}
	
	/**
	 * The reverse of {@link #apply}: r, the content rectangle, becomes the device rectangle, t (if not
	 * null) is preceded by the content-to-device transform and insets and p are mapped from content to
	 * device.
	 */
	public void computeTransform(final AffineTransform t, final Rectangle r, final Insets insets, final Point p) {
		if (next != null) {
			next.computeTransform(t, r, insets, p);
		}
		r.setSize(turns() % 2 == 0 ? r.width : r.height, turns() % 2 == 0 ? r.height : r.width);
		final AffineTransform own = toDevice(r);
		if (p != null) {
			own.transform(p, p);
		}
		mapInsets(insets, true);
		if (t != null) {
			t.preConcatenate(own);
		}
	}
	
	/** @return the number of clockwise quarter turns of this step */
	protected int turns() {
		return 0;
	}
	
	/** @return the transform of this step from content to the device rectangle d */
	protected abstract AffineTransform toDevice(Rectangle d);
	
	/** Maps insets from device to content, or back when toDevice is set. */
	protected void mapInsets(final Insets insets, final boolean toDevice) {
		if (insets == null) {
			return;
		}
		final int[] sides = { insets.top, insets.left, insets.bottom, insets.right };
		final int shift = toDevice ? turns() : 4 - turns();
		insets.set(sides[shift % 4], sides[(shift + 1) % 4], sides[(shift + 2) % 4], sides[(shift + 3) % 4]);
	}
	
	/** @return the values that make this step differ from another of its class */
	protected Object[] parameters() {
		return new Object[0];
	}
	
	@Override
	public boolean equals(final Object o) {
		if (o == null || o.getClass() != getClass()) {
			return false;
		}
		final GeometryTransform other = (GeometryTransform) o;
		return Arrays.equals(parameters(), other.parameters()) && Objects.equals(next, other.next);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(getClass(), Arrays.hashCode(parameters()), next);
	}
	
	/** Leaves the content as it is. */
	public static class Identity extends GeometryTransform {
		private static final long serialVersionUID = 1L;
		
		@Override
		protected AffineTransform toDevice(final Rectangle d) {
			return new AffineTransform();
		}
	}
	
	/** Mirrors the content along x, y or both. */
	public static class Flip extends GeometryTransform {
		private static final long serialVersionUID = 1L;
		
		protected final boolean horizontal, vertical;
		
		public Flip(final boolean horizontal, final boolean vertical) {
			this.horizontal = horizontal;
			this.vertical = vertical;
		}
		
		@Override
		protected AffineTransform toDevice(final Rectangle d) {
			final AffineTransform t = new AffineTransform();
			t.translate(horizontal ? 2 * d.x + d.width : 0, vertical ? 2 * d.y + d.height : 0);
			t.scale(horizontal ? -1 : 1, vertical ? -1 : 1);
			return t;
		}
		
		@Override
		protected void mapInsets(final Insets insets, final boolean toDevice) {
			if (insets != null) {
				insets.set(vertical ? insets.bottom : insets.top, horizontal ? insets.right : insets.left,
						vertical ? insets.top : insets.bottom, horizontal ? insets.left : insets.right);
			}
		}
		
		@Override
		protected Object[] parameters() {
			return new Object[] { horizontal, vertical };
		}
	}
	
	/** The quarter turns of a {@link Rotation}, clockwise. */
	public enum Angle {
		CLOCKWISE_90, CLOCKWISE_180, CLOCKWISE_270
	}
	
	/** Turns the content clockwise by an angle. */
	public static class Rotation extends GeometryTransform {
		private static final long serialVersionUID = 1L;
		
		protected final Angle angle;
		
		public Rotation(final Angle angle) {
			this.angle = angle;
		}
		
		@Override
		protected int turns() {
			return angle.ordinal() + 1;
		}
		
		@Override
		protected AffineTransform toDevice(final Rectangle d) {
			// the corner of the device rectangle that the content's origin lands on
			final int n = turns();
			final AffineTransform t = AffineTransform.getTranslateInstance(n == 3 ? d.x : d.x + d.width,
					n == 1 ? d.y : d.y + d.height);
			t.quadrantRotate(n);
			t.translate(-d.x, -d.y);
			return t;
		}
		
		@Override
		protected Object[] parameters() {
			return new Object[] { angle };
		}
	}
	
	/** The options of a style copy: a flip along x, y or both. */
	public static class Options extends Flip {
		private static final long serialVersionUID = 1L;
		
		public Options(final boolean horizontal, final boolean vertical) {
			super(horizontal, vertical);
		}
	}
}
