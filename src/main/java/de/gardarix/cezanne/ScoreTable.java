/*
 * Resolves a score for a (row, column) cell from exact points, range entries and wildcard points,
 * and caches each answer. register adds a CezanneScoredPoint under its cell, replacing any earlier
 * point there, or appends a WeightedRangePair, then clears the cache so later lookups see the
 * change. lookup returns the cached answer or runs computeScorable, storing EMPTY when nothing
 * matches so that misses are cached too. clone copies the collections and starts with a new, empty
 * cache.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.util.BindingException;
import de.gardarix.cezanne.util.log.Logger;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>ScoreTable class.</p>
 *
 */
@CodeGroup("cezanne-core")
public class ScoreTable implements Cloneable {

    protected static final Logger LOG;

    /**
     * Returned when no entry matches; its cell (-2, -1) and score 0.0 are not keyed in scores.
     */
    public static final CezanneScoredPoint EMPTY;

    /**
     * Range entries in registration order; the first one that accepts a cell wins.
     */
    protected List<WeightedRangePair> entries;

    protected Map<IntPair, CezanneScoredPoint> scores = new HashMap<>();

    /**
     * Memoized result per cell, with EMPTY stored for misses; it is valid only until the next
     * register.
     */
    protected Map<IntPair, CezanneScorable> cache;

    public ScoreTable() {
        entries = new ArrayList<>();
        cache = new HashMap<>();
    }

    public boolean isEmpty() {
        return (scores.isEmpty() && entries.isEmpty());
    }

    public void register(final CezanneScorable scorable) {
        if (scorable instanceof CezanneScoredPoint) {
            final CezanneScoredPoint s = (CezanneScoredPoint) scorable;
            final int row = s.getRow(), col = s.getColumn();
            final IntPair key = new IntPair(row, col);

            scores.put(key, s);
        } else if (scorable instanceof WeightedRangePair) {
            entries.add((WeightedRangePair) scorable);
        } else {
            // The cache is left as it was on this path, because nothing was added.
            throw new IllegalArgumentException(unsupportedTypeMessage);
        }

        cache.clear();
    }

    /**
     * <p>lookup.</p>
     *
     * @param row
     *            a int.
     * @param col
     *            a int.
     * @return the matching {@link CezanneScorable}, or {@link #EMPTY} if none matches.
     */
    public CezanneScorable lookup(final int row, final int col) {
        final IntPair key = new IntPair(row, col);
        // A null here means the cell has not been computed yet, since misses are stored as EMPTY
        // rather than null.
        CezanneScorable result = cache.get(key);

        if (result == null) {
            result = computeScorable(row, col);

            if (result == null) {
                result = EMPTY;
            }

            key.setFirst(row);
            key.setSecond(col);
            cache.put(key, result);
        }

        return result;
    }

    /**
     * Precedence is exact point, then first accepting range entry, then a point with a wildcard
     * row or column, then the point with both wildcards. Example: for (3, 4) with no exact or
     * range match, points (16777215, 4) scored 2.0 and (3, 16777215) scored 1.0 both match, and
     * pickLower returns the one scored 1.0.
     */
    protected CezanneScorable computeScorable(final int row, final int col) {
        final IntPair key = new IntPair(row, col);
        final CezanneScoredPoint s = scores.get(key);

        if (s != null) {
            return s;
        }

        for (final WeightedRangePair entry : entries) {
            if (entry.accepts(row, col)) {
                return entry;
            }
        }

        // 16777215 stands for any row or any column
        key.setFirst(16777215);
        // The one key object has its fields changed between gets; this works because the key is
        // used only for lookups and is never stored.
        final CezanneScoredPoint anyRow = scores.get(key);
        key.setFirst(row);
        key.setSecond(16777215);
        final CezanneScoredPoint anyColumn = scores.get(key);

        final CezanneScoredPoint match;
        if (anyRow == null) {
            match = anyColumn;
        } else if (anyColumn == null) {
            match = anyRow;
        } else {
            match = pickLower(anyRow, anyColumn);
        }

        if (match != null) {
            return match;
        }

        key.setFirst(16777215);
        key.setSecond(16777215);
        return scores.get(key);
    }

    protected CezanneScoredPoint pickLower(final CezanneScoredPoint a, final CezanneScoredPoint b) {
        // On equal scores returns b, which computeScorable fills with the point keyed by a
        // wildcard column.
        if (a.getScore() < b.getScore()) {
            return a;
        }

        return b;
    }

    /** {@inheritDoc} */
    @Override
    public ScoreTable clone() {
        ScoreTable obj;

        try {
            // super.clone copies fields by reference, so each collection is replaced with its own
            // copy; the stored points and range entries themselves stay shared.
            obj = (ScoreTable) super.clone();
            obj.scores = new HashMap<>(scores);
            obj.entries = new ArrayList<>(entries);
            obj.cache = new HashMap<>();
        } catch (final CloneNotSupportedException e) {
            throw new BindingException(this, e);
        }

        return obj;
    }

    private static final String unsupportedTypeMessage;

    static {
        unsupportedTypeMessage = unmask("");
        LOG = Logger.getLogger(ScoreTable.class);
        // Created last in the initializer, after the message and the logger.
        EMPTY = new CezanneScoredPoint(-2, -1, 0.0);
    }

    // Reverses the per-character XOR masking of the string constants.
    private static String unmask(final String masked) {
        final char[] chars = masked.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int mask;
            switch (pos % 5) {
            case 0: 
                mask = 0x53;
                break;
            case 1: 
                mask = 0x32;
                break;
            case 2: 
                mask = 0x50;
                break;
            case 3: 
                mask = 0x3d;
                break;
            default: 
                mask = 0x67;
                break;
            }
            chars[pos] ^= mask;
            pos++;
        }
        return new String(chars).intern();
    }
}
