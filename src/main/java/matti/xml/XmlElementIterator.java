package matti.xml;

import java.util.Enumeration;

/**
 * Walks a list of elements once; count() is the total number, however many were taken.
 */
public class XmlElementIterator {
    private Enumeration elements;
    private int count;

    /**
     * @param e the elements; null for none
     */
    public XmlElementIterator( final Enumeration e, final int count ) {
        this.elements = e;
        this.count = count;
    }

    public boolean hasNext() {
        return elements != null && elements.hasMoreElements();
    }

    public XmlElement next() {
        return ( XmlElement ) elements.nextElement();
    }

    public int count() {
        return count;
    }
}
