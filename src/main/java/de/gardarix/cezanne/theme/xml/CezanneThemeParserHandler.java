package de.gardarix.cezanne.theme.xml;

import de.gardarix.cezanne.CezanneId;
import de.gardarix.cezanne.CezanneThemeObjectParameterList;
import de.gardarix.cezanne.StyleRegistry;
import de.gardarix.cezanne.LocalizedStringMap;
import de.gardarix.cezanne.service.CezanneServiceLocator;
import de.gardarix.cezanne.service.ServiceProvider;
import de.gardarix.cezanne.theme.CezanneTheme;
import de.gardarix.cezanne.theme.CezanneThemeLocator;
import de.gardarix.cezanne.theme.xml.AbstractThemeLoader.ThemeContentHandler;
import de.gardarix.cezanne.util.SafeCezanneIdHashMap;
import de.gardarix.cezanne.util.Util;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Locator;

/**
 * A {@link ThemeContentHandler} implementation which parses theme elements
 * according to their respective {@link ThemeElement} implementations.
 * 
 */
@PrivateAPI
@CodeGroup("cezanne-core")
public class CezanneThemeParserHandler implements ThemeContentHandler, ServiceProvider<CezanneThemeParserHandler> {

     private static final String[] messages;
     static {
          final String[] encoded = new String[] {
               "", "", "", "", "", "", "", "", "", "",
               "", "", "", "", "", "", "", "", ""
          };
          final String[] decoded = new String[encoded.length];
          for (int i = 0; i < encoded.length; i++) {
               char[] chars = encoded[i].toCharArray();
               int position = 0;
               // Each message is XOR-encoded with a five character key.
               while (position < chars.length) {
                    char key;
                    switch (position % 5) {
                    case 0:
                         key = 19;
                         break;
                    case 1:
                         key = 45;
                         break;
                    case 2:
                         key = 118;
                         break;
                    case 3:
                         key = 25;
                         break;
                    default:
                         key = 18;
                         break;
                    }
                    chars[position] = (char) (chars[position] ^ key);
                    position++;
               }
               decoded[i] = new String(chars).intern();
          }
          messages = decoded;
     }

     /**
      * A special {@link ThemeElement} which is returned when
      * {@link CezanneThemeParserHandler#findElement(String)} cannot find an
      * element for a tag name. All of its parse methods return
      * <tt>null</tt>.
      */
     protected static class NullElementHandler extends ThemeElement<Object> {

          /** The only instance of this class. */
          protected static final NullElementHandler INSTANCE
               = new NullElementHandler();

          public NullElementHandler() {
               super(null, false, false, false);
          }

          @Override
          protected Object parseContent(CezanneThemeParserHandler
                                             theme_parser_handler,
                                        String string, CezanneId id,
                                        Object object, List<Object> list)
               throws CezanneThemeParsingException {
               return null;
          }

          @Override
          protected Object parseWithAttributes(CezanneThemeParserHandler
                                                    theme_parser_handler,
                                               String string, CezanneId id,
                                               Object object,
                                               List<ElementAttribute> list)
               throws CezanneThemeParsingException {
               return null;
          }
     }

     /** The parent {@link AbstractThemeLoader}. */
     protected AbstractThemeLoader parent;
     /** The {@link CezanneTheme} being parsed. */
     protected CezanneTheme theme;
     /** The current document locator. */
     protected Locator locator;
     /**
      * The {@link ThemeElement} that handles elements for which no
      * {@link ThemeElement} is found.
      */
     protected ThemeElement<?> defaultElement;
     /**
      * A stack that holds the parsed values together with their
      * {@link CezanneId ids}.
      */
     protected ParseStack elementStack = new ParseStack();
     /**
      * The set of {@link CezanneId ids} whose values have been looked up by
      * {@link #getObject(CezanneId, Class)} while their elements were still
      * being parsed.
      */
     protected Set<CezanneId> pendingIds = new HashSet<CezanneId>();
     /**
      * The current text buffer which is filled while the stack hasn't been
      * switched to delegate <tt>ThemeContentHandler</tt>s.
      */
     protected StringBuffer textBuffer = new StringBuffer();
     /** The handler stack. */
     protected List<ThemeContentHandler> handlerStack
          = new ArrayList<ThemeContentHandler>();
     /** The {@link ThemeNode ThemeNodes} to notify once the element with a given {@link CezanneId} has been parsed. */
     protected Map<CezanneId, List<ThemeNode>> listeners
          = new HashMap<CezanneId, List<ThemeNode>>();
     /**
      * The map of elements that have already been found for a tag name.
      */
     protected Map<String, ThemeElement<?>> elementCache
          = new IdentityHashMap<String, ThemeElement<?>>();

