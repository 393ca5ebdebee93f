/*
 * Turns an XML string into a tree of XmlElement nodes with one forward scan, storing each
 * element's attributes and text in the inherited tables. parse resets the shared cursor state
 * (input, pos, line, column) and runs parseContent. parseContent keeps a stack of open elements:
 * start tags attach to the top of the stack and are pushed, end tags pop, and buffered character
 * data becomes a text child whenever a tag begins. Every malformed spot throws SyntaxError
 * carrying the line and column. parse catches it, stores its message and drops the partial tree.
 */
package matti.xml;

import java.util.Vector;

import matti.projection.ObjectList;

/**
 * Reads an XML text into XmlElements: prolog, comments, DOCTYPE and processing instructions are
 * skipped, CDATA is read as text, attribute values may use either quote, and the five named
 * entities plus numeric ones are decoded. Text is kept as TYPE_TEXT children; whitespace-only text
 * is dropped. br and img need no end tag (HTML markup).
 */
public class XmlParser extends XmlAttributeSource {
    /**
     * Null after a successful parse. After a failed one it holds the SyntaxError message, and
     * subclasses may also set it.
     */
    protected String error;
    private XmlElement root;
    private String input;
    /**
     * pos indexes input. line and column are 1-based, describe the character at pos, and stay in
     * step only because every advance goes through next().
     */
    private int pos;
    private int line;
    private int column;

    /**
     * Thrown inside the parser; parse() turns it into the error text.
     */
    private static class SyntaxError extends Exception {
        SyntaxError( final int line, final int column, final String message ) {
            super( "line " + line + ", column " + column + ": " + message );
        }
    }

    /**
     * @return false if the text is not well-formed; getError() then names line and column
     */
    public boolean parse( final String text ) {
        input = text;
        pos = 0;
        line = 1;
        column = 1;
        root = null;
        error = null;
        try {
            parseContent();
            return true;
        }
        catch( SyntaxError e ) {
            error = e.getMessage();
            // Cleared so that a failed parse never exposes a half-built tree.
            root = null;
            return false;
        }
    }

    public String getError() {
        return error;
    }

    /**
     * @return the document element, or null if nothing was parsed
     */
    public XmlElement getRoot() {
        return root;
    }

    private void parseContent() throws SyntaxError {
        // Elements whose end tag is still due. The last one is the parent of whatever is read
        // next.
        Vector open = new Vector();
        StringBuffer text = new StringBuffer();
        // Where the current text run began, so a text node or a "text outside" error points at its
        // first character.
        int textLine = line;
        int textColumn = column;

        while( pos < input.length() ) {
            if( input.startsWith( "<!--", pos ) ) {
                // The search for "-->" starts after "<!--", so "<!-->" does not count as a
                // complete comment.
                skipPast( 4, "-->" );
            }
            else if( input.startsWith( "<![CDATA[", pos ) ) {
                if( text.length() == 0 ) {
                    textLine = line;
                    textColumn = column;
                }
                // Skips the 9 characters of "<![CDATA[". After skipPast, pos is just past "]]>",
                // so pos - 3 excludes it. "<![CDATA[a<b]]>" adds "a<b" as it stands.
                int start = pos + 9;
                skipPast( 9, "]]>" );
                text.append( input.substring( start, pos - 3 ) );
            }
            else if( input.startsWith( "<?", pos ) ) {
                skipPast( 2, "?>" );
            }
            else if( input.startsWith( "<!", pos ) ) {
                skipDeclaration();
            }
            else if( input.charAt( pos ) == '<' ) {
                // Flushing before every tag keeps text and child elements in document order.
                // Comments and processing instructions do not flush, so the text on both sides of
                // a comment joins one node.
                addText( open, text.toString(), textLine, textColumn );
                text.setLength( 0 );
                if( input.startsWith( "</", pos ) ) {
                    readEndTag( open );
                }
                else {
                    readStartTag( open );
                }
            }
            else {
                if( text.length() == 0 ) {
                    textLine = line;
                    textColumn = column;
                }
                if( input.charAt( pos ) == '&' ) {
                    text.append( readReference() );
                }
                else {
                    text.append( next() );
                }
            }
        }
        // Text after the last tag can only be outside the root, so non-blank text here throws.
        addText( open, text.toString(), textLine, textColumn );
        // For "<a><b></b>" the error names <a> at the position of its start tag.
        if( open.size() > 0 ) {
            XmlElement unclosed = ( XmlElement ) open.lastElement();
            throw new SyntaxError( unclosed.line, unclosed.column, "<" + unclosed.name + "> is not closed" );
        }
        if( root == null ) {
            throw new SyntaxError( line, column, "no root element" );
        }
    }

