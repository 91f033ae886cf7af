/*
 * Renders a grid of values as labelled lines of text. buildTable emits one row for each state of
 * the shared StyleValueParser, asks the subclass for that row's column count and its cells, and
 * joins the cells with the parser's delimiters, using the empty token for null cells. Each row
 * goes into a DescriptionBuilder under the state's style name, and toString returns the builder's
 * text.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public abstract class AbstractTextTable
{
    protected final static StyleValueParser formatter = new StyleValueParser();

    public abstract Object getValue(int line, int col);

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return buildTable().toString();
    }

    protected DescriptionBuilder buildTable()
    {
        DescriptionBuilder db;
        Object val;
        StringBuffer sb;
        int tokenCount;

        db = new DescriptionBuilder(this);
        sb = new StringBuffer();

        for(int index = 0; index < formatter.getStateCount(); index ++)
        {
            tokenCount = getColumnCount(index);
            sb.setLength(0);
            for(int vindex = 0; vindex < tokenCount; vindex ++)
            {
                // The buffer is reset for each row, so an empty buffer means no cell text yet; if
                // a row's first cells render as empty strings, no delimiter goes before the next
                // cell.
                if(!(sb.length() <= 0))
                {
                    sb.append(formatter.getDelimiters());
                }
                val = getValue(index, vindex);
                if(val == null)
                {
                    val = formatter.getEmptyToken();
                }
                sb.append(val);
            }
            db.append(formatter.getStyleName(index), sb.toString());
        }
        
        return db;
    }

    public abstract int getColumnCount(int lineIndex);
}
