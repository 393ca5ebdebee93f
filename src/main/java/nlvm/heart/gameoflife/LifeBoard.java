/*
 * Holds a wrapping grid of Cell objects, paints the live ones, and moves the whole grid forward or
 * back one generation at a time. A forward step has every cell compute its next state from the
 * current generation before any cell advances, so no cell counts a neighbour that has already
 * changed. historyDepth counts how many steps the cells' own history buffers can still undo, and a
 * separate snapshot array keeps a pattern that restoreSnapshot can reload. setDimensions must run
 * before the other grid methods because it is the only place the cell and snapshot arrays are
 * created.
 */
package nlvm.heart.gameoflife;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MApplet;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.projection.TickEvent;
import matti.projection.TickListener;

public class LifeBoard extends MInteractiveComponent implements TickListener {
   private GameOfLifeApplet lifeApplet = null;
   protected int columns = 120;
   protected int rows = 88;
   protected int cellSize = 5;
   protected boolean showGrid = false;
   protected Cell[][] board;
   private boolean[][] snapshot;
   /**
    * Set by startTimer and cleared by stopTimer, so it is non-null while the simulation runs; it
    * blocks mouse edits and identifies this board's own ticks.
    */
   private TickEvent timer = null;
   private int lastColumn = -1;
   private int lastRow = -1;
   // Number of generations that can still be stepped back.
   private int historyDepth = 0;

   /**
    * Resetting historyDepth to 0 keeps stepBack from rewinding into generations from before the
    * clear.
    */
   public void clearBoard() {
      for (int column = 0; column < this.columns; ++column) {
         for (int row = 0; row < this.rows; ++row) {
            this.board[column][row].setAlive(false);
            this.snapshot[column][row] = false;
         }
      }

      this.historyDepth = 0;
   }

   protected void pressCell(IntPoint point) {
      // Edits are ignored while the timer is running.
      if(timer != null) return;

      Cell cell = this.getCellAt(point);
      cell.setAlive(!this.isHighlightable());
      this.repaint();
   }

   public void paintContent(Painter painter) {
      IntRect cellRect = new IntRect(0, 0, this.cellSize, this.cellSize);
      painter.setColorTheme(new MColor('7', 135, '\u00c8'));

      int column;
      int row;
      for(column = 0; column < this.columns; ++column) {
         for(row = 0; row < this.rows; ++row) {
            if(this.board[column][row].isAlive()) {
               cellRect.x = this.cellSize * column;
               cellRect.y = this.cellSize * row;
               painter.fillRectBox(cellRect);
            }
         }
      }

      if(this.showGrid) {
         this.drawGrid(painter);
      }

   }
   
   protected void drawGrid(Painter painter) {
      painter.setColorTheme(MColor.DARK_COLOR);

      int position;
      int line;
      // Uses <= so there is one more line than cells, which closes the far edge; 11 columns of
      // size 25 give lines at x = 0, 25, ... 275.
      for(line = 0; line <= this.columns; ++line) {
         position = this.cellSize * line;
         painter.drawLineXY(position, 0, position, this.cellSize * this.rows);
      }

      for(line = 0; line <= this.rows; ++line) {
         position = this.cellSize * line;
         painter.drawLineXY(0, position, this.cellSize * this.columns, position);
      }

   }

   public void stepForward() {
      // Capped at 19 so stepBack never rewinds further than the 20-slot ring buffer each Cell
      // keeps; older generations are overwritten by Cell.advance.
      this.historyDepth = this.historyDepth < 19?this.historyDepth + 1:19;
      // Every next state must be computed before any cell advances, otherwise cells later in the
      // loop would count neighbours that have already moved on.
      this.computeNextStates();
      this.advanceCells();
      this.repaint();
      if(this.lifeApplet != null) {
         this.lifeApplet.incrementGeneration();
      }

   }

   public boolean stepBack() {
      // Nothing is left to undo right after clearBoard, randomize or before the first step.
      if(this.historyDepth == 0) {
         return false;
      } else {
         for(int column = 0; column < this.columns; ++column) {
            for(int row = 0; row < this.rows; ++row) {
               this.board[column][row].rewind();
            }
         }

         this.repaint();
         if(this.historyDepth > 0) {
            --this.historyDepth;
            return true;
         } else {
            return false;
         }
      }
   }

