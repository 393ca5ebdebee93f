package nlvm.heart.gameoflife;

/**
 * Represents a single Cell.
 */
public class Cell {
    private LifeBoard board;
    private int column;
    private int row;
    private boolean alive = false;
    private boolean nextAlive = false;
    /**
     * states of this cell in earlier generations, used as a ring buffer
     */
    private boolean[] history;
    /**
     * Next slot to write. advance writes and then moves forward; rewind moves back and then reads,
     * so the two undo each other.
     */
    private int historyIndex;


    /**
     * true if this cell is alive
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * true if this cell will be alive in the next generation
     */
    public boolean isNextAlive() {
        return nextAlive;
    }

    /**
     * set the alive flag
     */
    public void setAlive(boolean isAlive) {
        alive = isAlive;
        return;
    }


    /**
     * Computes from the live count of this cell's 8 neighbors whether it
     * will be alive in the next generation.
     */
    void computeNext() {
        int liveCount = 0;
        // Neighbours are numbered 1 to 8, as countNeighbor expects.
        for (int i = 1; i < 9; i++) {
            liveCount += (countNeighbor(i)) ? 1 : 0;
        }
        if ( alive ) {
            // A live cell survives with 2 or 3 live neighbours; an empty cell comes alive with
            // exactly 3.
            nextAlive = (liveCount == 2 || liveCount == 3) ? true : false;
        } else {
            nextAlive = (liveCount == 3) ? true : false;
        }
    }


    // Used for stepping through a simulation without losing track of our history.
    //   advance() is called after computeNext() has been called for all cells.
    void advance() {
        history[historyIndex] = alive;
        // The index wraps after 19, matching the 20 slots allocated in the constructor.
        historyIndex = (historyIndex < 19) ? historyIndex + 1 : 0;
        alive = nextAlive;
    }


    void rewind() {
        // The state being left is kept as nextAlive, so an advance without computeNext returns to
        // it.
        nextAlive = alive;
        historyIndex = (historyIndex > 0) ? historyIndex - 1 : 19;
        alive = history[historyIndex];
    }


    /**
     * Tells whether one of this cell's neighbors is alive.
     * @param neighbor numbers neighbors from 1 to 8 - counting clockwise - starting
     * with the left neighbor
     */
    final private boolean countNeighbor(int neighbor) {
        int neighborColumn;
        int maxColumn = board.getMaxColumn();
        int maxRow = board.getMaxRow();
        Cell c2;

        // Edges wrap around: column 0's left neighbour is the last column, and the last row's
        // lower neighbour is row 0.
        neighborColumn = (column > 0) ? column - 1 : board.getMaxColumn();
        int rightColumn = (column < maxColumn) ? column + 1 : 0;
        int upperRow = (row > 0) ? row - 1 : maxRow;
        int lowerRow = (row < maxRow) ? row + 1 : 0;

        switch (neighbor) {
            case 1:
                c2 = board.getCell(neighborColumn, row);
                break;
            case 2:
                c2 = board.getCell(neighborColumn, upperRow);
                break;
            case 3:
                c2 = board.getCell(column, upperRow);
                break;
            case 4:
                c2 = board.getCell(rightColumn, upperRow);
                break;
            case 5:
                c2 = board.getCell(rightColumn, row);
                break;
            case 6:
                c2 = board.getCell(rightColumn, lowerRow);
                break;
            case 7:
                c2 = board.getCell(column, lowerRow);
                break;
            default:
                c2 = board.getCell(neighborColumn, lowerRow);
        }
        return c2.isAlive();
    }


    public Cell(LifeBoard b, int c, int r) {
        super();
        board = b;
        column = c;
        row = r;
        // Every slot starts dead, so rewinding past the first generation yields dead cells.
        history = new boolean[20];
        for (int i = 0; i < 20; i++) {
            history[i] = false;
        }
        historyIndex = 0;
    }
}
