/*
 * Styles the components that a Cezanne table UI uses to render and edit cells, always working on
 * the carrier component that DefaultCellStyling.getCarrierComponent returns and doing nothing when
 * it is null. Render styling depends on whether the cell is selected, focused and editable in the
 * model, while edit styling picks a border and colors by the carrier's type. UI lookup keys,
 * property names and renderer field names all come from lookupKeys, built once in the static
 * initializer. Renderer colors are read and written back through reflection, so the styled colors
 * show for this paint without overwriting the colors the renderer keeps.
 */
package de.gardarix.bizlaf;

import de.gardarix.cezanne.CezanneBorder;
import de.gardarix.cezanne.jvm.CezanneJVMInternals;
import de.gardarix.cezanne.swing.CezanneTableUI;
import de.gardarix.cezanne.swing.CezanneTextFieldUI;
import de.gardarix.cezanne.swing.table.CezanneTableService;
import de.gardarix.cezanne.util.CezanneCoreJideUtil;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.PrivateAPI;
import de.gardarix.util.integrated.ReflectionTarget;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LookAndFeel;
import javax.swing.border.Border;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.UIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.JTextComponent;

/**
 * Decorates renderers for every cell in a table.
 */
@ReflectionTarget
public class DefaultTableService extends CezanneTableService
{
	private static final long serialVersionUID = 1;

	@Override
	public void styleRenderComponent(CezanneTableUI ui, Component jComponent, int rowIndex, int columnIndex) {
		JComponent jCarrierComponent = DefaultCellStyling.getCarrierComponent(jComponent);
		if (jCarrierComponent == null) {
			return;
		}
		JTable jTable = ui.getJComponent();

		// The view indices are converted to model indices first, so the editability check still
		// hits the right model cell when rows are sorted or columns are moved.
		boolean isModelEditable = jTable.getModel().isCellEditable(jTable.convertRowIndexToModel(rowIndex), jTable.convertColumnIndexToModel(columnIndex));

		boolean isSelectedCell = jTable.isCellSelected(rowIndex, columnIndex);
		boolean isFocusedCell = ui.isCellFocused(rowIndex, columnIndex);

		if (CezanneCoreJideUtil.isAbstractJideComboBox(jCarrierComponent)) {
			if (!isFocusedCell) {
				// The border is looked up and set only for a Jide combo box in a cell that does
				// not have focus. If the lookup returns null, the border is left unchanged.
				Border border = CezanneJVMInternals.get().getDefaultLookupBorder(jTable, ui, lookupKeys[7], null);
				if (border != null) {
					jCarrierComponent.setBorder(border);
				}
			}

			// even rows get their own background
			if (!isFocusedCell && !isSelectedCell) {
				Color background = jCarrierComponent.getBackground();
				// Only a null or UIResource background is replaced, so a color the application set
				// on the renderer stays. The index is the view row, so rows 0, 2 and 4 as
				// displayed get the color.
				if ((background == null || background instanceof UIResource) && (rowIndex % 2 == 0)) {
					Color rColor = CezanneJVMInternals.get().getDefaultLookupColor(jTable, ui, lookupKeys[4], null);
					if (rColor != null) {
						jCarrierComponent.setBackground(rColor);
					}
				}
			}
		}

		if (jCarrierComponent instanceof JCheckBox || jCarrierComponent instanceof JRadioButton) {
			AbstractButton absButton = (AbstractButton) jCarrierComponent;
			// LookAndFeel.installProperty leaves the property alone if the client has already set
			// it. The icons are cleared so that the button's UI draws the check or radio mark.
			LookAndFeel.installProperty(absButton, lookupKeys[8], Boolean.TRUE);
			absButton.setIcon(null);
			absButton.setSelectedIcon(null);
			absButton.setDisabledSelectedIcon(null);
		}

		if (isFocusedCell && isSelectedCell && isModelEditable) {
			// colors are applied without changing the renderer's stored colors
			Color foreground = jCarrierComponent.getForeground();
			if (foreground == null || foreground instanceof UIResource) {
				Color rColor = CezanneJVMInternals.get().getDefaultLookupColor(jTable, ui, lookupKeys[6], null);
				if (rColor != null) {
					// The renderer's private field is read before setForeground and written back
					// afterwards. For a DefaultTableCellRenderer, setForeground also stores the
					// color in a field, so without this the highlight color would stay on later
					// unselected cells.
					Color rRendererForeground = getRendererColor(jCarrierComponent, lookupKeys[3]);
					jCarrierComponent.setForeground(rColor);
					setRendererColor(jCarrierComponent, lookupKeys[3], rRendererForeground);
				}
			}

			Color background = jCarrierComponent.getBackground();
			if (background == null || background instanceof UIResource) {
				Color rColor = CezanneJVMInternals.get().getDefaultLookupColor(jTable, ui, lookupKeys[1], null);
				if (rColor != null) {
					Color rRendererBackground = getRendererColor(jCarrierComponent, lookupKeys[5]);
					jCarrierComponent.setBackground(rColor);
					setRendererColor(jCarrierComponent, lookupKeys[5], rRendererBackground);
				}
			}
		}
	}

