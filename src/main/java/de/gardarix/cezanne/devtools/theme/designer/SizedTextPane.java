package de.gardarix.cezanne.devtools.theme.designer;

import de.gardarix.util.integrated.CodeGroup;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTextPane;

/**
 * Extends a text pane to request at least the space needed for a given
 * number of rows and columns.
 */
@CodeGroup("cezanne-devtools")
public class SizedTextPane extends JTextPane
{

	private static final long serialVersionUID = 1L;

	protected int rowHeight;
	protected int columnWidth;

	protected int rows;

	protected int columns;

	protected boolean caretAtStart;

	/**
	 * Creates an empty area display with no predetermined size.
	 * Both number of rows and number of columns are zero.
	 */
	public SizedTextPane()
	{
		this(0, 0);
	}

	/**
	 * Creates an area that can display (but not require) at least the given number of rows and columns.
	 * If one or both of the numbers is zero, the area is resizable to any extent along that axis.
	 *
	 * @param rows    desired number of rows as a minimum (zero means no requirement)
	 * @param columns desired number of columns as a minimum (zero means no requirement)
	 */
	public SizedTextPane(int rows, int columns)
	{
		this.rows = rows;
		this.columns = columns;
	}

	/**
	 * Moves the caret to the starting point of the text whenever new text is set
	 * via {@link #setText(String)}.
	 *
	 * @param caretAtStart <code>true</code> if the caret shall be situated at the first character always
	 */
	public void setCaretAtStart(boolean caretAtStart)
	{
		this.caretAtStart = caretAtStart;
	}

	/**
	 * Gets the preferred size of the text pane. This is the size one would need
	 * to have to show the maximum of the insets, all rows and all columns.
	 *
	 * @return the preferred dimension, at least large enough for the configured rows and columns
	 */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension dim = super.getPreferredSize();
		if (dim == null)
		{
			/*
			 * default size of 400x400 is used when super's preferred size is unknown
			 */
			dim = new Dimension(400, 400);
		}

		Insets insets = getInsets();
		if (columns != 0)
		{
			dim.width = Math.max(dim.width, columns * getColumnWidth() + insets.left + insets.right);
		}
		if (rows != 0)
		{
			dim.height = Math.max(dim.height, rows * getRowHeight() + insets.top + insets.bottom);
		}
		return dim;
	}

	/**
	 * Gets the preferred size of the scrollable text pane viewport.
	 * This is the same size as <code>getPreferredSize()</code>.
	 *
	 * @return the preferred scrollable viewport dimension
	 *         for this component.
	 */
	@Override
	public Dimension getPreferredScrollableViewportSize()
	{
		return getPreferredSize();
	}

	/**
	 * Returns the column width. The column width is
	 * defined to be the width of the character 'm'.
	 */
	protected int getColumnWidth()
	{
		if (columnWidth == 0)
		{
			FontMetrics metrics = getFontMetrics(getFont());
			columnWidth = metrics.charWidth('m');
		}
		return columnWidth;
	}

	/**
	 * Returns the row height, defined to be the font height as
	 * returned by FontMetrics#getHeight.
	 */
	protected int getRowHeight()
	{
		if (rowHeight == 0)
		{
			FontMetrics metrics = getFontMetrics(getFont());
			rowHeight = metrics.getHeight();
		}
		return rowHeight;
	}

	/**
	 * Sets the font for this text pane and resets the cached
	 * row height and column width.
	 *
	 * @param f the new font (replacement)
	 */
	@Override
	public void setFont(Font f)
	{
		super.setFont(f);
		rowHeight = 0;
		columnWidth = 0;
	}

	/**
	 * Sets the text of the text pane to <code>text</code>.
	 *
	 * @param text the text to be set in the pane
	 */
	@Override
	public void setText(String text)
	{
		super.setText(text);
		if (caretAtStart)
		{
			setCaretPosition(0);
		}
	}

}