   public int getMaxColumn() {
      return this.columns - 1;
   }

   public int getMaxRow() {
      return this.rows - 1;
   }

   public Cell getCell(int column, int row) {
      return this.board[column][row];
   }

   /**
    * Divides the pixel position by cellSize and clamps it to the grid; with cellSize 5, x = 23
    * gives column 4, and any x past the right edge gives the last column.
    */
   public Cell getCellAt(IntPoint point) {
      return this.getCell(Math.min(this.columns - 1, Math.max(0, (int) (1.0 / this.cellSize * point.xCoord))), Math.min(this.rows - 1, Math.max(0, (int) (1.0 / this.cellSize * point.yCoord))));
   }

   void randomize(int percent) {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            // Each cell is independently alive with probability percent/100, so percent 30 makes
            // roughly 30% of cells live.
            boolean alive = Math.random() < 0.01 * percent;
            this.board[column][row].setAlive(alive);
         }
      }

      // The random board becomes the snapshot, and history is dropped so stepBack cannot reach the
      // board that was replaced.
      this.saveSnapshot();
      this.historyDepth = 0;
      this.repaint();
   }

   /**
    * Also records the cell in the snapshot, so a pattern built this way comes back on
    * restoreSnapshot.
    */
   public void setCellAlive(int column, int row) {
      this.getCell(column, row).setAlive(true);
      this.snapshot[column][row] = true;
   }

   public void mouseClicked(IntPoint point) {
      if(timer != null) return;
         Cell cell = this.getCellAt(point);
         cell.setAlive(!cell.isAlive());
         this.repaint();

   }

   public void mouseDoubleClicked(IntPoint point) {
      if(timer != null) return;

         Cell cell = this.getCellAt(point);
         cell.setAlive(!this.isHighlightable());
         this.repaint();

   }

   public void restoreSnapshot() {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.board[column][row].setAlive(this.snapshot[column][row]);
         }
      }

   }

   public void startTimer() {
      // A call while a timer already runs does nothing, so there is never more than one timer from
      // this board.
      if(this.timer == null) {
         this.timer = this.getApplet().startTimer(this, 100);
      }

   }

   /**
    * All old Cell objects and their histories are replaced by fresh dead cells; cellSize is not
    * changed.
    */
   public void setDimensions(int columns, int rows) {
      this.columns = columns;
      this.rows = rows;
      this.board = new Cell[columns][rows];
      this.snapshot = new boolean[columns][rows];

      for(int column = 0; column < columns; ++column) {
         for(int row = 0; row < rows; ++row) {
            this.board[column][row] = new Cell(this, column, row);
            this.snapshot[column][row] = false;
         }
      }

   }

   public void setShowGrid(boolean showGrid) {
      this.showGrid = showGrid;
   }

   protected void computeNextStates() {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.board[column][row].computeNext();
         }
      }

   }

   protected void advanceCells() {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.board[column][row].advance();
         }
      }

   }

   public void setCellSize(int cellSize) {
      this.cellSize = cellSize;
   }

   protected void setupComponent() {
      this.setBorder(Border.SUNKEN);
      this.setForegroundColor(MColor.TEXT_COLOR);
      this.setCellSize(this.cellSize);
      if(this.lifeApplet != null) {
         this.lifeApplet.loadPattern("Life");
      }

      this.repaint();
   }

   public void stopTimer() {
      if(this.timer != null) {
         this.timer.cancel();
         this.timer = null;
      }

   }

   public void saveSnapshot() {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.snapshot[column][row] = this.board[column][row].isAlive();
         }
      }

   }

   public void onTick(TickEvent event) {
      // Compares by identity so ticks from any other timer are ignored.
      if(this.timer == event) {
        this.stepForward();
      }

   }

   public LifeBoard(MApplet applet) {
      super(applet);
      // For any other host lifeApplet stays null, so the generation counter and the initial
      // pattern load are skipped.
      if(applet instanceof GameOfLifeApplet) {
         this.lifeApplet = (GameOfLifeApplet)applet;
      }

   }
}
