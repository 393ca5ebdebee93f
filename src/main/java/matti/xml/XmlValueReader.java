package matti.xml;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;
import matti.gui.MFont;
import matti.projection.MathUtils;

public class XmlValueReader extends XmlAttributeSource {
/**
 *  parseColor
 *
 *  standard colors:
 * 
 *  white
 *  lightGray
 *  gray
 *  darkGray
 *  black
 *  red
 *  pink
 *  orange
 *  yellow
 *  green
 *  cyan
 *  blue
 *
 *  Non-Standard colors:
 *
 *  engineer_green
 *  offwhite
 *
 *
 *  Input parameters:
 *
 *  value:  color in text format, either standard or
 *          non-standard or as number values
 *          ( for example white, 255,255,255 )
 *
 */
    public MColor parseColor( final String value ) {
        // Malformed number lists and unknown names both fall back to black.
        MColor defaultColor = MColor.BLACK;
        int [] rgb;
        // a number delimiter means the color is given as numbers
        if( value.indexOf( "," ) != -1 ) {
            // default return value when the numbers can't be used
            rgb = MathUtils.parseInts( value );
            // Exactly three numbers are required; "255,255" or "1,2,3,4" give black.
            if( rgb != null && rgb.length == 3 ) {
                return new MColor( rgb[ 0 ], rgb[ 1 ], rgb[ 2 ] );
            }
            else {
                return defaultColor;
            }
        }
        // 1st chance is white
        if( "white".equalsIgnoreCase( value ) ) {
            return MColor.WHITE;
        }  
        // 2nd chance is light gray
        if( "lightGray".equalsIgnoreCase( value ) ) {
            return MColor.LIGHT_GRAY;
        }
        // 3rd chance is gray
        if( "gray".equalsIgnoreCase( value ) ) {
            return MColor.GRAY;
        }
        // 4rd chance is darkGray
        if( "darkGray".equalsIgnoreCase( value ) ) {
            return MColor.DARK_GRAY;
        }
        // 5th chance is black
        if( "black".equalsIgnoreCase( value ) ) {
            return MColor.BLACK;
        }
        // 6th chance is red
        if( "red".equalsIgnoreCase( value ) ) {
            return MColor.RED;
        }
        // 7th chance is pink
        if( "pink".equalsIgnoreCase( value ) ) {
            return MColor.PINK;
        }
        // 8th chance is orange
        if( "orange".equalsIgnoreCase( value ) ) {
            return MColor.ORANGE;
        }
        // 9th chance is yellow
        if( "yellow".equalsIgnoreCase( value ) ) {
            return MColor.YELLOW;
        }
        // 10th chance is green
        if( "green".equalsIgnoreCase( value ) ) {
            return MColor.GREEN;
        }
        // 11th chance is cyan
        if( "cyan".equalsIgnoreCase( value ) ) {
            return MColor.CYAN;
        }
        // 12th chance is blue
        if( "blue".equalsIgnoreCase( value ) ) {
            return MColor.BLUE;
        }
        // 13th chance is basic engineer green
        if( "engineer_green".equalsIgnoreCase( value ) ) {
            return MColor.ENGINEER_GREEN;
        }
        // Matching ignores case here too, so "OffWhite" also works.
        if( "offwhite".equalsIgnoreCase( value ) ) {
            return MColor.OFFWHITE;
        }
        return defaultColor;
    }

    /**
     * Never returns null for a non-null value, because parseColor falls back to black.
     */
    public MColor readColor( final XmlElement element ) {
        String value = element.getValueAttribute();
        if ("".equals( value )){
            value = element.getValue();
        }
        return parseColor( value );
    }



    /**
     * sample: 243.291,503.888
     */
    public Vector2 parsePoint( final String text ) {
        // A null text throws here, outside the try. Without a comma the index is -1, so substring
        // throws and the catch returns (0,0).
        int index = text.indexOf( "," );
        try {
            // "243.291,503.888" gives x 243.291 and y 503.888; "1,2,3" fails on "2,3" and gives
            // (0,0).
            double x = Double.valueOf( text.substring( 0, index ) ).doubleValue();
            double y = Double.valueOf( text.substring( index + 1 ) ).doubleValue();
            return new Vector2( x, y );
        }
        // return value in case parsing fails
        catch( Exception e ) {
            return new Vector2( 0.0, 0.0 );
        }
    }

    public Vector2 readPoint( final XmlElement element ) {
        String value = element.getValueAttribute();
        if( "".equals( value ) ) {
            value = element.getValue();
        }
        return parsePoint( value );
    }

    /**
     * @param element CPolygon element
     */
    public Polygon readPolygon( final XmlElement element ) {
        Polygon result = new Polygon();
        XmlElementIterator it = element.getChildrenNamed( "CPoint" );
        while( it.hasNext() ) {
            result.addVertex( readPoint( it.next() ) );
        }
        return result;
    }

    public MFont readFont( final XmlElement element ){
        String name = element.getAttribute( "face" );
        String styleAsString = element.getAttribute( "style" );
        // Only an exact "italic" or "bold" changes the style (2 or 1); "bold italic" or a missing
        // style stays 0.
        int style = 0;
        if ("italic".equalsIgnoreCase( styleAsString )){
            style = 2;
        }
        if ("bold".equalsIgnoreCase( styleAsString )){
            style = 1;
        }
        // A missing or non-numeric size gives 0.
        int size = element.getInt( "size" );
        return new MFont( name, style, size );
    }
}
