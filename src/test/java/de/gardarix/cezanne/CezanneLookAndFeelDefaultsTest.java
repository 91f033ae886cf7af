package de.gardarix.cezanne;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.gardarix.cezanne.swing.CezanneTextFieldUI;

import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The defaults the look and feel adds to those of the Swing look and feel it extends. */
class CezanneLookAndFeelDefaultsTest {

	@BeforeAll
	static void install() throws Exception {
		UIManager.setLookAndFeel("de.gardarix.lseglaf.LSEGLookAndFeel");
	}

	@AfterAll
	static void reset() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
	}

	@Test
	void textComponentsHaveKeyBindings() {
		assertEquals(JTextField.notifyAction, new JTextField().getInputMap().get(KeyStroke.getKeyStroke("ENTER")));
		for (JTextComponent text : new JTextComponent[] { new JTextField(), new JPasswordField(), new JTextArea(), new JTextPane(), new JEditorPane() }) {
			assertEquals(DefaultEditorKit.selectAllAction, text.getInputMap().get(KeyStroke.getKeyStroke("ctrl A")), text.getUIClassID());
		}
	}

	@Test
	void formattedTextFieldGetsTheTextFieldDelegate() {
		assertTrue(new JFormattedTextField().getUI() instanceof CezanneTextFieldUI);
	}
}