    private void addText( final Vector open, final String text, final int textLine, final int textColumn ) throws SyntaxError {
        // Whitespace-only runs produce no node. A kept run holds its surrounding spaces.
        if( text.trim().length() == 0 ) {
            return;
        }
        if( open.size() == 0 ) {
            throw new SyntaxError( textLine, textColumn, "text outside the root element" );
        }
        XmlElement parent = ( XmlElement ) open.lastElement();
        XmlElement node = new XmlElement( this );
        node.type = XmlElement.TYPE_TEXT;
        node.line = textLine;
        node.column = textColumn;
        setText( node, text );
        addChild( parent, node );
        // The parent's own text joins the trimmed runs. For "<p> a <b/> c </p>" the parent text is
        // "ac", while the two text children are " a " and " c ".
        setText( parent, getText( parent ) + text.trim() );
    }

    private void addChild( final XmlElement parent, final XmlElement child ) {
        child.parent = parent;
        // Created lazily, so elements without children keep a null list.
        if( parent.children == null ) {
            parent.children = new ObjectList();
        }
        parent.children.addElement( child );
    }

    private void readStartTag( final Vector open ) throws SyntaxError {
        XmlElement element = new XmlElement( this );
        element.type = XmlElement.TYPE_ELEMENT;
        element.line = line;
        element.column = column;
        // Steps over '<'.
        next();
        element.name = readName( "element name" );

        boolean empty;
        while( true ) {
            skipSpace();
            if( input.startsWith( "/>", pos ) ) {
                next();
                next();
                empty = true;
                break;
            }
            if( input.startsWith( ">", pos ) ) {
                next();
                // "<br>" and "<img>" count as empty, so they are never pushed and need no end tag.
                empty = needsNoEndTag( element.name );
                break;
            }
            String key = readName( "attribute name or '>'" );
            skipSpace();
            expect( '=' );
            skipSpace();
            // A repeated attribute name replaces the earlier value in the element's table.
            setAttribute( element, key, readQuoted() );
        }

        // Only the first top-level element becomes root. Another one after it has closed still
        // throws.
        if( open.size() > 0 ) {
            addChild( ( XmlElement ) open.lastElement(), element );
        }
        else if( root == null ) {
            root = element;
        }
        else {
            throw new SyntaxError( element.line, element.column, "second root element <" + element.name + ">" );
        }
        if( !empty ) {
            open.addElement( element );
        }
    }

    private void readEndTag( final Vector open ) throws SyntaxError {
        int tagLine = line;
        int tagColumn = column;
        next();
        next();
        String name = readName( "element name" );
        skipSpace();
        expect( '>' );
        // Only the innermost open element may close: "<a><b></a>" throws at "</a>". "<br></br>"
        // passes because the br end tag is ignored.
        if( open.size() > 0 && name.equals( ( ( XmlElement ) open.lastElement() ).name ) ) {
            open.removeElementAt( open.size() - 1 );
        }
        else if( !needsNoEndTag( name ) ) {
            throw new SyntaxError( tagLine, tagColumn, "unexpected </" + name + ">" );
        }
    }

    /**
     * br and img are HTML markup without an end tag; a stray end tag of theirs is ignored.
     */
    private static boolean needsNoEndTag( final String name ) {
        return "br".equals( name ) || "img".equals( name );
    }

