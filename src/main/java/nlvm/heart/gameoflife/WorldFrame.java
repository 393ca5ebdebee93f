/*
 * Opens a top-level window holding an InitializationBoard for the parent GameOfLifeApplet and
 * tears it down when the window is closed. Both the older WINDOW_DESTROY event and onWindowClosing
 * clear the parent's worldFrame reference, destroy the board and dispose the window.
 */
package nlvm.heart.gameoflife;

import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.WindowEvent;

/**
 * The window holding the board on which the user creates a world.
 *
 * @see InitializationBoard
 */
public class WorldFrame extends Frame {
    private GameOfLifeApplet parent;
    private InitializationBoard board;

    public boolean handleEvent(Event event) {
        switch (event.id) {
            case Event.WINDOW_DESTROY:
                parent.worldFrame = null;
                board.destroy();
                dispose();
                // Returning true marks the event as handled, so the superclass does not see it.
                return true;
            default:
                return super.handleEvent(event);
        }
    }


    public void onWindowActivated(WindowEvent event) {
        repaint();
    }


    public void onWindowOpened(WindowEvent event) {
    }



    public void onWindowClosing(WindowEvent event) {
        parent.worldFrame = null;
        board.destroy();
        dispose();
    }

    public void onWindowIconified(WindowEvent event) {
    }


    public void onWindowDeiconified(WindowEvent event) {
    }


    public void onWindowClosed(WindowEvent event) {
    }

    public void onWindowDeactivated(WindowEvent event) {
        repaint();
    }


    public WorldFrame(GameOfLifeApplet p) {
        super(p.translate("Create Your World"));
        parent = p;
        int margin = 20;
        int boardWidth = 440;
        int boardHeight = 440;
        int frameWidth = boardWidth + margin;
        // Margins around the 440 by 440 board give a 460 by 500 frame.
        int frameHeight = boardHeight + 3 * margin;
        this.setBackground(Color.lightGray);
        this.resize(frameWidth, frameHeight);
        board = new InitializationBoard(p);
        board.setSize(boardWidth, boardHeight);
        Container panel = new Panel();
        panel.add(board);
        this.add(panel);
        setVisible(true);
        board.init();
    }
}
