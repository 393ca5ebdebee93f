/*
 * Handles hyperlink events for a JEditorPane showing HTML, either following a clicked link or
 * swapping a hovered link image. A clicked link whose part before '#' matches the loaded page only
 * scrolls to the named anchor; any other link loads a new page. When the pointer enters a link
 * whose image src contains "_n.gif", the anchor is rewritten to show the "_o.gif" image, and its
 * original markup and id are kept so the exit can write them back. The _element field gates this,
 * since hyperlinkUpdate handles an enter only while it is null and an exit only while it is set.
 */
package talrovik;

import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

class HyperlinkHandler implements HyperlinkListener
{

   /**
    * Set only after a successful image swap and cleared on exit, so a non-null value means a
    * swapped anchor still needs restoring.
    */
   private AbstractDocument.AbstractElement _element;
   /**
    * Anchor markup with the original attributes, written back on exit.
    */
   private String _text;
   private String _eId;
   
   // The JEditorPane
   private JEditorPane editor;

   protected TalroVik _app;
   
   public HyperlinkHandler(JEditorPane editor, TalroVik app){
      this.editor = editor;
      _app = app;
      editor.setDoubleBuffered(true); //reduce flicker while swaping out <img> tag
   }
	
 /**
  * Visits every A tag and scrolls to each one whose name attribute equals location, so with
  * duplicate names the last match wins. Documents that are not HTMLDocument are left alone.
  */
 private void scrollToAnchor(String location) {
    Document doc = editor.getDocument();
    Rectangle bounds;
    if (doc instanceof HTMLDocument) {
      HTMLDocument hdoc = (HTMLDocument)doc;
      HTMLDocument.Iterator iter = hdoc.getIterator(HTML.Tag.A);
      for( ; iter.isValid(); iter.next()) {
        AttributeSet a = iter.getAttributes();
        String nm = (String) a.getAttribute(HTML.Attribute.NAME);
        if ((nm != null) && (nm.equals( location ))) {
          try {
            bounds = editor.modelToView(iter.getStartOffset());
            if (bounds != null) {
               // Stretching the rectangle to the viewport height makes scrollRectToVisible bring
               // the anchor to the top edge rather than just into view.
               bounds.height = editor.getVisibleRect().height;
               editor.scrollRectToVisible(bounds);
            }
          }
          catch (BadLocationException ble) {
            System.out.println("Unable to scroll to anchor: " + location + 
                               "\n" + ble.toString() );
          }
        }
      }
    }
   } // end scrollToAnchor

   /**
    * Splits at the first '#', so "file:/a/b.html#sec" gives pre "file:/a/b.html" and post "sec".
    * Any exception, including one from a page that fails to load, is printed rather than thrown.
    */
   public void linkActivated( String urlText)
    {
        try
         {
            int index = urlText.indexOf('#');
            if (index != -1 )
             {
               String pre = urlText.substring(0, index );
               String post = urlText.substring( index + 1, urlText.length());

               //if same file, then just scroll, else we have to load the new file and jump to anchor.
               if ( pre.equals( editor.getPage().toString() ) )
                 scrollToAnchor(post);
               else {
                  editor.setPage( urlText );
               }
             }
            else
               editor.setPage( urlText );
         }
        catch ( Exception e )
         {
            System.out.println( "Unable to execute link\n" + e );
         }
        
    }

