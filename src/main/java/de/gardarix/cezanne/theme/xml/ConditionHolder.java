package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.condition.ParsingCondition;
import de.gardarix.util.integrated.CodeGroup;

@CodeGroup({"cezanne-core"})
public class ConditionHolder {

    protected ParsingCondition condition;

    /**
     * Encoded message texts, decoded on class initialization.
     */
    private static final String[] MESSAGES = decode(new String[] {"", ""});

    public ConditionHolder() {
    }

    /**
     * XORs every character of the given texts with a repeating key.
     */
    private static String[] decode(String[] encoded) {
        int[] key = {106, 44, 19, 40, 63};
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Returns the condition of this element.
     */
    public ParsingCondition getCondition() {
        return condition;
    }

    protected void setCondition(ParsingCondition condition) {
        this.condition = condition;
    }

    /**
     * Checks whether the condition of the given element applies. The parent element of the given
     * {@link de.gardarix.cezanne.theme.xml.ParseStack} must hold a {@link ConditionHolder}. If that holder has no
     * condition yet, the current element is popped from the stack and must hold a {@link ParsingCondition}.
     */
    public static boolean matchesCondition(ParseStack stack) throws CezanneThemeParsingException {
        Object object = stack.getParentElement().getValue();
        if (!(object instanceof ConditionHolder)) {
            throw new CezanneThemeParsingException(MESSAGES[0]);
        }
        ConditionHolder holder = (ConditionHolder) object;
        if (holder.getCondition() == null) {
            object = stack.popElement().getValue();
            if (!(object instanceof ParsingCondition)) {
                throw new CezanneThemeParsingException(MESSAGES[1]);
            }
            holder.setCondition((ParsingCondition) object);
        }
        return holder.getCondition().isMatching();
    }


}
