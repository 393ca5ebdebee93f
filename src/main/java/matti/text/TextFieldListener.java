/*
 * Receives a TextField's typed-character and Enter notifications, with the field passed in.
 */
package matti.text;

public interface TextFieldListener {
	public void onCharTyped(TextField field, char newChar);
	public void onEnter(TextField field);
}
