/*
 * Resolves a Swing component to the region that styles it, checking two SwingX component kinds
 * before falling back to the inherited resolution.
 */
package de.gardarix.cezanne.swingx;

import de.gardarix.cezanne.CezanneRegion;
import de.gardarix.cezanne.CezanneRegionResolver;
import de.gardarix.cezanne.RegionRegistry;
import de.gardarix.cezanne.util.CezanneComponentChecks;
import de.gardarix.cezanne.versatile.PanelStyleBinding;
import de.gardarix.util.integrated.CodeGroup;

import javax.swing.JComponent;

/**
 * Maps components that meet certain criteria to dedicated CezanneRegions.
 * 
 * @see CezanneRegionResolver
 */
@CodeGroup("cezanne-swingx")
public class ComponentRegionResolver extends CezanneRegionResolver {

    /**
     * Creates a ComponentRegionResolver.
     * 
     * @param regionRegistry
     *            is a registry of <code>CezanneRegion</code> objects.
     */
    public ComponentRegionResolver(RegionRegistry regionRegistry) {
        super(regionRegistry);

    }

    /*
     * (non-Javadoc)
     * @see de.gardarix.cezanne.CezanneRegionResolver#resolveRegion(javax.swing.JComponent)
     */
    @Override
    public CezanneRegion resolveRegion(JComponent component) {
        // Order matters: the primary check runs first, so a component passing both checks gets the
        // primary region, and only a component passing neither reaches the superclass resolution.
        if (CezanneComponentChecks.isPrimarySwingXComponent(component)) {
            return PanelStyleBinding.PRIMARY_COMPONENT_REGION;
        }
        if (CezanneComponentChecks.isSecondarySwingXComponent(component)) {
            return PanelStyleBinding.SECONDARY_COMPONENT_REGION;
        }
        return super.resolveRegion(component);
    }
}
