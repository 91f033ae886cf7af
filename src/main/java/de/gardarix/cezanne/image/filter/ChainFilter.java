/*
 * Runs a list of image producers one after another, each taking the previous producer's output as
 * its input, and returns the last result. Producers come from the theme parameters through
 * addParameters or are added directly with addProducer, and are applied in the order they were
 * added. The list is created on the first add, so a chain with no producers keeps it null and
 * passes its source through unchanged. The chain builds its result in produceWithCache, so the
 * single-image hooks populateCacheKey and applyFilter are not supported.
 */
package de.gardarix.cezanne.image.filter;

import de.gardarix.cezanne.CezanneContext;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.cache.CezanneCacheKey;
import de.gardarix.cezanne.image.CezanneImageCache;
import de.gardarix.cezanne.image.CezanneImageProducer;
import de.gardarix.cezanne.image.CezanneProducedImage;
import de.gardarix.cezanne.image.ScaledImage;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

@CodeGroup("cezanne-core")
public class ChainFilter extends AbstractImageFilter
{
  /**
   * Null until the first producer is added; produceWithCache treats null as an empty chain.
   */
  protected List<CezanneImageProducer> producers;

  @Override
  public String getID()
  {
    return idValue;
  }

  @Override
  public void addParameters(CezanneThemeObjectParameterList params)
  {
    super.addParameters(params);
    while (params.hasNext())
    {
      addProducer(params.getNext(CezanneImageProducer.class));
      if (AbstractImageFilter.debugMode != 0)
      {
        break;
      }
    }
  }

  /**
   * Appends to the end of the list, creating it on the first call; the order of calls is the order
   * of application, and a producer added twice runs twice.
   */
  public void addProducer(CezanneImageProducer producer)
  {
    if (this.producers == null)
    {
      this.producers = new ArrayList<CezanneImageProducer>();
    }
    this.producers.add(producer);
  }

  @Override
  public CezanneProducedImage produceWithCache(CezanneContext< ? > context, CezanneImageCache cache, CezanneProducedImage source)
  {
    if (this.producers == null)
    {
      // With no producers the source is returned as is.
      return source;
    }
    CezanneProducedImage img = source;
    for (CezanneImageProducer prod : this.producers)
    {
      // Each producer gets the previous result, so the first sees the chain's source; each one
      // does its own caching with the shared cache.
      img = prod.produceWithCache(context, cache, img);
      if (AbstractImageFilter.debugMode != 0)
      {
        break;
      }
    }
    return img;
  }

  @Override
  protected void populateCacheKey(CezanneProducedImage image, CezanneCacheKey cacheKey)
  {
    // Unsupported because the chain's output comes from its producers, not from one filter step
    // with its own key.
    throw new UnsupportedOperationException(); // Should never be called!
  }

  @Override
  protected ScaledImage applyFilter(CezanneProducedImage image)
  {
    throw new UnsupportedOperationException(); // Should never be called!
  }

  private static final transient String idValue;

  // decodes the obfuscated id string
  static
  {
    {
      char chars[] = "".toCharArray();
      int i = 0;
      do
      {
        for (int j = 0; j < chars.length; j++)
        {
          chars[j] = (char) (chars[j] ^ (i % 5 == 0 ? '9'
            : i % 5 == 1 ? 'J'
            : i % 5 == 2 ? '\u0064'
            : i % 5 == 3 ? '\u0025'
            : '\u001C'));
          i++;
        }
      }
      while (i < chars.length);
      idValue = new String(chars).intern();
    }
  }
}
