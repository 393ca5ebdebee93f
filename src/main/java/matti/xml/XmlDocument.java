package matti.xml;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An XML file read from a URL ("file:/..." from TalroVik) or from a plain file path.
 */
public class XmlDocument extends XmlParser {

    public XmlDocument() {
    }

    /**
     * @return false if the file cannot be read or is not well-formed; getError() tells why
     */
    public boolean load( final String url ) {
        String text;
        try {
            InputStream in;
            try {
                in = new URL( url ).openStream();
            }
            catch( MalformedURLException e ) {
                in = new FileInputStream( url );
            }
            try {
                text = new String( in.readAllBytes(), "UTF-8" );
            }
            finally {
                in.close();
            }
        }
        catch( IOException e ) {
            error = "cannot read " + url + ": " + e;
            return false;
        }
        return parse( text );
    }
}
