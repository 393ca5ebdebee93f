package matti.xml;

import java.io.PrintWriter;
import java.io.StringWriter;

import matti.gui.MApplet;

/**
 * Writes an applet's state as XML. Each applet's own subclass,
 * &lt;applet package&gt;.&lt;AppletName without "Applet"&gt;Saver, writes the document in
 * write(); an applet without one gets this class, which writes nothing.
 */
public class XmlAppletSaver {
    protected PrintWriter out;

    public XmlAppletSaver( final MApplet applet ) {
    }

    public static XmlAppletSaver create( final MApplet applet ) {
        XmlAppletSaver saver = ( XmlAppletSaver ) XmlAppletLoader.createFor( applet, "Saver" );
        return ( saver == null ) ? new XmlAppletSaver( applet ) : saver;
    }

    public static XmlAppletSaver create( final String className, final MApplet applet ) {
        XmlAppletSaver saver = ( XmlAppletSaver ) XmlAppletLoader.createNamed( className, applet );
        return ( saver == null ) ? new XmlAppletSaver( applet ) : saver;
    }

    /**
     * Runs write() into a buffer and returns what it wrote.
     */
    public String writeToString() {
        StringWriter buffer = new StringWriter();
        out = new PrintWriter( buffer );
        write();
        out.flush();
        return buffer.toString();
    }

    /**
     * Writes the applet's document to out.
     */
    protected void write() {
    }

    /**
     * Writes one line; subclasses may indent it.
     */
    public void writeLine( final String text ) {
        println( text );
    }

    public void print( final String text ) {
        out.print( text );
    }

    public void println( final String text ) {
        out.println( text );
    }

    /**
     * Escapes the characters that may not stand as they are in a quoted attribute value. Null
     * stays null.
     */
    protected static String escape( final String s ) {
        if ( s == null ) return s;
        return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" )
            .replace( "'", "&apos;" ).replace( "\"", "&quot;" );
    }
}
