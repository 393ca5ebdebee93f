package matti.shape;

/**
 * Told by a Model when the user moves or taps an item.
 */
public interface PieceListener
{
	/**
	 * The first drag step of an item; the listener may give the tool another target.
	 */
	public void onPieceMoved(Item item);
	/**
	 * The item was dropped after a drag.
	 */
	public void finishMove(Item item);
	/**
	 * The item was pressed and released without a drag.
	 */
	public void onPieceTapped(Item item);
}