	/**
	 * Returns null if the component is not a DefaultTableCellRenderer, or if the field lookup,
	 * access or cast fails, because every exception is swallowed.
	 */
	protected Color getRendererColor(JComponent component, String colorName) {
		Field color;
		Color retval = null;

		try {

			if (!(component instanceof DefaultTableCellRenderer)) {
				return null;
			}

			color = DefaultTableCellRenderer.class.getDeclaredField(colorName);
			color.setAccessible(true);
			retval = (Color) color.get(component);
		} catch (Exception ex) {
			// willfully ignore any errors that get generated.
		}
		return retval;
	}

	/**
	 * Does nothing for any component that is not a DefaultTableCellRenderer. Any reflection
	 * failure leaves the field unchanged and gives no sign that it failed.
	 */
	protected void setRendererColor(JComponent component, String colorName, Color colorValue) {
		Field color;

		try {

			if (!(component instanceof DefaultTableCellRenderer)) {
				return;
			}

			color = DefaultTableCellRenderer.class.getDeclaredField(colorName);
			color.setAccessible(true);

			color.set(component, colorValue);
		} catch (Exception ex) {
			// willfully ignore any errors that get generated.
		}
	}

	@Override
	public void styleEditComponent(CezanneTableUI ui, Component jComponent) {
		// The checks run in order and the first match returns. A text component is tested before
		// the Jide combo box test, so a carrier that passes both gets only the plain editor
		// border.
		JComponent jCarrierComponent = DefaultCellStyling.getCarrierComponent(jComponent);
		if (jCarrierComponent == null) {
			return;
		}

		if (jCarrierComponent instanceof JTextComponent) {
			jCarrierComponent.setBorder(getTableTextEditorBorder());
			return;
		}

		if (jCarrierComponent instanceof JCheckBox) {
			JCheckBox jCheckBox = (JCheckBox) jCarrierComponent;
			// The check box's own UI is passed as the lookup context. A null lookup result is
			// passed straight to setBackground and setBorder.
			jCarrierComponent.setBackground(CezanneJVMInternals.get().getDefaultLookupColor(jCarrierComponent, jCheckBox.getUI(), lookupKeys[1], null));
			jCarrierComponent.setBorder(CezanneJVMInternals.get().getDefaultLookupBorder(jCarrierComponent, jCheckBox.getUI(), lookupKeys[0], null));
			LookAndFeel.installProperty(jCheckBox, lookupKeys[2], Boolean.TRUE);
			jCheckBox.setFocusable(false);
			return;
		}

		if (CezanneCoreJideUtil.isAbstractJideComboBox(jCarrierComponent)) {
			jCarrierComponent.setBorder(getTableTextEditorBorder());
			// Only the first JTextField found inside the combo is restyled, and only when its UI
			// is a CezanneTextFieldUI, because the CezanneBorder is built from that UI's context.
			JTextField jTextField = Util.findChildOfType(jCarrierComponent, JTextField.class);
			if (jTextField != null) {
				TextUI textUI = jTextField.getUI();
				if (textUI instanceof CezanneTextFieldUI) {
					CezanneTextFieldUI bdTextFieldUI = (CezanneTextFieldUI) textUI;
					jTextField.setBorder(new CezanneBorder(bdTextFieldUI.getContext()));
				}
			}
		}

	}

	/**
	 * Both the text component editor and the Jide combo editor get their border from this method,
	 * so a subclass can override it to change both.
	 */
	@PrivateAPI
	protected Border getTableTextEditorBorder() {
		return DefaultCellStyling.TEXT_EDITOR_BORDER;
	}

	/**
	 * UI lookup keys, property names and renderer field names, stored encoded.
	 */
	private static final String[] lookupKeys;
	/**
	 * Runs once when the class loads. Each character is XORed with a mask chosen by its position
	 * modulo 5, in the cycle 119, 19, 22, 110, 31. For example, the character at index 7 uses the
	 * mask for 7 % 5 = 2, which is 22.
	 */
	static
	{
		String[] t_asMis = { "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[t_asMis.length];
		for (int k = 0; k < t_asMis.length; k++) {
			char[] chars = t_asMis[k].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 5) {
					case 0:
						mask = 119;
						break;
					case 1:
						mask = 19;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 110;
						break;
					default:
						mask = 31;
						break;
				}
				chars[i] = (char) (chars[i] ^ mask);
			}
			// Interning the decoded string means each key is a single shared instance, equal by
			// identity to any string literal with the same value.
			decoded[k] = new String(chars).intern();
		}
		lookupKeys = decoded;
	}

}
