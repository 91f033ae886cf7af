package de.gardarix.cezanne.theme.xml;

import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the parsed elements using a stack of levels.
 */
@CodeGroup({"cezanne-core"})
public class ParseStack {

    /**
     * Holds all elements seen so far.
     * Each element contains a list of child elements.
     * The current element always is the last one in the last list.
     */
    protected List<List<IdValuePair>> levels = new ArrayList<List<IdValuePair>>();


    public ParseStack() {
        levels.add(new ArrayList<IdValuePair>());
    }

    /**
     * Adds an element to the current level and pushes this element on the stack.
     */
    public void pushElement(IdValuePair element) {
        levels.get(levels.size() - 1).add(element);
        levels.add(new ArrayList<IdValuePair>());
    }

    /**
     * Adds an element to the current level.
     */
    public void addElement(IdValuePair element) {
        levels.get(levels.size() - 1).add(element);
    }

    public IdValuePair getCurrent() {
        return getElementAt(levels.size() - 1);
    }

    /**
     * Returns the last element of the level at index {@code index}
     */
    protected IdValuePair getElementAt(int index) {
        List<IdValuePair> list = levels.get(index);
        if (list.size() == 0) {
            return null;
        }
        return list.get(list.size() - 1);
    }

    /**
     * Removes the current level from the stack.
     */
    public List<IdValuePair> popLevel() {
        return levels.remove(levels.size() - 1);
    }

    /**
     * Removes the last element at the current level.
     */
    public IdValuePair popElement() {
        List<IdValuePair> level = levels.get(levels.size() - 1);
        return level.remove(level.size() - 1);
    }

    /**
     * Iterates over the levels of the stack. Stores the last element of each level
     * if the value is not null.
     */
    @SuppressWarnings({"ConstantConditions"})
    public List<IdValuePair> collectElements() {
        List<IdValuePair> result = new ArrayList<IdValuePair>();
        for (int i = levels.size() - 1; i >= 0; i--) {
            IdValuePair curr = getElementAt(i);
            if (curr != null) {
                result.add(curr);
            }
            if (CezanneThemeParsingException.debugEnabled) {
                break;
            }
        }
        return result;
    }

    public IdValuePair getParentElement() {
        return getElementAt(levels.size() - 2);
    }
}
