/*
 * Writes the editor's workspace as XML. write emits the Applet element, the settings hook and the
 * workspace. writeWorkspace takes items from collectShapes, ordered so that each group comes just
 * before its members, and wraps those members in ShapeGroup elements. Indentation is one string,
 * grown by indentIn and shrunk by indentOut and shared by writeLine and writePartialLine, so those
 * calls must pair up. Subclasses add content through the empty hook methods.
 */
package nlvm.basicshapeui;

import matti.geometry.Polygon;
import matti.gui.MColor;
import matti.gui.MApplet;
import matti.projection.ObjectList;
import matti.shape.Figure;
import matti.shape.Item;
import matti.xml.XmlAppletSaver;
import matti.xml.XmlValueWriter;

/** Implements the default saving of a simple ShapeEditor.
 */
public class ShapeXmlSaver
	extends XmlAppletSaver {

	protected XmlValueWriter xmlWriter = new XmlValueWriter();
	protected ShapeRegistry shapeCanvas;
	protected ShapeView shapeStyles;
	protected ShapeEditor shapeEditor;
private String indentUnit = "  ";
private String indent = "";

private final ObjectList collectShapes(){
	int count = shapeEditor.getItemCount3();
	// With no items this returns null, and writeWorkspace then writes only the header and the
	// closing tag.
	if ( count == 0 ){
		return null;
		}
	Object stack[] = new Object[count];
	ObjectList step = new ObjectList();
	Item group = null;
	int cPtr = count -1;
	// The walk runs from the last item down and fills the array from its end, so order is kept
	// except around groups. For example, items [A in G, B parentless, G, C parentless] come out as
	// B, G, A, C.
	for(int i = count - 1; i >= 0; i--){
		Item item = (Item)shapeEditor.getItem3(i);
		if ( (item instanceof matti.shape.composite.StyledGroup) &&
			 ((matti.shape.composite.StyledGroup)item).childEnumeration().hasMoreElements() ){
			// A new group flushes the previous pending group and the shapes held back for it.
			if (group != null){
				stack[cPtr--] = group;
				if (step.size() > 0) {
					for(int s = 0, c = step.size(); s < c; s++){
						stack[cPtr--] = step.elementAt(s);
						}
					step.removeAllElements();
					}
				}
			group = item;
			} else {
				if(shapeEditor.getParentGroup(item) == null){
					if (group != null){
						boolean member = false;
						// This searches earlier items for any item still belonging to the pending
						// group. If one is found, this parentless shape is held in step rather
						// than ending the group.
						for(int mt = i -1; mt >= 0; mt--){
							Item test = (Item)shapeEditor.getItem3(mt);
							if(!(test instanceof matti.shape.composite.StyledGroup) &&
						 		(shapeEditor.getParentGroup(test) == group)){
								member = true;
								break;
								}
							}
						if(!member){
								stack[cPtr--] = group;
								group = null;
								if (step.size() > 0) {
									for(int s = 0, c = step.size(); s < c; s++){
										stack[cPtr--] = step.elementAt(s);
										}
									step.removeAllElements();
									}
								stack[cPtr--] = item;
							} else {
									step.add(item);
								}
					} else {
						stack[cPtr--] = item;
						}
					} else {
						stack[cPtr--] = item;
						}
				}
			}
	// A group still pending after the walk takes the slot before its members, and the shapes it
	// held back take the slots before it.
	if (group != null){
		stack[cPtr--] = group;
		}
	for(int s = 0, c = step.size(); s < c; s++){
		stack[cPtr--] = step.elementAt(s);
		}
	return new ObjectList(stack, count);
	}

public void write() {
	println("<?xml version='1.0'?>");
	println("<Applet>");
	indentIn();
	writeSettings();
	writeWorkspace();
	indentOut();
	println("</Applet>");
	}

protected void writeWorkspace() {
	writeLine("<Workspace>");
	indentIn();
	writeWorkspaceHeader();
	ObjectList stack = collectShapes();
	if (stack != null) {
		boolean groupNeedsClose = false;
		// A group opens a ShapeGroup element, first closing any group already open. A parentless
		// shape closes an open group; member shapes are written inside it.
		for(int i = 0, ii = stack.size(); i < ii; i++) {
			Object item = stack.elementAt(i);
			if (item instanceof matti.shape.composite.StyledGroup){
				if (groupNeedsClose) {
					indentOut();
					writeLine("</ShapeGroup>");
				} else {
					groupNeedsClose = true;
					}
				writeLine("<ShapeGroup>");
				indentIn();
			} else {
				if(shapeEditor.getParentGroup((Item)item) == null &&
				   groupNeedsClose){
					indentOut();
					writeLine("</ShapeGroup>");
					groupNeedsClose = false;
					}
				writeShape((Item)item);
				}
			}
		if(groupNeedsClose){
			indentOut();
			writeLine("</ShapeGroup>");
			}
		}
	indentOut();
	writeLine("</Workspace>");
	}

protected void writeSettings() {
	}

protected void writeWorkspaceHeader(){
	}

protected void writeShapeExtras(Item shape){
	}

protected void writeShape(Item shape) {
	// The cast means every non-group item written here must be a Figure.
	Polygon poly = ((Figure)shape).getShape();
	writePartialLine("<Shape fillColor='");
	MColor anchor = ((Figure)shape).getStartColor();
	print(xmlWriter.formatColor(anchor));
	println("'>");
	indentIn();
	writeShapeExtras(shape);
	writePartialLine("");
	xmlWriter.writePolygon(out, poly);
	println("");
	indentOut();
	writeLine("</Shape>");
	}

protected void indentIn(){
	indent += indentUnit;
	}

protected void indentOut(){
	// Each call must follow a matching indentIn; on an empty indent the substring end would be
	// negative and throw.
	indent = indent.substring(0, indent.length() - indentUnit.length());
	}

protected String getIndent(){
	return indent;
	}

public void writeLine(String text){
	println(indent + text);
	}

public void writePartialLine(String text){
	print(indent + text);
	}

public ShapeXmlSaver(MApplet host) {
	super(host);
	xmlWriter.setPrecision(2);
	// The host must be a BasicShapeApplet, because all three fields are read from it through
	// casts.
	shapeCanvas = ((BasicShapeApplet)host).getRegistry();
	shapeStyles = ((BasicShapeApplet)host).getShapePanel();
	shapeEditor = ((BasicShapeApplet)host).getTransform();
	}
	}
