/*
 * A value holder whose target value mirrors a source model through a converter. Source events
 * recompute the target, and writes to the target are converted back into the source. The updating
 * flag keeps one write from looping back through the source's change event.
 */
package de.gardarix.cezanne.devtools.binding;

import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

@PrivateAPI
@CodeGroup ( "cezanne-devtools" )
public class ConvertingValueModel<SOURCE, TARGET> extends ValueHolder<TARGET> implements Binding, PropertyChangeListener {
    protected ValueModel<SOURCE>          source;
    protected ValueConverter<SOURCE, TARGET> converter;
    protected boolean updating;

    @PrivateAPI
    public ConvertingValueModel(final ValueModel<SOURCE> sourceModel, final ValueConverter<SOURCE, TARGET> converter) {
        this.source    = sourceModel;
        if (null != this.source) {
            this.source.addPropertyChangeListener(this);
        }
        this.converter = converter;
        // The converter must already be assigned here, because updateTarget calls it to compute
        // the first target value.
        updateTarget();
    }

    @Override
    public void release() {
        if (null != source) {
            source.removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // While setValue is writing the source, the source's echo event is ignored, so a
        // round-trip conversion cannot replace the value that was just set.
        if (!updating && evt.getSource() == source) {
            updateTarget();
        }
    }

    protected void updateTarget() {
        // super.setValue stores and fires without writing back to the source.
        super.setValue(converter.convert(readSource(), getValue()));
    }

    protected SOURCE readSource() {
        return null == source ? null : source.getValue();
    }

    @Override
    public void setValue(final TARGET value) {
        try {
            updating = true;
            // The flag is reset in finally, so a throwing converter or source cannot leave later
            // source events blocked.
            writeSource(converter.convertBack(readSource(), value));
        }
        finally {
            updating = false;
        }
        super.setValue(value);
    }

    protected void writeSource(final SOURCE value) {
        if (null != source) {
            source.setValue(value);
        }
    }
}
