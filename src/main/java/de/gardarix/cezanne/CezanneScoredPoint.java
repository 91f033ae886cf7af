/*
 * Value object holding a row, a column and a score; it is the cell-level scorable that ScoreTable
 * stores and returns. equals and hashCode both use all three fields, so two points at the same
 * cell with different scores are distinct. toString builds labelled text through
 * DescriptionBuilder, using labels from a static table filled once when the class loads.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class CezanneScoredPoint implements CezanneScorable {
    
    private static final long serialVersionUID = 1L;

    protected int row;
    protected int column;
    protected double score;

    public CezanneScoredPoint(final int row, final int column, final double score) {
        this.row = row;
        this.column = column;
        this.score = score;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public double getScore() {
        return score;
    }

    @Override
    public String toString() {
        return buildToString().toString();
    }

    /**
     * Appends row, then column, then score, using label entries 1, 2 and 0 in that order;
     * returning the builder lets a subclass append more fields before toString renders it.
     */
    protected DescriptionBuilder buildToString() {
        final DescriptionBuilder b = new DescriptionBuilder(this);
        b.append(messages[1], CezanneStateFormat.STANDARD.format(row));
        b.append(messages[2], CezanneStateFormat.STANDARD.format(column));
        b.append(messages[0], score);
        return b;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        final CezanneScoredPoint other = (CezanneScoredPoint) obj;
        if (row != other.row)
            return false;
        if (column != other.column)
            return false;
        if (score != other.score)
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Starts from a seed derived from the class, then folds in the same three fields that
        // equals compares, in a fixed order.
        int result = HashCodeUtil.seed(CezanneScoredPoint.class);
        result = HashCodeUtil.hash(result, row);
        result = HashCodeUtil.hash(result, column);
        result = HashCodeUtil.hash(result, score);
        return result;
    }

    private static final String[] messages;

    static {
        // Built once in the static initializer; each index must line up with its use in
        // buildToString.
        final String[] elems = new String[3];
        elems[0] = unmask("");
        elems[1] = unmask("");
        elems[2] = unmask("");
        messages = elems;
    }

    // Reverses the per-character XOR masking of the string constants.
    private static String unmask(final String masked) {
        // Each char is XORed in place with one of five key values chosen by its position modulo 5,
        // so positions 0, 5, 10 share a key; applying the same XOR again restores the input, and
        // intern returns the pooled instance.
        final char[] chars = masked.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0: 
                mask = 0x1a;
                break;
            case 1: 
                mask = 0x61;
                break;
            case 2: 
                mask = 0x38;
                break;
            case 3: 
                mask = 0x46;
                break;
            default: 
                mask = 0x24;
                break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        return new String(chars).intern();
    }

}
