package matti.xml;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import matti.gui.MApplet;

/**
 * Restores an applet's state from an XML file. Each applet's own subclass,
 * &lt;applet package&gt;.&lt;AppletName without "Applet"&gt;Loader, reads the document in
 * readDocument(); an applet without one gets this class, which reads nothing.
 */
public class XmlAppletLoader {
    protected MApplet applet;
    protected XmlDocument document;

    public XmlAppletLoader( final MApplet applet ) {
        this.applet = applet;
    }

    public static XmlAppletLoader create( final MApplet applet ) {
        XmlAppletLoader loader = ( XmlAppletLoader ) createFor( applet, "Loader" );
        return ( loader == null ) ? new XmlAppletLoader( applet ) : loader;
    }

    /**
     * Builds &lt;applet package&gt;.&lt;AppletName without "Applet"&gt;&lt;suffix&gt; for the
     * applet; null if there is no such class.
     */
    static Object createFor( final MApplet applet, final String suffix ) {
        String name = applet.getClass().getName();
        if( name.endsWith( "Applet" ) ) {
            name = name.substring( 0, name.length() - "Applet".length() );
        }
        return createNamed( name + suffix, applet );
    }

    /**
     * Calls the class's (MApplet) constructor, which may be in a package-private class; null if
     * there is no such class.
     */
    static Object createNamed( final String className, final MApplet applet ) {
        try {
            Constructor constructor = Class.forName( className ).getDeclaredConstructor( new Class[] { MApplet.class } );
            constructor.setAccessible( true );
            return constructor.newInstance( new Object[] { applet } );
        }
        catch( ClassNotFoundException e ) {
            return null;
        }
        catch( InvocationTargetException e ) {
            throw new RuntimeException( e.getTargetException() );
        }
        catch( ReflectiveOperationException e ) {
            throw new RuntimeException( e );
        }
    }

    /**
     * Loads the document and runs readDocument(); if loading fails readDocument() finds no root.
     */
    public void loadFromFile( final String url ) {
        document = new XmlDocument();
        if( !document.load( url ) ) {
            System.out.println( "Failed to load: " + url + "\n" + document.getError() );
        }
        readDocument();
    }

    /**
     * Puts the applet back in its default state.
     */
    public void reset() {
    }

    /**
     * Reads the loaded document into the applet.
     */
    protected void readDocument() {
    }

    /**
     * @return the document element, or null if no document was loaded
     */
    protected XmlElement getRootElement() {
        return ( document == null ) ? null : document.getRoot();
    }

    /**
     * @return the document element if it is named name, else null
     */
    protected XmlElement getRootElement( final String name ) {
        XmlElement root = getRootElement();
        return ( root != null && name.equals( root.getName() ) ) ? root : null;
    }

    public MApplet getMApplet() {
        return applet;
    }
}
