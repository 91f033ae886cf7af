/*
 * Applies a GeometryTransform, read from the theme parameters, to the source image. The image is
 * drawn through the transform into a new premultiplied ARGB image sized by the transform's bounds.
 * The source's scale is kept. The transform is added to the cache key, so images made with
 * different transforms are cached apart. If either the source image or the transform is null, the
 * source result comes back as it is.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.GeometryTransform;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

@CodeGroup("cezanne-core")
public class TransformFilter extends AbstractImageFilter{

    private static final int[] ID_KEY={65,11,91,7,39};

    private static final String filterId=decode("");

    //XOR-decodes an obfuscated literal
    private static String decode(String s){
        char[] cs=s.toCharArray();
        for(int n=0;n<cs.length;n++){
            cs[n]^=ID_KEY[n%5];
        }
        return new String(cs).intern();
    }

    @Override
    public String getID(){
        return filterId;
    }

    protected GeometryTransform transformer;

    @Override
    public void addParameters(CezanneThemeObjectParameterList p)
    {
        super.addParameters(p);
        // The transform is read after the superclass has taken its own parameters, so the
        // parameter order matters.
        transformer = p.getNext(GeometryTransform.class);
    }

    @Override
    protected void populateCacheKey(CezanneProducedImage cpi, CezanneCacheKey key)
    {
        super.populateCacheKey(cpi, key);
        // Without this key part, images made with different transforms could share a cache entry.
        key.addParameter(transformer);
    }

    @Override
    protected ScaledImage applyFilter(CezanneProducedImage cpi)
    {
        ScaledImage result = cpi.getSource().getScaledImage();

        if ((result != null) && (transformer != null))
        {
            Image img = result.getImage();
            Rectangle srcBounds = new Rectangle(0,0,img.getWidth(null), img.getHeight(null));
            Rectangle dstBounds = new Rectangle(srcBounds);

            AffineTransform matrix = new AffineTransform();

            // dstBounds starts as a copy of the source bounds and is passed to computeTransform,
            // and its width and height then size the new image.
            transformer.computeTransform(matrix,dstBounds,null,null);

            CezanneContext ctx = cpi.getContext();
            BufferedImage nb = ctx.getImageUtil().createCompatibleBufferedImage(ctx,dstBounds.width,dstBounds.height,BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D g = nb.createGraphics();
            g.transform(matrix);
            // The drawing happens in transformed space at the bounds' origin.
            g.drawImage(img,dstBounds.x,dstBounds.y,null);
            g.dispose();

            // The new image keeps the source's scale factor.
            result = new ScaledImage(nb,result.getScale());
        }

        return result;
    }

}