     /**
      * Fetches the {@link ThemeElement} that matches the provided tag name. If
      * none is found {@link #defaultElement} is used.
      * 
      * @param string
      *          The name of a tag in the parsed XML declaration.
      * @return The {@link ThemeElement} that is registered for that tag name.
      */
     public ThemeElement<?> findElement(String string)
          throws CezanneThemeParsingException {
          ThemeElement<?> theme_element = elementCache.get(string);
          if (theme_element == null) {
               theme_element
                    = CezanneServiceLocator.loadService(
                           (Class<ThemeElement<?>>) (Class)
                                ThemeElement.class,
                           string);
               if (theme_element == null)
                    theme_element = NullElementHandler.INSTANCE;
               elementCache.put(string, theme_element);
          }
          if (theme_element == NullElementHandler.INSTANCE) {
               if (messages[0] == string)
                    throw new CezanneThemeParsingException(messages[1]);
               if (defaultElement == null)
                    defaultElement = findElement(messages[0]);
               return defaultElement;
          }
          return theme_element;
     }

     /**
      * Pushes a {@link ThemeContentHandler} onto the handler stack.
      * 
      * @param handler
      *          The new <tt>ThemeContentHandler</tt> that is to receive
      *          notifications from the parser.
      */
     public void pushHandler(ThemeContentHandler handler) {
          handlerStack.add(handler);
     }

     /**
      * Pops the {@link ThemeContentHandler} from the top of the handler stack.
      * 
      * @return The removed <tt>ThemeContentHandler</tt>.
      */
     public ThemeContentHandler popHandler() {
          return handlerStack.remove(handlerStack.size() - 1);
     }

     /**
      * Returns the {@link ThemeContentHandler} to receive notifications from
      * the parser. This is this handler unless another handler has been
      * pushed.
      * 
      * @return The <tt>ThemeContentHandler</tt> that handles notifications from
      *         the parser.
      */
     protected ThemeContentHandler currentHandler() {
          if (handlerStack.isEmpty())
               return this;
          return handlerStack.get(handlerStack.size() - 1);
     }

     /**
      * The mapping table that is currently available for allocating
      * {@link CezanneId} instances.
      */
     protected ElementBinding idScope
          = new ElementBinding(null, null, null);
     /**
      * The stack of {@link ElementBinding ElementBindings} that are merged
      * into {@link #idScope}.
      */
     protected List<ElementBinding> idScopes
          = new ArrayList<ElementBinding>();

     /**
      * Returns the current {@link ElementBinding} that offers name mapping for
      * {@link CezanneId} instances.
      * 
      * @return The active <tt>ElementBinding</tt> for name values of
      *         <tt>CezanneId</tt> instances.
      */
     public ElementBinding getIdScope() {
          return idScope;
     }

     /**
      * Pushes the {@link ElementBinding} responsible for a scoped
      * {@link CezanneId} mapping.
      * 
      * @param scope
      *          The new <tt>ElementBinding</tt> which is responsible for mapped
      *          <tt>CezanneId</tt> values.
      */
     public void pushIdScope(ElementBinding scope) {
          idScopes.add(scope);
          rebuildIdScope();
     }

