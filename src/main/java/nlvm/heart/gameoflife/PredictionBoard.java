/*
 * Turns the life board into an answer sheet: the user toggles guesses on cells expected to be born
 * or to die, and checkPrediction compares each guess with whether the cell's current and
 * precomputed next states differ. Results are stored in markings, and paintContent draws live
 * cells, guess symbols, the grid and outlines around wrong cells. Each pattern load recomputes
 * next states, so a check can be made right after loading. guesses and markings are created
 * together with the inherited grid in setDimensions.
 */
package nlvm.heart.gameoflife;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Painter;

public class PredictionBoard extends LifeBoard {
   /**
    * Values stored in markings; MARK_CORRECT is recorded, but paintContent outlines only
    * MARK_WRONG cells.
    */
   static final int MARK_NONE = 0;
   static final int MARK_CORRECT = 1;
   static final int MARK_WRONG = 2;
   private PredictionApplet predictionApplet = null;
   private boolean[][] guesses;
   private int[][] markings;
   /**
    * True after a check until a guess changes, so outlines are only drawn for a current result.
    */
   private boolean checked = false;
   private int patternIndex = 0;
   private int patternCount = 2;
   private boolean editable = true;

   public boolean checkPrediction() {
      boolean allCorrect = true;

      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            // A cell needs a guess exactly when it will change; a live cell with one live
            // neighbour dies, so leaving it unguessed is wrong, and guessing a cell that stays the
            // same is wrong too.
            boolean willChange = board[column][row].isAlive() != board[column][row].isNextAlive();
            boolean guessed = this.guesses[column][row];
            if(willChange) {
               if(guessed) {
                  this.markings[column][row] = 1;
               } else {
                  this.markings[column][row] = 2;
                  allCorrect = false;
               }
            } else if(guessed) {
               this.markings[column][row] = 2;
               allCorrect = false;
            } else {
               this.markings[column][row] = 0;
            }
         }
      }

      this.checked = true;
      this.repaint();
      return allCorrect;
   }

   public void clearGuesses() {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.guesses[column][row] = false;
            this.markings[column][row] = 0;
         }
      }

   }

   private final void clearMarkings() {
      for(int column = 0; column < this.columns; ++column) {
         for(int row = 0; row < this.rows; ++row) {
            this.markings[column][row] = 0;
         }
      }

      this.checked = false;
      // Clears the applet's feedback so it does not describe guesses that have since changed.
      this.predictionApplet.resetFeedback();
   }

   public void paintContent(Painter painter) {
      IntRect cellRect = new IntRect(0, 0, this.cellSize, this.cellSize);
      MColor liveColor = new MColor('7', 135, '\u00c8');
      int inset = 5;
      int thickness = 2;

      int column;
      int row;
      int right;
      int bottom;
      boolean alive;
      for(column = 0; column < this.columns; ++column) {
         for(row = 0; row < this.rows; ++row) {
            cellRect.x = this.cellSize * column;
            cellRect.y = this.cellSize * row;
            alive = this.board[column][row].isAlive();
            if(alive) {
               painter.setColorTheme(liveColor);
               painter.fillRectBox(cellRect);
            }

            // A guess on a live cell is drawn as an X for a predicted death, on an empty cell as a
            // double circle for a predicted birth; with cellSize 25 and inset 5 each stroke of the
            // X spans 15 pixels.
            if(this.guesses[column][row]) {
               painter.setColorTheme(MColor.DARK_COLOR);
               if(alive) {
                  right = cellRect.x + cellRect.width - inset;
                  bottom = cellRect.y + cellRect.height - inset;
                  painter.drawThickLineXY(cellRect.x + inset, cellRect.y + inset, right, bottom, thickness);
                  painter.drawThickLineXY(cellRect.x + inset, bottom, right, cellRect.y + inset, thickness);
               } else {
                  painter.drawOvalXYWH(cellRect.x + 2, cellRect.y + 2, this.cellSize - 4, this.cellSize - 4);
                  painter.drawOvalXYWH(cellRect.x + 3, cellRect.y + 3, this.cellSize - 6, this.cellSize - 6);
               }
            }
         }
      }

      // The grid is drawn whatever showGrid says, and before the outlines so they lie on top of
      // it.
      this.drawGrid(painter);
         if(this.checked) {
            for(column = 0; column < this.columns; ++column) {
               for(row = 0; row < this.rows; ++row) {
                  cellRect.x = this.cellSize * column;
                  cellRect.y = this.cellSize * row;
                  boolean marked;
                  if(this.markings[column][row] == 2) {
                     marked = true;
                     painter.setColorTheme(MColor.MARK_COLOR);
                  } else if(this.markings[column][row] == 1) {
                     marked = false;
                  } else {
                     marked = false;
                  }
                  if(marked) {
                     // Two nested rectangles give a 2-pixel outline just inside the cell.
                     painter.drawRectXYWH(cellRect.x + 1, cellRect.y + 1, this.cellSize - 2, this.cellSize - 2);
                     painter.drawRectXYWH(cellRect.x + 2, cellRect.y + 2, this.cellSize - 4, this.cellSize - 4);
                  }
               }
            }
         }

   }

   public void nextPattern() {
      this.patternIndex = (this.patternIndex + 1) % this.patternCount;
      this.loadPattern(this.patternIndex);
   }

   /**
    * Any value other than 0 loads the second pattern. setCellAlive also stores the cells in the
    * snapshot, and computeNextStates runs last so checkPrediction has next states to compare
    * against.
    */
   public void loadPattern(int pattern) {
      this.clearBoard();
      this.clearGuesses();
      if(pattern == 0) {
         this.setCellAlive(3, 5);
         this.setCellAlive(5, 5);
         this.setCellAlive(5, 6);
         this.setCellAlive(6, 4);
      } else {
         this.setCellAlive(4, 5);
         this.setCellAlive(5, 5);
         this.setCellAlive(6, 5);
         this.setCellAlive(5, 4);
         this.setCellAlive(5, 6);
      }

      this.computeNextStates();
      this.repaint();
   }

   public void mouseClicked(IntPoint point) {
      if(this.editable) {
         // Same pixel-to-cell clamping as LifeBoard.getCellAt.
         int column = Math.min(this.columns - 1, Math.max(0, (int) (1.0 / this.cellSize * point.xCoord)));
         int row = Math.min(this.rows - 1, Math.max(0, (int) (1.0 / this.cellSize * point.yCoord)));
         this.guesses[column][row] = !this.guesses[column][row];
         // Changing a guess after a check removes the old marks and feedback.
         if(this.checked) {
            this.clearMarkings();
         }

         this.repaint();
      }
   }

   /**
    * Overridden empty so double clicks do not alter cells.
    */
   public void mouseDoubleClicked(IntPoint point) {
   }

   public void setEditable(boolean editable) {
      this.editable = editable;
   }

   public void setDimensions(int columns, int rows) {
      // The parent creates the cells first; guesses and markings then get the same dimensions.
      super.setDimensions(columns, rows);
      this.guesses = new boolean[columns][rows];
      this.markings = new int[columns][rows];
      this.clearGuesses();
   }

   public PredictionBoard(PredictionApplet applet) {
      super(applet);
      this.predictionApplet = applet;
   }
}
