/*
 * Extends Swing's TitledBorder so that the title font grows or shrinks with the scale factor that
 * applies to the component being painted. Every constructor hands its arguments to TitledBorder
 * and then calls initScaler, so scaleRegistry is set before getFont can run. getFont recomputes
 * scaledTitleFont from the unscaled titleFont field on each call, and from then on getTitleFont
 * reports that scaled font instead of the original.
 */
package de.gardarix.cezanne.scaling;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A TitledBorder that is aware of scaling.
 * The title font is scaled according to the current scale.
 * 
 */
@CodeGroup("cezanne-core")
public class ScalingTitledBorder extends TitledBorder implements ScalableBorder {

	/** serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The inner border. */
	protected Border innerBorder;

	/** Provider to determine the active scale. */
	protected ScaleFactorProvider scaleRegistry;

	/** Scaled title font. */
	protected Font scaledTitleFont;

	/** @see TitledBorder#TitledBorder(String) */
	public ScalingTitledBorder(String title) {
		super(title);
		initScaler();
	}

	/** @see TitledBorder#TitledBorder(Border) */
	public ScalingTitledBorder(Border border) {
		super(border);
		initScaler();
	}

	/** @see TitledBorder#TitledBorder(Border, String) */
	public ScalingTitledBorder(Border border, String title) {
		super(border, title);
		initScaler();
	}

	/** @see TitledBorder#TitledBorder(Border, String, int, int) */
	public ScalingTitledBorder(Border border, String title, int titleJustification, int titlePosition) {
		super(border, title, titleJustification, titlePosition);
		initScaler();
	}

	/** @see TitledBorder#TitledBorder(Border, String, int, int, Font) */
	public ScalingTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont) {
		super(border, title, titleJustification, titlePosition, titleFont);
		initScaler();
	}

	/** @see TitledBorder#TitledBorder(Border, String, int, int, Font, Color) */
	public ScalingTitledBorder(Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
		super(border, title, titleJustification, titlePosition, titleFont, titleColor);
		initScaler();
	}

	/**
	 * @param border To convert to a scaling border instance.
	 */
	public ScalingTitledBorder(TitledBorder border) {
		// Copies every title property of the given border, wraps that border's own inner border,
		// and keeps the given TitledBorder itself as innerBorder.
		super(border.getBorder(), border.getTitle(), border.getTitleJustification(), border.getTitlePosition(), border.getTitleFont(),
				border.getTitleColor());
		setInnerBorder(border);
		initScaler();
	}

	/** Initializes the scale provider. */
	protected void initScaler() {
		// Must run in every constructor, because getFont calls scaleRegistry without a null check.
		scaleRegistry = ScaleFactorProvider.create(this);
	}

	public Border getInnerBorder() {
		return innerBorder;
	}

	/** @param innerBorder to set */
	public void setInnerBorder(Border innerBorder) {
		this.innerBorder = innerBorder;
	}

	@Override
	public Font getTitleFont() {
		// Returns the unscaled titleFont until getFont has run once; afterwards it returns the
		// last scaled font, which belongs to whichever component was painted most recently.
		return scaledTitleFont != null ? scaledTitleFont : titleFont;
	}

	@Override
	protected Font getFont(Component c) {
		// Rescaled on every call with the scale for component c, always starting from the unscaled
		// titleFont, so repeated painting never compounds the scaling; titleFont may be null when
		// no font was passed in.
		ScaleFactor sf = scaleRegistry.getScale(this, c);
		scaledTitleFont = sf.scaleFont(titleFont);

		// Fallback order: the scaled title font, then the scaled UI default font, then the
		// component's own font, then a plain 12-point font.
		Font font = getTitleFont();
		if (font != null) {
			return font;
		}
		// strings[1] is used as the UIManager key for the default title font.
		Font defaultFont = UIManager.getFont(strings[1]);
		if (defaultFont != null) {
			return sf.scaleFont(defaultFont);
		}
		// The component's font is returned unscaled, unlike the UI default above.
		if (c != null && (font = c.getFont()) != null) {
			return font;
		}
		// Last resort, used only when there is no title font, no UI default and no component font;
		// strings[0] supplies the font family name.
		return new Font(strings[0], Font.PLAIN, 12);
	}

	/**
	 * Lookup table filled once by the static initializer below, before any instance can use it.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int current = next;
			char[] buffer = encoded.toCharArray();
			int length = buffer.length;
			int pos = 0;
			int limit = length;
			int state;
			if (length == 1) {
				state = 0;
			} else {
				state = 1;
			}
			while (true) {
				if (state == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
						case 0:
							key = 81;
							break;
						case 1:
							key = 81;
							break;
						case 2:
							key = 113;
							break;
						case 3:
							key = 26;
							break;
						default:
							key = 65;
							break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						work = buffer;
						at = limit;
					}
					state = 1;
					continue;
				}
				if (limit <= pos) {
					String plain = new String(buffer).intern();
					switch (current) {
					case 0:
						target[slot] = plain;
						break decode;
					default:
						target[slot] = plain;
						target = decoded;
						slot = 1;
						encoded = "";
						next = 0;
						continue decode;
					}
				}
				state = 0;
			}
		}
		strings = decoded;
	}
}