     /**
      * Pops the {@link ElementBinding} responsible for a scoped
      * {@link CezanneId} mapping.
      * 
      * @param scope
      *          The <tt>ElementBinding</tt> which had been previously pushed.
      */
     public void popIdScope(ElementBinding scope) {
          if (idScopes.remove(idScopes.size() - 1) != scope)
               throw new IllegalArgumentException(messages[2]);
          rebuildIdScope();
     }

     /**
      * Reevaluates the currently active scoping definition for
      * {@link CezanneId} instances in this parser.
      */
     protected void rebuildIdScope() {
          idScope = new ElementBinding(null, null, null);
          for (int i = 0; i < idScopes.size(); i++)
               idScope.merge(idScopes.get(i));
     }

     /**
      * This parser handler doesn't offer an identification string. Returns null
      * all the time.
      * 
      * @return <tt>null</tt>.
      */
     @Override
     public String getID() {
          return null;
     }

     /*
      * (non-Javadoc)
      * 
      * @see de.gardarix.cezanne.service.ServiceProvider#getPriority()
      */
     @Override
     public int getPriority() {
          return 2000;
     }

     /**
      * Produces a new instance of the {@link ThemeContentHandler}.
      * 
      * @return A new (uninitialized!)<tt>CezanneThemeParserHandler</tt>.
      */
     @Override
     public CezanneThemeParserHandler getInstance() {
          return new CezanneThemeParserHandler();
     }

     /**
      * This handler is always considered available.
      * 
      * @return <tt>true</tt>.
      */
     @Override
     public boolean isAvailable() {
          return true;
     }

     /**
      * Initializes this {@link ThemeContentHandler} with the parent
      * {@link AbstractThemeLoader} and the theme to populate.
      * 
      * @param parent
      *          The <tt>AbstractThemeLoader</tt> that used this parser to parse
      *          the contents of the XML resource.
      * @param theme
      *          The new <tt>CezanneTheme</tt> which had been allocated for and
      *          is about to be populated by the parser handler.
      */
     public void initialize(AbstractThemeLoader parent, CezanneTheme theme) {
          this.parent = parent;
          this.theme = theme;
     }

     /**
      * Returns the current location in the XML document.
      * 
      * @return The current document location.
      */
     public Locator getLocator() {
          return locator;
     }

     /**
      * Notifies this handler of a changed document location.
      * 
      * @param locator
      *          The new document location.
      */
     @Override
     public void setDocumentLocator(Locator locator) {
          this.locator = locator;
     }

     /**
      * Returns the current {@link ParseStack} that tracks the created elements
      * per level.
      * 
      * @return The <tt>ParseStack</tt> that is currently parsed.
      */
     public ParseStack getElementStack() {
          return elementStack;
     }

     /**
      * Returns the property map of the current {@link CezanneTheme}.
      * 
      * @return The <tt>Map</tt> that stores the values from the parsed theme file.
      */
     public Map<String,Object> getThemeValues() {
          return theme.getProperties();
     }
     
     /**
      * Returns the parent {@link AbstractThemeLoader} which uses this parser
      * handler to parse all elements of a theme file.
      * 
      * @return The parent theme loader.
      */
     public AbstractThemeLoader getParentHandler() {
          return parent;
     }
     
     /**
      * Returns the {@link StyleRegistry} of the theme currently being loaded.
      * 
      * @return The <tt>StyleRegistry</tt> instance currently active.
      */
     public StyleRegistry getThemeProperties() {
          return theme.getStateStore();
     }
     
     public CezanneThemeLocator getThemeLocator() {
          return theme.getThemeLocator();
     }
     
     /**
      * Returns the Map which stores parsed elements of the created {@link CezanneTheme}.
      * 
      * @return The mapping map currently used by the parser.
      */
     protected SafeCezanneIdHashMap<Object> getObjectMapping() {
          return theme.getMapping();
     }
     
     /**
      * Returns the {@link CezanneTheme} which is used to collect the various values 
      * provided by the theme file.
      * 
      * @return The theme which the parser prepares for use by the loader.
      */
     public CezanneTheme getTheme() {
          return theme;
     }

