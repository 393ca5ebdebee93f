/*
 * Holds one node of a parsed XML tree (name, type, source position, child list and parent link)
 * and fetches attribute values on demand from a shared XmlAttributeSource. The typed getters turn
 * attribute strings into values and use a default when the string is empty or cannot be parsed.
 * The search methods walk the children either one level deep or recursively, depth-first, and
 * return their results through XmlElementIterator. getFirstChild and nextChild share a cursor
 * stored on the parent, so repeated getNextSibling calls step through the siblings that come after
 * it.
 */
package matti.xml;

import java.util.Enumeration;

import matti.projection.ObjectList;

/**
 * Create a node object.
 */
public class XmlElement {
    static final int TYPE_DOCUMENT = 0;
    static final int TYPE_ELEMENT = 1;
    static final int TYPE_PROCESSING = 2;
    static final int TYPE_CDATA = 3;
    static final int TYPE_TEXT = 4;
    static final int TYPE_COMMENT = 5;
    XmlAttributeSource source;
    XmlElement parent;
    int line;
    int column;
    ObjectList children;
    String name;
    /**
     * New nodes start as TYPE_DOCUMENT; isText is the only method here that tests the type.
     */
    int type = TYPE_DOCUMENT;
	/**
	 * Index of the child that nextChild will return next; getFirstChild sets it to 1, since it has
	 * just returned child 0.
	 */
	private int childCursor = 0;

    public boolean hasAttribute( final String attribute ) {
        // An attribute whose value is empty counts as absent.
        return getAttribute( attribute ).length()>0;
    }

    public String getAttribute( final String key ) {
       return source.lookupAttribute( this, key );
    }

    /**
     * get an attribute or a default value
     * @param key
     * @param defaultValue will be used if there is no value for the attribute key
     * @return the attributes value or the default
     */
    public String getAttributeOr( final String key, final String defaultValue ) {
        String result = source.lookupAttribute( this, key );
        return (result.length() == 0) ? defaultValue : result;
    }

    public boolean getBoolean( final String key ) {
        return getBooleanOr( key, false );
    }

    public boolean getBooleanOr( final String key, final boolean defaultValue ) {
        String value = getAttribute( key );
        // Only exactly "true" or "1" give true; "TRUE" or "yes" give false, and an empty value
        // gives the default.
        return ( ( "".equals( value ) ) ? defaultValue : ("true".equals( value ) || "1".equals( value )) );
    }

    /**
     * Searches the whole subtree depth-first: a matching child is added before its own matching
     * descendants, and children of non-matching elements are still searched. For children a
     * (holding b) and then b, the result is the inner b, then the outer b.
     */
    public XmlElementIterator getChildrenNamed( final String s ) {

        if( children == null ) {
            return new XmlElementIterator( null, 0 );
        }

        ObjectList v = new ObjectList();
        int count = 0;
        Enumeration e = children.elements();

        while( e.hasMoreElements() ) {
            XmlElement ref = ( XmlElement ) e.nextElement();
            if( ref.name != null && 
                ref.name.equals( s ) ) {
                v.addElement( ref );
                count++;
            }
            
            if( ref.children != null ) {
                XmlElementIterator nodeEnum;
                nodeEnum = ref.getChildrenNamed( s );
                while( nodeEnum.hasNext() ) {
                    v.addElement( nodeEnum.next() );
                    count++;
                }
            }

        }

        return new XmlElementIterator( v.elements(), count );

    }

    /**
     * shortcut to get the "value" attribute
     */
    public String getValue() {
        return source.lookupAttribute( this, "value" );
    }

    public double getDouble( final String key ) {
        return getDoubleOr( key, 0.0 );
    }

    public double getDoubleOr( final String key, final double defaultValue ) {
        String value = getAttribute( key );
        if( "".equals( value ) ) {
            return defaultValue;
        }

        try {
            // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3"; any
            // text it rejects yields the default.
            return Double.valueOf( value ).doubleValue();
        }
        catch( NumberFormatException e ) {
            return defaultValue;
        }
    }

