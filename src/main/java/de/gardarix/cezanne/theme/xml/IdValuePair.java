/*
 * Pairs a CezanneId with an arbitrary value and a marked flag. The id and the flag are fixed at
 * construction, while the value can be replaced later through setValue. ParseStack stores these
 * pairs as the elements on its levels.
 */
package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup({"cezanne-core"})
public class IdValuePair {

    protected CezanneId id;

    protected Object value;

    protected boolean marked;


    public IdValuePair(CezanneId id, Object value) {
        // Pairs built without a flag start unmarked.
        this(id, value, false);
    }

    public IdValuePair(CezanneId id, Object value, boolean marked) {
        this.id = id;
        this.value = value;
        this.marked = marked;
    }

    /**
     * Returns the id of this pair.
     */
    public CezanneId getId() {
        return id;
    }

    /**
     * Returns the value of this pair.
     */
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public boolean isMarked() {
        return marked;
    }
}