     /**
      * Handles the start of an element, or passes it on to the current
      * delegate handler.
      * 
      * @param string
      *          The XML tag to process.
      * @param list
      *          The <tt>List</tt> of attributes for the specified element.
      */
     @Override
     public void startElement(String string, List<ElementAttribute> list)
          throws CezanneThemeParsingException {
          ThemeContentHandler theme_content_handler = currentHandler();
          if (theme_content_handler == this) {
               flushText();
               ThemeElement<?> theme_element = findElement(string);
               CezanneId named_id = null;
               CezanneId defeatured_id = null, source_id = null;
               for (int i = list.size() - 1; i >= 0; i--) {
                    ElementAttribute element_attribute = list.get(i);
                    String name = element_attribute.getName();
                    String value = element_attribute.getValue();
                    // Take the id attributes out of the list and resolve them
                    // in the current scope.
                    if (messages[14] == name) {
                         named_id
                              = idScope.getChildId(value);
                         list.remove(i);
                    } else if (messages[13] == name) {
                         defeatured_id
                              = idScope.getChildId(value);
                         list.remove(i);
                    } else if (messages[11] == name) {
                         source_id
                              = idScope.getChildId(value);
                         list.remove(i);
                    }
               }
               if (defeatured_id != null && source_id != null)
                    throw new CezanneThemeParsingException(messages[12]
                                                           + string
                                                           + messages[9]);
               Object object = null;
               if (defeatured_id != null) {
                    if (list.size() > 0)
                         throw new CezanneThemeParsingException(messages[12]
                                                                + string
                                                                + messages[15]
                                                                + defeatured_id
                                                                + messages[10]);
                    object
                         = getObject(defeatured_id, Object.class);
                    Object result
                         = invokeElement(theme_element, string, named_id,
                                         object);
                    if (named_id != null)
                         setObject(named_id, result);
                    if (!theme_element.isContainer())
                         elementStack.pushElement(new IdValuePair(named_id,
                                                                  result,
                                                                  true));
               } else {
                    if (source_id != null)
                         object
                              = getObject(source_id, Object.class);
                    Object result
                         = invokeElementWithAttributes(theme_element, string,
                                                       named_id, object, list);
                    if (named_id != null) {
                         setObject(named_id, result);
                         pendingIds.remove(named_id);
                    }
                    if (!theme_element.isContainer())
                         elementStack.pushElement(new IdValuePair(named_id,
                                                                  result));
               }
          } else
               theme_content_handler.startElement(string, list);
     }

     /**
      * Invokes the specific {@link ThemeElement} to parse the processed values.
      * 
      * @param <T>
      *          The return type of the parsed element.
      * @param theme_element
      *          The element to process the attributes.
      * @param string
      *          The input string.
      * @param id
      *          The id that is bound to the return value.
      * @param source
      *          The source object.
      * @param list
      *          The list of attributes for the current element.
      * @return The parsed value.
      * @throws CezanneThemeParsingException
      *           if any error occurs.
      */
     protected <T> T invokeElementWithAttributes
          (ThemeElement<T> theme_element, String string, CezanneId id,
           Object source, List<ElementAttribute> list)
          throws CezanneThemeParsingException {
          return theme_element.parse(this, string, id,
                                     Util.orDefault(source, null), list);
     }

     /**
      * Invokes the specific {@link ThemeElement} to parse the processed values
      * without an attribute {@link List}.
      * 
      * @param <T>
      *          The return type of the parsed element.
      * @param theme_element
      *          The element to process the attributes.
      * @param string
      *          The input string.
      * @param id
      *          The id that is bound to the return value.
      * @param source
      *          The source object.
      * @return The parsed value.
      * @throws CezanneThemeParsingException
      *           if any error occurs.
      */
     protected <T> T invokeElement(ThemeElement<T> theme_element,
                                   String string, CezanneId id, Object source)
          throws CezanneThemeParsingException {
          return theme_element.parse(this, string, id,
                                     Util.orDefault(source, null));
     }

