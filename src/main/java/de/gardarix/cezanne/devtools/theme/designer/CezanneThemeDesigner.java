/*
 * Builds the theme designer frame on the first open and reuses it later. createFrame wires a
 * UiDefaultsModel over the look and feel defaults, a ThemeTableModel, a sorted JTable filtered by
 * a name field and a Color checkbox, and an editor panel with a colour chooser, a description, and
 * Reset and Export buttons. A change of the row selection rebuilds the binding over the selected
 * entries and loads its value into the chooser. A colour picked in the chooser is written back
 * through the binding, and the updating flag keeps that load from counting as an edit.
 */
package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.cezanne.color.CezanneColor;
import de.gardarix.cezanne.devtools.PropertyList.PropertyEntry;
import de.gardarix.cezanne.devtools.ThemeDesignerTools;
import de.gardarix.cezanne.devtools.binding.Bindings;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * The theme designer window: lists the theme colours the property catalogue names, filtered by name
 * and type, and edits the selected ones live in the defaults of the look and feel, where the chosen
 * colour replaces the value. The edited design can be exported as theme design file.
 */
@CodeGroup("cezanne-devtools")
public class CezanneThemeDesigner {

	/** Flag read by the row filter; false unless a tool sets it. */
	static boolean flag;

	/**
	 * Supplies the property catalogue to both the defaults model and the exporter.
	 */
	protected final ThemeDesignerTools tools;

	protected JFrame frame;

	/**
	 * This and the other view fields stay null until the first call to open builds the frame.
	 */
	protected UiDefaultsModel defaultsModel;

	protected ThemeTableModel tableModel;

	protected JTable table;

	protected RowFilterUpdater filterUpdater;

	protected JPanel editorPanel;

	protected JColorChooser chooser;

	protected SizedTextPane description;

	/** The selected entries; their values are colours or theme colours. */
	protected ThemeValueBinding<Object> binding;

	/**
	 * True while selectionChanged pushes the binding's value into the chooser; colorChosen checks
	 * it so the loaded colour is not written back as an edit.
	 */
	protected boolean updating;

	public CezanneThemeDesigner(ThemeDesignerTools tools) {
		this.tools = tools;
	}

	/**
	 * @return the icon of the image resource of that name beside this class; an empty icon where there
	 *         is none
	 */
	public static Icon loadIcon(String name) {
		URL url = CezanneThemeDesigner.class.getResource(name);
		// getResource resolves the name relative to this class's package unless it starts with
		// '/'.
		return url == null ? new ImageIcon() : new ImageIcon(url);
	}

	public boolean isOpen() {
		// False before the first open and after close.
		return frame != null && frame.isVisible();
	}

	public void open() {
		if (frame == null) {
			// The frame is built only once; closing just hides it, so the table, filters and
			// binding survive until the next open.
			createFrame();
		}
		frame.setVisible(true);
	}

	public void close() {
		if (frame != null) {
			frame.setVisible(false);
		}
	}

	void closeDesigner() {
		close();
	}

