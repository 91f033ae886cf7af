/*
 * Holds one integer level per named slot for a component. raiseLevel can only raise a level, and
 * reset sets every level back to zero. The slot constants are indexes into the array. The queries
 * read particular slots: whether the component is active, whether it is active with no gap, lock,
 * hover or press level, and an extent built from the base, gap and offset levels.
 */
package de.gardarix.cezanne.swing;

import de.gardarix.util.integrated.CodeGroup;

import java.util.Arrays;

@CodeGroup("cezanne-core")
public class ComponentStateCounter {
    
    /**
     * Static initializers run in textual order, so the eight constants below take 0 through 7 and
     * this counter ends at 8, which sets each instance's array length.
     */
    protected static byte slotCount = 0;
    
    public final static byte offsetSlot = slotCount++;
    public final static byte baseSlot = slotCount++;
    public final static byte reserveSlot = slotCount++;
    public final static byte gapSlot = slotCount++;
    public final static byte activeSlot = slotCount++;
    public final static byte lockSlot = slotCount++;
    public final static byte hoverSlot = slotCount++;
    public final static byte pressSlot = slotCount++;
    
    
    protected int[] slotValues = new int[slotCount];
    
    public static boolean enabled;
    
    
    public ComponentStateCounter() {
        this.reset();        
    }
    
    
    public void reset() {
            Arrays.fill(slotValues, 0);
    }


    /**
     * Keeps the larger of the stored and the new level. Raising a level of 5 to 3 leaves 5 and
     * returns 5. A slot outside 0..7 throws ArrayIndexOutOfBoundsException.
     */
    public int raiseLevel(byte slot, int newLevel) {
            slotValues[slot] = Math.max(slotValues[slot], newLevel);
            return slotValues[slot];
    }
    
    
    public int getLevel(byte slot) {
        return slotValues[slot];
    }
    
    
    public boolean isActive() {
        return slotValues[activeSlot] > 0;
    }
    
    
    public boolean isSolelyActive() {
        if (slotValues[activeSlot] == 0)
            return false;
        else
            return slotValues[activeSlot] > 0 && slotValues[gapSlot] == 0 && slotValues[lockSlot] == 0 
            && slotValues[hoverSlot] == 0 && slotValues[pressSlot] == 0; 
    }
    
    
    /**
     * Offset and gap count only while the gap level is positive. Base 10, gap 4 and offset 2 give
     * 16. With gap 0 the result is 10 whatever the offset.
     */
    public int getExtent() {
        int ext = slotValues[baseSlot];
        if (slotValues[gapSlot] > 0)
            ext += slotValues[gapSlot] + slotValues[offsetSlot];
        return ext;
    }
    
}