     /**
      * Handles the end of an element, or passes it on to the current
      * delegate handler.
      * 
      * @param string
      *          The XML tag to process.
      */
     @Override
     public void endElement(String string)
          throws CezanneThemeParsingException {
          ThemeContentHandler theme_content_handler = currentHandler();
          if (theme_content_handler == this) {
               flushText();
               ThemeElement<?> theme_element = findElement(string);
               if (theme_element.isContainer()) {
                    invokeElementWithChildren(theme_element, string,
                                              null, null, null);
               } else {
                    List<IdValuePair> elements
                         = elementStack.popLevel();
                    IdValuePair element = elementStack.getCurrent();
                    if (element.isMarked()) {
                         if (elements.size() > 0)
                              throw new CezanneThemeParsingException
                                             (messages[12] + string
                                              + messages[18]);
                    } else {
                         Object result
                              = invokeElementWithChildren(theme_element,
                                                          string,
                                                          element.getId(),
                                                          element.getValue(),
                                                          elements);
                         CezanneId id = element.getId();
                         if (result != element.getValue()) {
                              if (id != null) {
                                   if (pendingIds.contains(id))
                                        throw new CezanneThemeParsingException
                                                       (messages[12] + string
                                                        + messages[16] + id
                                                        + messages[17]);
                                   storeObject(id, result);
                              }
                              elementStack.getCurrent().setValue(result);
                         }
                         if (id != null)
                              pendingIds.remove(id);
                         if (id != null) {
                              List<ThemeNode> nodes = listeners.get(id);
                              if (nodes != null) {
                                   for (ThemeNode theme_node : nodes)
                                        theme_node.register(this);
                              }
                         }
                    }
               }
          } else
               theme_content_handler.endElement(string);
     }

     /**
      * Invokes the specific {@link ThemeElement} to parse the processed values.
      * 
      * @param <T>
      *          The return type of the parsed element.
      * @param theme_element
      *          The element to process the attributes.
      * @param string
      *          The input string.
      * @param id
      *          The id that is bound to the return value.
      * @param source
      *          The source object.
      * @param list
      *          The list of children for the current element.
      * @return The parsed value.
      * @throws CezanneThemeParsingException
      *           if any error occurs.
      */
     protected <T> T invokeElementWithChildren
          (ThemeElement<T> theme_element, String string, CezanneId id,
           Object source, List<IdValuePair> list)
          throws CezanneThemeParsingException {
          List<Object> child_list = Collections.emptyList();
          if (list != null) {
               child_list = new ArrayList<Object>(list.size());
               for (int i = 0; i < list.size(); i++) {
                    IdValuePair id_value_pair = list.get(i);
                    child_list.add(id_value_pair.getValue());
               }
          }
          return theme_element.parseChecked(this, string, id,
                                            Util.orDefault(source, null),
                                            child_list);
     }

     /**
      * Collects character data for {@link #flushText()}, or passes it on to
      * the current delegate handler.
      * 
      * @param string
      *          The characters as provided by the XML parser.
      */
     @Override
     public void characters(CharSequence string)
          throws CezanneThemeParsingException {
          ThemeContentHandler theme_content_handler = currentHandler();
          if (theme_content_handler == this)
               textBuffer.append(string);
          else
               theme_content_handler.characters(string);
     }

     /**
      * Flushes the current accumulated {@link CharSequence} values for XML
      * <tt>PCDATA</tt> from {@link #textBuffer} into the parsing
      * {@link ParseStack}.
      */
     protected void flushText()
          throws CezanneThemeParsingException {
          if (0 == textBuffer.length())
               return;
          String string = textBuffer.toString().trim();
          textBuffer.setLength(0);
          if (string.length() > 0)
               elementStack.addElement(new IdValuePair(null, string));
     }