	protected void createFrame() {
		// The third argument holds only the fully qualified name of java.awt.Color.
		defaultsModel = new UiDefaultsModel(UIManager.getLookAndFeelDefaults(), tools.getProperties(),
				Collections.singleton(Color.class.getName()));
		tableModel = new ThemeTableModel(defaultsModel);
		table = new JTable(tableModel);
		// With a sorter, view row indices differ from model indices, so selectionChanged converts
		// them.
		TableRowSorter<ThemeTableModel> sorter = new TableRowSorter<ThemeTableModel>(tableModel);
		table.setRowSorter(sorter);
		table.getSelectionModel().addListSelectionListener(new SelectionHandler(this));
		filterUpdater = new RowFilterUpdater(sorter);

		JPanel filters = new JPanel(new FlowLayout(FlowLayout.LEADING));
		filters.add(new JLabel("Filter"));
		JTextField nameField = new JTextField(16);
		filters.add(nameField);
		Bindings.connect(filterUpdater.getNameFilter(), Bindings.bind(nameField.getDocument()));
		JCheckBox colors = new JCheckBox("Color", true);
		filters.add(colors);
		Bindings.connect(filterUpdater.getKeywordsFilter(),
				Bindings.convertBooleanToSet(Bindings.bind(colors.getModel()), Color.class.getSimpleName())).update1();

		chooser = new JColorChooser();
		// Every change of the chooser's colour calls colorChosen, including changes made by
		// selectionChanged, which is why the updating flag exists.
		chooser.getSelectionModel().addChangeListener(e -> colorChosen());
		description = new SizedTextPane(3, 30);
		description.setEditable(false);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		// The button methods are named by string, so renaming resetSelection or exportDesign is
		// not caught by the compiler.
		buttons.add(new JButton(Bindings.bindAction("reset", null, "Reset", this, "resetSelection")));
		buttons.add(new JButton(Bindings.bindAction("export", null, "Export...", this, "exportDesign")));
		editorPanel = new SizedPanel(this, new BorderLayout());
		editorPanel.add(chooser, BorderLayout.NORTH);
		editorPanel.add(new JScrollPane(description), BorderLayout.CENTER);
		editorPanel.add(buttons, BorderLayout.SOUTH);

		JPanel content = new UpdatingPanel(this);
		content.setLayout(new BorderLayout());
		content.add(filters, BorderLayout.NORTH);
		content.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(table), editorPanel), BorderLayout.CENTER);
		setupColumns();
		// Runs once with no rows selected, so the chooser starts disabled and the description
		// empty.
		selectionChanged();

		frame = new JFrame("Theme Designer");
		// The close button does not hide the frame on its own; WindowClosingAdapter receives the
		// close event instead.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowClosingAdapter(this));
		frame.setContentPane(content);
		frame.pack();
	}

	/**
	 * Sets the widths and renderers of the columns, new for the current look and feel.
	 */
	protected void setupColumns() {
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setMinWidth(tableModel.getMinWidth(i));
			column.setPreferredWidth(tableModel.getPreferredWidth(i));
			// A maximum width of -1 from the model means no maximum is set, and the column keeps
			// its default.
			if (tableModel.getMaxWidth(i) != -1) {
				column.setMaxWidth(tableModel.getMaxWidth(i));
			}
			column.setCellRenderer(tableModel.getCellRenderer(i));
			// A column without a header renderer from the model gets a SortIndicatorRenderer.
			column.setHeaderRenderer(tableModel.getHeaderRenderer(i) != null ? tableModel.getHeaderRenderer(i)
					: new SortIndicatorRenderer());
		}
	}

	/**
	 * The table is null until createFrame runs, so calls made before the first open do nothing.
	 */
	void updatePanelUI() {
		if (table != null) {
			setupColumns();
		}
	}

	Dimension getPreferredPanelSize() {
		Dimension size = editorPanel.getLayout().preferredLayoutSize(editorPanel);
		// Widens the editor to at least 450 pixels: a layout that prefers 380 gets 450, while one
		// that prefers 520 keeps 520.
		size.width = Math.max(size.width, 450);
		return size;
	}

	/**
	 * Edits the entries of the selected rows.
	 */
	void selectionChanged() {
		// Releases the old binding before building the new one, so entries that are no longer
		// selected stop being edited.
		if (binding != null) {
			binding.release();
			binding = null;
		}
		List<PropertyEntry> entries = new ArrayList<PropertyEntry>();
		for (int row : table.getSelectedRows()) {
			// Converts view rows to model rows, since the sorter may reorder and filter them.
			entries.add(tableModel.getEntry(table.convertRowIndexToModel(row)));
		}
		if (!entries.isEmpty()) {
			// With nothing selected, binding stays null and the editor is disabled below.
			binding = new ThemeValueBinding<Object>(defaultsModel, entries);
		}
		updating = true;
		try {
			Object value = binding == null ? null : binding.getValue();
			if (value instanceof CezanneColor) {
				// A theme colour is resolved to a plain Color with getColor(null) before it goes
				// to the chooser.
				value = ((CezanneColor) value).getColor(null);
			}
			// A null value leaves the chooser's current colour unchanged.
			if (value != null) {
				chooser.setColor((Color) value);
			}
			description.setText(binding == null ? null : binding.getDescription());
		} finally {
			updating = false;
		}
		// Placed after the finally block, so it runs once updating is false again; the chooser is
		// enabled only while rows are selected.
		chooser.setEnabled(binding != null);
	}

	protected void colorChosen() {
		if (!updating && binding != null) {
			// Writes the chosen colour through the binding over all selected entries.
			binding.setValue(chooser.getColor());
		}
	}

	/**
	 * Clears the values set for the selected entries.
	 */
	public void resetSelection() {
		if (binding != null) {
			binding.reset();
		}
	}

	/**
	 * Writes the set theme values to a design file the user chooses.
	 */
	public void exportDesign() {
		JFileChooser fileChooser = new JFileChooser();
		// If the dialog is cancelled, nothing is written.
		if (fileChooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		ThemeExporter exporter = new ThemeExporter();
		try {
			// Builds the theme from the current defaults and the property catalogue, then writes
			// it to the chosen file.
			exporter.writeTheme(fileChooser.getSelectedFile(),
					exporter.createTheme(defaultsModel.getDefaults(), tools.getProperties()));
		} catch (IOException e) {
			// Shows the IOException's text in an error dialog instead of rethrowing it.
			JOptionPane.showMessageDialog(frame, e.toString(), "Export", JOptionPane.ERROR_MESSAGE);
		}
	}
}
