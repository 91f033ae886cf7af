/*
 * Keeps a String value holder in step with the full text of a Swing Document. Insert, remove and
 * attribute events all go to updateFromEvent, which re-reads the whole text. It skips events from
 * another document and events caused by this adapter's own setValue. setValue replaces the whole
 * text under the updating flag and then stores the value.
 */
package de.gardarix.cezanne.devtools.binding.adapt;

import de.gardarix.cezanne.devtools.binding.Binding;
import de.gardarix.cezanne.devtools.binding.ValueHolder;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Adapt a {@link Document} to use it in component binding.
 */
@PrivateAPI
@CodeGroup("cezanne-devtools")
public class DocumentAdapter extends ValueHolder<String> implements Binding, DocumentListener {

	protected Document document;
	protected boolean updating;

	@PrivateAPI
	public DocumentAdapter(Document document) {
		super();
		this.document = document;
		this.document.addDocumentListener(this);
		updateFromDocument();
	}

	@Override
	public void release() {
		if (document != null) document.removeDocumentListener(this);
	}

	@Override
	public void insertUpdate(DocumentEvent documentEvent) {
		updateFromEvent(documentEvent);
	}

	@Override
	public void removeUpdate(DocumentEvent documentEvent) {
		updateFromEvent(documentEvent);
	}

	@Override
	public void changedUpdate(DocumentEvent documentEvent) {
		updateFromEvent(documentEvent);
	}

	protected void updateFromEvent(DocumentEvent event) {
		// The updating check drops the events that setValue's own edits raise.
		if (!updating && event.getDocument() == document) updateFromDocument();
	}

	protected void updateFromDocument() {
		try {
			// Reads the whole text from offset 0. A BadLocationException is swallowed, leaving the
			// previous value in place.
			super.setValue(document.getText(0, document.getLength()));
		}
		catch (BadLocationException badLocationException) {}
	}

	@Override
	public void setValue(String value) {
		try {
			updating = true;
			// Removing and then inserting fires two document events, both suppressed by the flag,
			// so the holder never takes the empty text in between.
			document.remove(0, document.getLength());
			document.insertString(0, value, null);
		}
		catch (BadLocationException badLocationException) {
		}
		finally {
			updating = false;
		}
		super.setValue(value);
	}

}
