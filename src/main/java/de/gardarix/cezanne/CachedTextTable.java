/*
 * Caches each cell's value, which the shared StyleValueParser resolves against one CezanneContext
 * on the cell's first access only. Every row reports the parser's maximum depth as its column
 * count, which matches the array allocated in the constructor.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.NullSentinels;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class CachedTextTable
extends AbstractTextTable
{
    protected CezanneContext< ? > context;

    protected Object[][] cells;

    public CachedTextTable(CezanneContext< ? > context)
    {
        super();
        this.context = context;
        cells = new Object[formatter.getStateCount()][formatter.getMaxDepth()];
    }

    /**
     * @param lineIndex
     * @return int
     * @see de.gardarix.cezanne.AbstractTextTable#getColumnCount(int)
     */
    @Override
    public int getColumnCount(int lineIndex)
    {
        return formatter.getMaxDepth();
    }

    /**
     * @see de.gardarix.cezanne.AbstractTextTable#getValue(int, int)
     */
    @Override
    public Object getValue(int line, int col)
    {
        Object o = cells[line][col];
        if(o == null)
        {
            o = formatter.resolveValue(context, line, col);
            // A null slot in cells marks a cell as not yet resolved, so results are stored through
            // NullSentinels.wrapNull and read back through unwrapNull.
            cells[line][col] = NullSentinels.wrapNull(o);
        }
        else
        {
            o = NullSentinels.unwrapNull(o);
        }
        return o;
    }

}