   public void linkEntered( HyperlinkEvent he )
   {
      // Only this event type exposes the source element whose attributes are read below.
      if( !( he instanceof NLVMHTMLEditorKit.EditorLinkEvent ) )
      {
         return;
      }
   
      NLVMHTMLEditorKit.EditorLinkEvent event = ( NLVMHTMLEditorKit.EditorLinkEvent )he;
      // html collects the swapped img tag and save collects an unchanged copy for restoring.
      String html = "<img", save = "<img";
      AttributeSet a = (event.getSourceElement().getAttributes());      
      Enumeration attrs = a.getAttributeNames();
       // Used as the lookup id when the anchor has no id.
       String eid = "1";
      String aText = "<a ";
      boolean isGif=false;
      while (attrs.hasMoreElements()) {
         Object obj  = attrs.nextElement();
        if ((obj instanceof HTML.Tag) &&
           "a".equals(((HTML.Tag)obj).toString()))
         {
             // The anchor's attributes come back as one string and are searched as text. For "id=7
             // href=x.html name=q", eid is "7" and href is "x.html". A missing id or href breaks
             // out of the loop, and any attributes not yet read are skipped.
             String rStr = a.getAttribute((HTML.Tag)obj).toString();
             int index = rStr.indexOf("id=");
             if (index == -1) break;
             index += 3;
             int endIndex = rStr.indexOf(" ", index);
             if (endIndex == -1)  //not found, must be last of line
                endIndex = rStr.length() -1;
             eid = rStr.substring(index, endIndex);
             _eId = new String(eid);

             index = rStr.indexOf("href=");
             if ( index == -1 ) break;
             index += 5;
             endIndex = rStr.indexOf( " ", index );
             if ( endIndex == -1 )  //not found, must be last of line
                endIndex = rStr.length() - 1;
            rStr = rStr.substring( index, endIndex );
            aText += "href='" + rStr + "' id='" + eid + "'>";
         }
         else if (obj instanceof HTML.Attribute) {
                   HTML.Attribute att = (HTML.Attribute)obj;
                   String attName = att.toString();
                   String attValue = a.getAttribute(att).toString();
            
                   if ("src".equals(attName)) {
                     // For example "btn_n.gif" becomes "btn_o.gif" in the swapped tag.
                     int index  = attValue.indexOf("_n.gif");

                     if (index!= -1)
                        html += " " + attName + "='" + attValue.substring(0,index) + "_o.gif" + "'";
                     else
                        html+= " " + attName + "='" + attValue + "'";

                     // If several src attributes are seen, the last one decides.
                     isGif=index!=-1;  //set flag if special gif enountered
                  }
                  else
                     html+= " " + attName + "='" + attValue + "'";
            
                  save += " " + attName + "='" + attValue + "'";
                }

             }    
                                                                  

      // Anchors whose image src lacks "_n.gif" are left untouched and _element stays null.
      if (isGif) {  //only do it if it is one of the special gif interest
         String code = aText + html + "></a>";      
         try {
            //save it for later to reset the element
            _text = aText + save + "></a>";

            
             HTMLDocument doc  = (HTMLDocument)editor.getDocument();
             
             //must lookup to latest element or you will not replace the current one
             AbstractDocument.AbstractElement elem = ( AbstractDocument.AbstractElement )doc.getElement( eid );

              // Replaces the whole anchor element with the new markup, including its content.
              doc.setOuterHTML(elem, code);
              
              // set the _element to this so we do not do this more then once
             _element = elem;
         }
    
         catch (Exception ble) {
            System.out.println("Exception thrown on mouseOver: " + ble);
         }
               
               }

         
       }
    
   /**
    * Writes _text back over the element found by _eId. _element is cleared even if that fails, so
    * the next enter can swap again.
    */
   public void linkExited( HyperlinkEvent he )
   {
      if( !( he instanceof NLVMHTMLEditorKit.EditorLinkEvent ) )
      {
         return;
      }
   
      NLVMHTMLEditorKit.EditorLinkEvent event = ( NLVMHTMLEditorKit.EditorLinkEvent )he;

      try {
           HTMLDocument doc  = (HTMLDocument)editor.getDocument();
           doc.setOuterHTML(doc.getElement(_eId), _text);
      }
      catch (Exception ble) {
       System.out.println("Exception thrown on mouseExit: " + ble);
    }
      
      _element = null;
      
   }
   
   /**
    * Enter and exit are gated on _element, so repeated enters do not swap twice and exits with
    * nothing swapped are ignored.
    */
   public void hyperlinkUpdate(HyperlinkEvent we) 
   {
       if (we.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
          linkActivated(we.getURL().toString());
       else if ((we.getEventType() == HyperlinkEvent.EventType.ENTERED) && _element == null)
          linkEntered(we);
       else if ((we.getEventType() == HyperlinkEvent.EventType.EXITED) && _element != null) {
          linkExited(we);
       }
   }
}
