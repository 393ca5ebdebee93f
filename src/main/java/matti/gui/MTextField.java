/*
 * Shows one TextLabel as the only painted item of a borderless component filled with FACE. Each
 * text or alignment change goes to the label and is followed by a repaint once the component is
 * initialized.
 */
package matti.gui;

import matti.gui.graphic.TextLabel;

public class MTextField extends MComponent {
	private TextLabel content = new TextLabel();

	public void clearContents() {
		content.resetAlignment();
		if (isInitialized())
			repaint();
	}

	public void undo() {
		content.updateRightAlign();
		if (isInitialized())
			repaint();
	}

	public void redo() {
		content.updateLeftAlign();
		if (isInitialized())
			repaint();
	}

	public void setTextColor(MColor c) {
		content.setColor(c);
	}

	public void setText(String newText) {
		content.setText(newText);
		if (isInitialized())
			repaint();
	}

	public void insertText(String text, int n) {
		content.setFormattedText(text, n);
		if (isInitialized())
			repaint();
	}

	public void insertTextAt(String text, int n, int atoffset) {
		content.setFormattedText(text, n, atoffset);
		if (isInitialized())
			repaint();
	}

	public void replaceText(String text, String n) {
		content.setFormattedText(text, n);
		if (isInitialized())
			repaint();
	}

	/**
	 * Runs from initialize after the buffer graphics is created at this component's origin, so the
	 * label is placed at 0,0 and stretched to the size set earlier by setBounds2.
	 */
	protected void setupComponent() {
		content.width = this.getWidth();
		content.height = this.getHeight();
		content.x = 0;
		content.y = 0;
		repaint();
	}

	public MTextField(MApplet app) {
		this(app, "");
	}

	public MTextField(MApplet app, String text) {
		super(app);
		setForegroundColor(MColor.FACE);
		setBorder(Border.NONE);
		// Adding the label as an item makes paintItems draw it whenever this component paints.
		addItem2(content);
		content.setText(text);
	}

	public MTextField(MComponent host) {
		this(host, "");
	}

	public MTextField(MComponent host, String text) {
		super(host);
		setForegroundColor(MColor.FACE);
		setBorder(Border.NONE);
		addItem2(content);
		content.setText(text);
	}
}