     /**
      * Casts the specified object instance to the target type. If this fails,
      * an exception is thrown.
      * 
      * @param <T>
      *          The target type.
      * @param value
      *          The value to cast.
      * @param cls
      *          The target type's {@link Class} instance
      * @return The cast object, is definitely an instance of T.
      */
     protected <T>T castObject(Object value, Class<T> cls)
          throws CezanneThemeParsingException {
          if (!cls.isInstance(value))
               throw new CezanneThemeParsingException(messages[3]
                                                      + cls
                                                      + messages[5]
                                                      + value.getClass()
                                                      + messages[4]);
          return (T) value;
     }

     /**
      * A convenience method to retrieve objects from the object mapping and
      * perform type-based value casting. If the specified {@link CezanneId}
      * can't be found in the map, or the value found may not be cast to type
      * T, a {@link CezanneThemeParsingException} is thrown.
      * 
      * @param id
      *          The <tt>CezanneId</tt> to look up.
      * @param <T>
      *          The expected value type.
      * @return The stored value, guaranteed to be castable to the specified
      *         type.
      */
     public <T>T getObject(CezanneId id, Class<T> cls)
          throws CezanneThemeParsingException {
          Object value = getObjectMapping().get(id);
          if (value == null)
               throw new CezanneThemeParsingException(messages[8]
                                                      + id
                                                      + messages[4]);
          pendingIds.add(id);
          return castObject(value, cls);
     }

     /**
      * A convenience method to publish objects into the object mapping. This
      * throws a {@link CezanneThemeParsingException} for duplicate mapping.
      * 
      * @param id
      *          The new <tt>CezanneId</tt> which is to be bound.
      * @param value
      *          The new value that is to be bound to the <tt>CezanneId</tt>.
      */
     public void setObject(CezanneId id, Object value)
          throws CezanneThemeParsingException {
          if (id == null)
               return;
          if (getObjectMapping().containsId(id))
               throw new CezanneThemeParsingException(messages[6]
                                                      + id
                                                      + messages[7]);
          getObjectMapping().put(id, value);
     }

     /**
      * Stores an object without checking for an existing {@link CezanneId}
      * value.
      * 
      * @param id
      *          The <tt>CezanneId</tt> value of the block.
      * @param value
      *          The processed object.
      */
     protected void storeObject(CezanneId id, Object value) {
          getObjectMapping().put(id, value);
     }

     /**
      * Registers a new {@link ThemeNode} listener that is to be notified when a
      * specific <tt>CezanneId</tt> value becomes available.
      * 
      * @param node
      *          The <tt>ThemeNode</tt> that requests its evaluation after the
      *          process of parsing a specific <tt>CezanneId</tt> value is
      *          finished.
      */
     public void addListener(ThemeNode node) {
          List<ThemeNode> nodes = listeners.get(node.getId());
          if (nodes == null) {
               nodes = new LinkedList<ThemeNode>();
               listeners.put(node.getId(), nodes);
          }
          nodes.add(0, node);
     }

     /**
      * Creates a {@link LocalizedStringMap} holding the names and values of
      * the specified attributes.
      * 
      * @param list
      *          The input attribute list. May be <tt>null</tt>.
      * @return A new <tt>LocalizedStringMap</tt> instance.
      */
     public LocalizedStringMap createAttributes
          (List<ElementAttribute> list) {
          LocalizedStringMap map
               = new LocalizedStringMap(getThemeLocator());
          if (list != null) {
               for (ElementAttribute element_attribute : list)
                    map.put(element_attribute.getName(),
                            element_attribute.getValue());
          }
          return map;
     }

     /**
      * Creates a new {@link CezanneThemeObjectParameterList} for the given
      * values.
      * 
      * @param it
      *          The list of children for the element.
      * @return The created <tt>CezanneThemeObjectParameterList</tt>.
      */
     public CezanneThemeObjectParameterList
     createParameterList(Iterator<Object> it) {
          return new CezanneThemeObjectParameterList(getThemeLocator(), it);
     }
}
