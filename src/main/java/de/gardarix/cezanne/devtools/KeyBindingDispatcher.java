/*
 * Checks key events after normal dispatch and runs the action bound to each event's KeyStroke
 * while enabled, returning true so the event counts as consumed. Bindings are stored twice, by
 * name and by key stroke, and register and remove keep the two maps in step. When an activation
 * sequence is set, pressing Shift while Ctrl and Alt are held starts recording typed characters.
 * Once CezanneStrings.matches accepts the recorded text, the enabled state flips, a property
 * change is fired and, if toggleFeedback is set, a plus or minus popup is shown.
 */
package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.property.CezanneProperty;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.PopupDisplay;
import de.gardarix.cezanne.util.PopupRequest;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.KeyEventPostProcessor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;

@CodeGroup("cezanne-core")
public class KeyBindingDispatcher implements KeyEventPostProcessor {

    /**
     * KeyStroke equality covers key code or character, modifiers and event type, so a binding for
     * a pressed key does not fire on the matching release or typed event.
     */
    protected Map<KeyStroke, KeyBinding> keyStrokeBindings;

    /**
     * Holds one binding per name; register replaces an existing binding with the same name.
     */
    protected Map<String, KeyBinding> nameBindings;

    protected boolean enabled;

    protected boolean toggleFeedback;

    protected PropertyChangeSupport changeSupport;

    /**
     * A null sequence turns the typed toggle off entirely. lastKeyTime is the moment recording
     * started, and typedBuffer is null whenever nothing is being recorded.
     */
    protected String sequence;
    protected long   lastKeyTime;
    protected StringBuffer typedBuffer;

    /**
     * Starts disabled with toggle feedback on, so bindings only fire after the sequence has been
     * typed.
     */
    public KeyBindingDispatcher(String sequence) {
        this(false, sequence, true);
    }

    /**
     * Starts enabled with no sequence and no feedback, so bindings fire at once and cannot be
     * toggled by typing.
     */
    public KeyBindingDispatcher() {
        this(true, null, false);
    }

    public KeyBindingDispatcher(boolean active, String sequence, boolean feedback) {
        int $manipulated = CezanneDeveloperTools.counter;

        this.enabled = active;
        this.sequence = sequence;
        this.toggleFeedback = feedback;
        keyStrokeBindings = new HashMap<KeyStroke, KeyBinding>();
        nameBindings = new HashMap<String, KeyBinding>();
        changeSupport = new PropertyChangeSupport(this);
        if ($manipulated != 0) {
            CezanneProperty.counter++;
        }
    }

    /**
     * @return the active
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param active the active to set
     */
    public void setEnabled(boolean active) {
        boolean old = enabled;
        enabled = active;
        // PropertyChangeSupport skips the event when old and new values are equal, so listeners,
        // like the feedback popup below, only react to a real change.
        changeSupport.firePropertyChange(strings, old, active);
        if (toggleFeedback && old != active) {
            playFeedback();
        }
    }

    /**
     * @return the toggle feedback flag
     */
    public boolean isToggleFeedback() {
        return toggleFeedback;
    }

    /**
     * @param feedback the toggle feedback flag to set
     */
    public void setToggleFeedback(boolean feedback) {
        toggleFeedback = feedback;
    }

    @Override
    public boolean postProcessKeyEvent(KeyEvent e) {
        // Computed before the enabled check because the sequence handling below needs it too.
        final KeyStroke $keyStroke = KeyStroke.getKeyStrokeForEvent(e);
        if (isEnabled()) {
            KeyBinding $binding = keyStrokeBindings.get($keyStroke);
            if ($binding != null) {
                // The action gets a null event, so bound actions must not rely on their
                // ActionEvent.
                $binding.getAction().actionPerformed(null);
                return true;
            }
        }
        if (sequence != null) {
            // Ctrl+Alt+Shift starts recording the typed activation sequence
            if (($keyStroke.getModifiers() & (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK)) == (InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK) &&
                    $keyStroke.getKeyEventType() == KeyEvent.KEY_PRESSED && $keyStroke.getKeyCode() == KeyEvent.VK_SHIFT) {
                // Pressing the trigger again restarts recording and throws away any partly typed
                // text.
                typedBuffer = new StringBuffer();
                lastKeyTime = System.currentTimeMillis();
                return true;
            }
            else if (typedBuffer != null && $keyStroke.getKeyEventType() == KeyEvent.KEY_TYPED) {
                // The 5000 ms limit counts from the trigger press, not from the last character,
                // because lastKeyTime is set only when recording starts.
                if (System.currentTimeMillis() - lastKeyTime > 5000) {
                    typedBuffer = null;
                    if (CezanneDeveloperTools.counter == 0) {
                        return true;
                    }
                }
                typedBuffer.append($keyStroke.getKeyChar());
                // The whole buffer is tested after each character, so matching is re-checked as
                // the text grows.
                if (CezanneStrings.matches(typedBuffer.toString(), sequence)) {
                    typedBuffer = null;
                    // Clearing the buffer first means a new trigger press is needed before the
                    // next toggle.
                    setEnabled(isEnabled() == false);
                }
                // While recording, every typed character is consumed, so none of it reaches the
                // focused component.
                return true;
            }
        }
        // Returning false leaves the event to any later processing.
        return false;
    }

    public void register(KeyBinding $binding) {
        final String $name = $binding.getName();
        // Removing by name first also drops the old binding's key stroke entry, so re-registering
        // a name with a new key stroke does not leave the old key active.
        remove($name);
        nameBindings.put($name, $binding);
        keyStrokeBindings.put($binding.getKeyStroke(), $binding);
    }

    public KeyBinding remove(String name) {
        // Returns null and changes nothing when no binding has that name.
        KeyBinding $binding = nameBindings.remove(name);
        if ($binding != null) {
            keyStrokeBindings.remove($binding.getKeyStroke());
        }
        return $binding;
    }

    protected void playFeedback() {
        // Runs after enabled has been updated, so the shape shows the new state: plus when
        // enabled, minus when disabled.
        PopupDisplay.show(new PopupRequest(null, isEnabled() ? PopupRequest.Shape.POLYGON_PLUS : PopupRequest.Shape.POLYGON_MINUS, 500));
    }

    private static final String strings;

    static {
        // Builds the property name that setEnabled passes to firePropertyChange; listeners must
        // use this name.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length == 1) {
            state = 0;
        } else {
            state = 1;
        }
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int position = index;
                while (true) {
                    char c = target[position];
                    char x;
                    switch (index % 5) {
                        case 0: {
                            x = 'S';
                            break;
                        }
                        case 1: {
                            x = 'e';
                            break;
                        }
                        case 2: {
                            x = '\u0015';
                            break;
                        }
                        case 3: {
                            x = 'i';
                            break;
                        }
                        default: {
                            x = 'd';
                            break;
                        }

                    }
                    target[position] = (char) (c ^ x);
                    index++;
                    if (limit != 0) {
                        break;
                    }
                    target = buffer;
                    position = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                strings = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }

}