    private String readQuoted() throws SyntaxError {
        // peek throws at the end of input, so an unterminated value ends with "unexpected end of
        // file".
        char quote = peek();
        if( quote != '\'' && quote != '"' ) {
            throw new SyntaxError( line, column, "quoted value expected" );
        }
        next();
        StringBuffer value = new StringBuffer();
        while( peek() != quote ) {
            if( peek() == '<' ) {
                throw new SyntaxError( line, column, "'<' in attribute value" );
            }
            // References are decoded inside values too: "a&amp;b" becomes "a&b".
            if( peek() == '&' ) {
                value.append( readReference() );
            }
            else {
                value.append( next() );
            }
        }
        next();
        return value.toString();
    }

    /**
     * Decodes &amp;amp; &amp;lt; &amp;gt; &amp;apos; &amp;quot; &amp;#n; and &amp;#xh;.
     */
    private String readReference() throws SyntaxError {
        int refLine = line;
        int refColumn = column;
        // end is the first ';' anywhere ahead. Without one, the name is empty, matches nothing,
        // and the reference is reported as unknown.
        int end = input.indexOf( ';', pos );
        String name = ( end < 0 ) ? "" : input.substring( pos + 1, end );
        try {
            String value = null;
            if( "amp".equals( name ) ) value = "&";
            else if( "lt".equals( name ) ) value = "<";
            else if( "gt".equals( name ) ) value = ">";
            else if( "apos".equals( name ) ) value = "'";
            else if( "quot".equals( name ) ) value = "\"";
            else if( name.startsWith( "#x" ) ) value = new String( Character.toChars( Integer.parseInt( name.substring( 2 ), 16 ) ) );
            else if( name.startsWith( "#" ) ) value = new String( Character.toChars( Integer.parseInt( name.substring( 1 ) ) ) );
            if( value != null ) {
                // Consumes through the ';' with next() so that line and column stay right.
                while( pos <= end ) {
                    next();
                }
                return value;
            }
        }
        catch( IllegalArgumentException e ) {
            // falls through to the error below
        }
        throw new SyntaxError( refLine, refColumn, "unknown entity" );
    }

    private String readName( final String what ) throws SyntaxError {
        int start = pos;
        while( pos < input.length() ) {
            char c = input.charAt( pos );
            // Allows letters, digits and "_:-.". The first character is not checked, so "1a" is
            // accepted.
            if( !Character.isLetterOrDigit( c ) && "_:-.".indexOf( c ) < 0 ) {
                break;
            }
            next();
        }
        if( pos == start ) {
            throw new SyntaxError( line, column, what + " expected" );
        }
        return input.substring( start, pos );
    }

    private void skipDeclaration() throws SyntaxError {
        // Counting brackets lets an internal subset such as "[ <!ENTITY ...> ]" be skipped whole,
        // because a '>' inside the brackets does not end the declaration.
        int depth = 0;
        while( peek() != '>' || depth > 0 ) {
            char c = next();
            if( c == '[' ) depth++;
            if( c == ']' ) depth--;
        }
        next();
    }

    private void skipPast( final int opening, final String end ) throws SyntaxError {
        // The search starts after the opening marker, so the end marker cannot overlap it.
        int index = input.indexOf( end, pos + opening );
        if( index < 0 ) {
            throw new SyntaxError( line, column, "missing " + end );
        }
        // Advances with next() so newlines inside skipped sections still count toward line.
        while( pos < index + end.length() ) {
            next();
        }
    }

    private void skipSpace() {
        while( pos < input.length() && Character.isWhitespace( input.charAt( pos ) ) ) {
            next();
        }
    }

    private void expect( final char c ) throws SyntaxError {
        if( peek() != c ) {
            throw new SyntaxError( line, column, "'" + c + "' expected" );
        }
        next();
    }

    private char peek() throws SyntaxError {
        if( pos >= input.length() ) {
            throw new SyntaxError( line, column, "unexpected end of file" );
        }
        return input.charAt( pos );
    }

    /**
     * next() does no bounds check, so callers check pos first or use peek(). Only '\n' starts a
     * new line, which means a '\r' counts as a column.
     */
    private char next() {
        char c = input.charAt( pos++ );
        if( c == '\n' ) {
            line++;
            column = 1;
        }
        else {
            column++;
        }
        return c;
    }
}
