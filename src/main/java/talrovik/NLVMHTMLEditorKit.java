package talrovik;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * HTML editor kit whose documents load with a chosen priority and whose link events
 * carry the element under the pointer, so that link images can be swapped on rollover.
 */
public class NLVMHTMLEditorKit extends HTMLEditorKit {

    /**
     * Load priority of the next documents: -1 loads a page at once, 0 or more in the background.
     */
    private int loadPriority = 4;

    private EditorLinkController linkController = new EditorLinkController();

    public void setLoadPriority(int p) {
        loadPriority = p;
    }

    public Document createDefaultDocument() {
        Document doc = super.createDefaultDocument();
        ((AbstractDocument)doc).setAsynchronousLoadPriority(loadPriority);
        return doc;
    }

    /**
     * Puts this kit's link controller in place of the stock one, which fires plain HyperlinkEvents.
     */
    public void install(JEditorPane c) {
        super.install(c);
        MouseListener[] ml = c.getMouseListeners();
        for (int i = 0; i < ml.length; i++)
            if (ml[i] instanceof HTMLEditorKit.LinkController)
                c.removeMouseListener(ml[i]);
        MouseMotionListener[] mml = c.getMouseMotionListeners();
        for (int i = 0; i < mml.length; i++)
            if (mml[i] instanceof HTMLEditorKit.LinkController)
                c.removeMouseMotionListener(mml[i]);
        c.addMouseListener(linkController);
        c.addMouseMotionListener(linkController);
    }

    public void deinstall(JEditorPane c) {
        c.removeMouseListener(linkController);
        c.removeMouseMotionListener(linkController);
        super.deinstall(c);
    }


    /**
     * A hyperlink event that carries the link's character element.
     */
    public static class EditorLinkEvent extends HyperlinkEvent {
        public EditorLinkEvent(Object source, EventType type, URL u, String desc, Element sourceElement) {
            super(source, type, u, desc, sourceElement);
        }
    }


    /**
     * Fires EditorLinkEvents: ENTERED and EXITED when the link under the pointer changes or the
     * pointer leaves the pane, ACTIVATED on a click.
     */
    class EditorLinkController extends MouseAdapter {
        private Element curElem;
        // Links are told apart by their href and id, since a rollover replaces the element itself.
        private String curKey;

        public void mouseMoved(MouseEvent e) {
            JEditorPane editor = (JEditorPane)e.getSource();
            Element elem = linkAt(editor, e.getPoint());
            String key = null;
            if (elem != null) {
                AttributeSet a = (AttributeSet)elem.getAttributes().getAttribute(HTML.Tag.A);
                key = a.getAttribute(HTML.Attribute.HREF) + " " + a.getAttribute(HTML.Attribute.ID);
            }
            if ((key == null) ? (curKey == null) : key.equals(curKey))
                return;
            if (curElem != null)
                fireLinkEvent(editor, curElem, HyperlinkEvent.EventType.EXITED);
            curElem = elem;
            curKey = key;
            if (elem != null)
                fireLinkEvent(editor, elem, HyperlinkEvent.EventType.ENTERED);
        }

        public void mouseExited(MouseEvent e) {
            if (curElem != null)
                fireLinkEvent((JEditorPane)e.getSource(), curElem, HyperlinkEvent.EventType.EXITED);
            curElem = null;
            curKey = null;
        }

        public void mouseClicked(MouseEvent e) {
            JEditorPane editor = (JEditorPane)e.getSource();
            Element elem = linkAt(editor, e.getPoint());
            if (elem != null)
                fireLinkEvent(editor, elem, HyperlinkEvent.EventType.ACTIVATED);
        }

        /**
         * Returns the character element of the link drawn at the point, or null.
         */
        private Element linkAt(JEditorPane editor, Point pt) {
            HTMLDocument doc = (HTMLDocument)editor.getDocument();
            int pos = editor.viewToModel(pt);
            // The nearest position may lie just after the element drawn under the point.
            for (int p = pos; p >= Math.max(0, pos - 1); p--) {
                Element elem = doc.getCharacterElement(p);
                AttributeSet a = (AttributeSet)elem.getAttributes().getAttribute(HTML.Tag.A);
                if ((a == null) || (a.getAttribute(HTML.Attribute.HREF) == null))
                    continue;
                try {
                    Rectangle r = editor.modelToView(elem.getStartOffset());
                    r.add(editor.modelToView(elem.getEndOffset()));
                    if (r.contains(pt))
                        return elem;
                }
                catch (Exception ex) {
                }
            }
            return null;
        }

        private void fireLinkEvent(JEditorPane editor, Element elem, HyperlinkEvent.EventType type) {
            AttributeSet a = (AttributeSet)elem.getAttributes().getAttribute(HTML.Tag.A);
            String href = (String)a.getAttribute(HTML.Attribute.HREF);
            URL url = null;
            try {
                url = new URL(((HTMLDocument)editor.getDocument()).getBase(), href);
            }
            catch (Exception ex) {
            }
            editor.fireHyperlinkUpdate(new EditorLinkEvent(editor, type, url, href, elem));
        }
    }
}
