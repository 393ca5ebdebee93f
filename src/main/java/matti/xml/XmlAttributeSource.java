package matti.xml;

import java.util.Hashtable;

/**
 * Holds the attributes and the text of the elements read by a parser; XmlElement looks its
 * attributes up here.
 */
public class XmlAttributeSource {
    /**
     * element -> Hashtable of its attributes
     */
    private Hashtable attributes = new Hashtable();
    /**
     * element -> its text content
     */
    private Hashtable texts = new Hashtable();

    /**
     * Never returns null: a missing key gives "". A missing "value" attribute gives the element's
     * text, so getValue() reads &lt;votercount&gt;5&lt;/votercount&gt;.
     */
    public String lookupAttribute( final XmlElement element, final String key ) {
        Hashtable table = ( Hashtable ) attributes.get( element );
        String value = ( table == null ) ? null : ( String ) table.get( key );
        if( value == null && "value".equals( key ) ) {
            value = ( String ) texts.get( element );
        }
        return ( value == null ) ? "" : value;
    }

    protected void setAttribute( final XmlElement element, final String key, final String value ) {
        Hashtable table = ( Hashtable ) attributes.get( element );
        if( table == null ) {
            table = new Hashtable();
            attributes.put( element, table );
        }
        table.put( key, value );
    }

    protected void setText( final XmlElement element, final String text ) {
        texts.put( element, text );
    }

    protected String getText( final XmlElement element ) {
        String text = ( String ) texts.get( element );
        return ( text == null ) ? "" : text;
    }
}