    public XmlElement getFirstChild() {
		childCursor = 1;
		// Returns null for no children or an empty list; either way the cursor is moved to 1.
		return (children == null) || (children.size() == 0) ? null : (XmlElement)children.elementAt( 0 );
    }

    /**
     * Returns the first match in depth-first order; a matching child is returned without searching
     * below it.
     */
    public XmlElement findDescendant( final String tag ) {
        if( children == null )
            return null;

        Enumeration e = children.elements();
        XmlElement el;

        while( e.hasMoreElements() ) {
            el = ( XmlElement ) e.nextElement();
            if( el.name != null && el.name.equals( tag ) ) {
                return el;
            }
            else if( el.children != null ) {
                el = el.findDescendant( tag );
                if( el != null ) {
                    return el;
                }
            }
        }
        return null;
    }

    public XmlElement findChildById( String id ) {
        if( children != null ) {
            Enumeration e = children.elements();
            XmlElement ce;

            while( e.hasMoreElements() ) {
                ce = ( XmlElement ) e.nextElement();
                // Compares the id with each direct child's name, not with its id attribute, and
                // does not search deeper.
                if( id.equals( ce.getName() ) ) {
                    return ce;
                }
            }
        }
        return null;
    }

    public XmlElementIterator getChildrenById( final String id ) {

        ObjectList v = new ObjectList();
        int count = 0;

        if( children != null ) {
            Enumeration e = children.elements();
            XmlElement ce;

            while( e.hasMoreElements() ) {
                ce = ( XmlElement ) e.nextElement();
                // Same one-level name comparison as findChildById, but it collects every matching
                // child in order.
                if( id.equals( ce.getName() ) ) {
                    v.addElement( ce );
                    count++;
                }
            }
        }

        return new XmlElementIterator( v.elements(), count );
    }


    public String getId() {
        return getAttribute( "id" );
    }

    public String getIdRef() {
        return getAttribute( "idref" );
    }

    public int getInt( final String key ) {
        return getIntOr( key, 0 );
    }

    public int getIntOr( final String key, final int defaultValue ) {
        String value = getAttribute( key );
        try {
            // There is no empty-value check; Integer.valueOf rejects "" as it does "2.5", so both
            // return the default.
            return Integer.valueOf( value ).intValue();
        }
        catch( NumberFormatException e ) {
            return defaultValue;
        }
    }

    public XmlElement getNextSibling() {
        // Advances the parent's shared cursor, so the result depends on earlier getFirstChild and
        // nextChild calls on that parent.
        return parent.nextChild();
    }

    public XmlElement copyNode() {
        return new XmlElement( this );
    }

    public String getName () {
    	return name;
    }

    public String getType() {
        return getAttribute( "type" );
    }

    public String getValueAttribute() {        
        return getAttribute( "value" );
    }

    /**
     * @return true if the attribute has a non-empty value
     */
    public boolean hasNonEmpty( final String key ){
        return ! "".equals( getAttribute( key ) );
    }

    /**
     * @return true if the type is TYPE_TEXT, which means it is 
     * a simple text element
     */
    public boolean isText(){
        return type == TYPE_TEXT;
    }


    public XmlElement nextChild() {
    	if( childCursor < children.size() ) {
    		// The cursor moves forward only when a child is returned; once past the end the method
    		// keeps returning null.
    		return ( XmlElement ) children.elementAt( childCursor ++ );
        }
        else {
            return null;
        }
    }

    public XmlElement( final XmlElement parent ){
        // The copy shares the source and the same children list and copies line, column and type;
        // name and parent stay null and the cursor starts at 0.
        this.source = parent.source;
        this.line = parent.line;
        this.column = parent.column;
        this.children = parent.children;
        this.type = parent.type;
    }

    public XmlElement( XmlAttributeSource source ){
        this.source = source;
    }
}
