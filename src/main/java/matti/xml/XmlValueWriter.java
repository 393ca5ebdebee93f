package matti.xml;

import java.awt.Color;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;

import matti.geometry.Polygon;
import matti.geometry.Vector2;
import matti.gui.MColor;

/**
 * Formats colours, points and polygons the way XmlValueReader reads them back: "r,g,b",
 * &lt;CPoint value='x,y' /&gt; and &lt;CPolygon&gt; holding one CPoint per vertex.
 */
public class XmlValueWriter {
    /**
     * Decimals written for coordinates; negative writes them in full.
     */
    private int precision = -1;
    /**
     * Spaces before each CPoint line of a polygon.
     */
    private int indent = 0;

    public void setPrecision( final int precision ) {
        this.precision = precision;
    }

    public void setIndent( final int indent ) {
        this.indent = indent;
    }

    public String formatColor( final MColor color ) {
        Color c = color.toColor();
        return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }

    public String format( final Vector2 point ) {
        return "<CPoint value='" + formatNumber( point.x ) + "," + formatNumber( point.y ) + "' />";
    }

    public String format( final Polygon polygon ) {
        StringBuffer result = new StringBuffer( "<CPolygon>\n" );
        for( int i = 0; i < polygon.getVertexCount(); i++ ) {
            for( int s = 0; s < indent; s++ ) {
                result.append( ' ' );
            }
            result.append( format( polygon.getVertex( i ) ) ).append( '\n' );
        }
        return result.append( "</CPolygon>" ).toString();
    }

    /**
     * Prints the colour without quotes, for use inside an attribute.
     */
    public void writeColor( final PrintWriter out, final MColor color ) {
        out.print( formatColor( color ) );
    }

    public void writePolygon( final PrintWriter out, final Polygon polygon ) {
        out.print( format( polygon ) );
    }

    private String formatNumber( final double value ) {
        if( precision < 0 ) {
            return String.valueOf( value );
        }
        return BigDecimal.valueOf( value ).setScale( precision, RoundingMode.HALF_UP ).toString();
    }
}
