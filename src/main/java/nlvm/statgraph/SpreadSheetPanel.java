package nlvm.statgraph;

import java.awt.Font;
import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.geometry.IntRect;
import matti.gui.MColor;
import matti.gui.Border;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.gui.Painter;
import matti.gui.scroll.FocusListener;
import matti.gui.scroll.KeyEvent;
import matti.gui.scroll.KeyListener;
import matti.gui.scroll.FocusEvent;
import matti.gui.scroll.ScrollBar;
import matti.projection.ObjectList;
import matti.text.TextField;
import matti.text.TextFieldListener;

//{{{ public class SpreadSheetPanel

public class SpreadSheetPanel
extends MInteractiveComponent
implements FocusListener, TextFieldListener, KeyListener, CellEditorListener
{
	//{{{ Variables
	
  /**
   * The number of columns on the spreadsheet.
   */
	private static int ROW_COUNT = 1;
	
	/**
	 * The only available font.
	 */
	static MFont font10 = new MFont( "Arial", Font.PLAIN, 12 );

	
	//{{{ eventListener declaration
	
	/**
	 * Holds the registered SpreadSheetListeners.
	 */
	ObjectList listeners = new ObjectList();
	
	//}}}
		
  /**
   * An array of contents; it's an array of lists of cell values.
   */
	private SampleData[] dataSets = new SampleData[ROW_COUNT];
	/**
	 * Every per-set array holds ROW_COUNT (1) entries, so only index 0 is valid. Every column
	 * index used here is 0.
	 */
	private String[] dataSetNames = new String[ROW_COUNT];
	private boolean[] dataSetSelected = new boolean[ROW_COUNT];

	/**
	 * Pixel height of cells.
	 */
	int rowHeight;
	
	/**
	 * Pixel width of first column (for row numbers).
	 */
	private int headerWidth;
	
	/**
	 * The calculated number of full rows visible.
	 */
	private int visibleRows;

	/**
	 * A counter to keep track of space used for columns.
	 */
	private int[] columnWidths = new int[ROW_COUNT];
	
	private MColor gridLightColor = new MColor( 214, 204, 204 );
  private MColor gridDarkColor = new MColor( 140, 134, 132 );

	/**
	 * Fill color for a selected first row cell.
	 */
	private MColor selectedFillColor = MColor.SELECTION;
	private MColor selectedTextColor = MColor.TEXT;
	
	/**
	 * The CellEditor instance.
	 */
	private KeyAwareFrame cellEditor;
	
	/**
	 * Index to edited column in the grid.
	 */
	private int activeSet = 0;
	
	/**
	 * Index to edited record in the data list.
	 */
	private int activeRow = 0;
	
	/**
	 * TRUE if selected cell is being edited by the cell editor.
	 */
	private boolean editing = false;

	//}}}
	//{{{ addSpreadSheetListener event
	
	public void addSpreadSheetListener( SpreadSheetListener listener )
	{
		listeners.add( listener );
	}

		//}}}
	//{{{ setCell event
	
  /**
   * Sets the cell selection and shows the editor.  If the
   * <code>text</code> parameter is null, the editor starts empty.
   */
	private final void setCell( int col, int row, String text )
	{
    // A row past the end appends a 0.0 point, so typing into the blank row below the data creates
    // a new point.
    SampleData dataSet = dataSets[activeSet];
    if ( row >= dataSet.size() )
    {
      dataSet.add( new DataPoint( 0.0 ) );
      row = dataSet.size() - 1;
    }
		// Uses row + 1 to skip the header row and adds the scroll offset. With rowHeight 16, row 0
		// and no scroll, y = 17.
		int y = rowHeight * ( row + 1 ) + 1 + getScrollOffset().yCoord;
		int x = headerWidth + 1;
		cellEditor.repaintAt( new IntPoint( x, y ) );
		if ( text != null ) cellEditor.setText( text );
		else cellEditor.setText( "" );
		cellEditor.setVisible( true );
		cellEditor.requestFocus();
		activeRow = row;
    activeSet = col;
		editing = true;
		repaint();
	}

		//}}}
	//{{{ blinkCaret event

	public void blinkCaret()
	{
	}
	
	//}}}
	//{{{ fireDataChanged event
	
	private final void fireDataChanged()
	{
		// Listeners are called in registration order with the active set's index and its list.
		Enumeration e = listeners.elements();
		while ( e.hasMoreElements() )
			( (SpreadSheetListener)( e.nextElement() ) ).dataChanged( activeSet, dataSets[activeSet] );
	}

		//}}}
  //{{{ layoutColumns event
  
  /**
   * Formats column widths evenly.
   */
  private final void layoutColumns()
  {
    int vsbPadding = 0;
    if ( hasViewport() ) vsbPadding = ScrollBar.getMargin();
    // Width left after the row-number column, a 1 px line and the scroll bar margin when a
    // viewport exists.
    int contentWidth = width - headerWidth - 1 - vsbPadding;
    int defaultColWidth = contentWidth / ROW_COUNT;
    
    for ( int i = 0; i < ROW_COUNT; i ++ ) columnWidths[i] = defaultColWidth;

    //{{{ set editor size
    
    if ( cellEditor != null )
    {
      // Any relayout hides the editor.
      cellEditor.setSize( defaultColWidth - 2, rowHeight + 1 );
      cellEditor.setVisible( false );
    }
    
    //}}}
  }
  
  //}}}
	//{{{ canGainFocus event
	
  /**
   * Returns true so that focus can be granted to this component.
   */
	public boolean canGainFocus()
	{
		return true;
	}
	
	//}}}
	//{{{ onCharTyped event
	
	public void onCharTyped( TextField m, char c )
	{
		
	}
	
	//}}}

  /**
   * Create a new data set in memory.
   */
  public void addDataSet( int set )
  {
    dataSets[set] = new SampleData();
    dataSetNames[set] = "";
    resizeGrid();
    repaint();
  }

	//{{{ paint event
			
  protected void paintContent( Painter g )
  {
    super.paintContent( g );

    g.setFontSpec( font10 );
   
    // At least visibleRows grid lines, or size + 2 (header row plus one empty entry row). Thirty
    // points give 32 rows.
    int verticalBoundary = visibleRows;

    // determine spanning of document on grid
    if ( dataSets[0] != null )
    {
      for ( int i = 0; i < ROW_COUNT; i ++ )
      {
        if ( dataSets[i].size() + 2 > verticalBoundary )
          verticalBoundary = dataSets[i].size() + 2;
      }
    }
    //{{{ draw vertical cell boundaries
    
    g.setColorTheme( MColor.GRID );
		for ( int i = 0; i < ROW_COUNT; i ++ )
      g.drawLineXY( headerWidth + columnWidths[i], 0, headerWidth + columnWidths[i], verticalBoundary * rowHeight );
		
		//}}}
   
    //{{{ draw horizontal cell boundaries

    int y = 1;
		g.setColorTheme( MColor.GRID );
		for ( int i = 0; i < verticalBoundary; i ++ )
		{
      g.drawLineXY( headerWidth + 2, y, width, y );
			y += rowHeight;
		}
		
		//}}}
    
    //{{{ paint cell values
		
    if ( dataSets[0] != null )
    {
      g.setColorTheme( MColor.TEXT );
      // Values start on the second grid row, below the name header.
      IntRect cellBounds = new IntRect( headerWidth, rowHeight + 2, columnWidths[0], rowHeight );
      for ( int i = 0; i < ROW_COUNT; i ++ )
      {
        cellBounds.width = columnWidths[i];
        if ( dataSets[i] != null && cellBounds.x < width )
        {
          Enumeration e = dataSets[i].elements();
          while ( e.hasMoreElements() )
          {
            g.drawCenteredText( ( (DataPoint)( e.nextElement() ) ).text, cellBounds );
            cellBounds.y += rowHeight;
          }
        }
        cellBounds.x += columnWidths[i];
      }
    }
		
		//}}}
    //{{{ paint labels in first column ( record numbers )
  
    IntRect cellBounds = new IntRect( 1, 1, headerWidth, rowHeight );
		for ( int i = 0; i < verticalBoundary; i ++ )
		{
      // Row 0 is the blank corner cell, so numbering starts at 1.
      if ( i > 0 ) drawCell( g, cellBounds, Integer.toString( i ), false );
      else drawCell( g, cellBounds, " ", false );
			cellBounds.y += rowHeight;
		}
    
    //}}}
    //{{{ paint labels in first row ( data set names )
    
    cellBounds = new IntRect( headerWidth + 1, 1, 0, rowHeight );
    for ( int i = 0; i < ROW_COUNT; i ++ )
    {
      cellBounds.width = columnWidths[i];
      if ( cellBounds.x < width )
      {
        g.setColorTheme( MColor.GRID );
        drawCell( g, cellBounds, dataSetNames[i] == null ? " " : dataSetNames[i], dataSetSelected[i] );
      }
      cellBounds.x += columnWidths[i];
    }

		//}}}
    //{{{ paint cell selection

    // don't draw the selection if the current cell is being edited
    if ( !editing && activeRow != -1 )
    {
      g.setColorTheme( MColor.TEXT );
      cellBounds = new IntRect( headerWidth + 1, ( activeRow + 1 ) * rowHeight + 1, columnWidths[0] - 3, rowHeight );
      g.drawRectBox( cellBounds );
      cellBounds.setBounds( cellBounds.x + 1, cellBounds.y + 1,
                cellBounds.width - 2, cellBounds.height - 2 );
      g.drawRectBox( cellBounds );
    }//}}}
  }
	
		//}}}
  //{{{ drawCell event
  
	private final void drawCell( Painter g, IntRect cell, String value, boolean selected )
	{
		if ( selected )
		{
			g.setColorTheme( selectedFillColor );
			g.fillRectBox( cell );
			g.setColorTheme( selectedTextColor );
			g.drawRectBox( cell );
			g.setColorTheme( MColor.PAPER );
			g.drawCenteredText( value, cell.translated( 0, 1 ) );
		}
		else
		{
			g.setColorTheme( gridLightColor );
			g.fillRectBox( cell );
			g.setColorTheme( gridDarkColor );
			g.drawRectBox( cell );
			g.setColorTheme( MColor.TEXT );
			g.drawCenteredText( value, cell.translated( 0, 1 ) );
			g.setColorTheme( MColor.PAPER );
			// Paper-colored line along the cell's top inner edge.
			g.drawLineXY( cell.x + 1, cell.y + 1, cell.x + cell.width - 1, cell.y + 1 );
		}
	}

		//}}}
	//{{{ commitEdit event
	
  /**
   * Shuts down the cell editor, optionally storing its value, and notifies listeners.
   */
	private final void commitEdit( boolean commit )
	{
		// A non-numeric entry leaves the point unchanged. The editor still closes and listeners
		// are still notified.
		if ( !editing ) return;
		if ( commit )
		{
			try
			{
        String cell = cellEditor.getText();
        double value = Double.valueOf( cell ).doubleValue();
				DataPoint p = (DataPoint)dataSets[activeSet].get( activeRow );
				p.text = cell;
				p.value = value;
			}
			catch ( Exception x )
			{
			}
		}
		editing = false;
		cellEditor.setVisible( false );
		// Focus returns to the panel, so further keys reach processKeyEvent.
		setCursor( this );
		getApplet().refresh();
		fireDataChanged();
	}

		//}}}
	//{{{ onEnter event
	
	public void onEnter( TextField m )
	{
		if ( m == cellEditor )
		{
			commitEdit( true );
			// resize grid if close to end
			if ( activeRow >= visibleRows - 2 ) resizeGrid();
			moveSelection( 0, 1 );
		}
	}

		//}}}
  //{{{ focusGained event
  
  public void focusGained( FocusEvent e )
  {
  }

  //}}}
  //{{{ focusLost event
  
  public void focusLost( FocusEvent e )
  {
  }

  //}}}
	//{{{ gainFocus event
	
	public void gainFocus()
	{
	}
	
	//}}}
	//{{{ selectCellAt event
	
  /**
   * This is called when a particular cell on the grid is selected by mouse.
   */
	private final void selectCellAt( IntPoint pt )
	{
		if ( editing ) commitEdit( true );
		int col = 0;
		// A release in the header row, left of the name cell, gives row -1. This hides the
		// selection and blocks moveSelection.
		int row = pt.yCoord / rowHeight - 1;
		// A second click on the selected cell opens the editor with its text, or empty past the
		// last point.
		if ( col == activeSet && row == activeRow && row != -1 )
			setCell( activeSet, activeRow, ( dataSets[col].size() > activeRow ? ( (DataPoint)( dataSets[col].get( activeRow) ) ).text : null ) );
		else
		{
			activeSet = col;
			activeRow = row;
			repaint();
		}
	}

		//}}}
  //{{{ keyPressed event
  
  /**
   * Intercepts KeyEvents before a TextField processes them.
   */
  public void keyPressed( KeyAwareFrame field, KeyEvent e )
  {
    switch ( e.keyCode )
    {
      case 1004: // up
      {
        // Moving with arrows always commits the current entry first.
        commitEdit( true );
        if ( activeRow > 0 ) moveSelection( 0, -1 );
        break;
      }
      case 1005: // down
      {
        commitEdit( true );
        if ( activeRow < visibleRows - 2 ) moveSelection( 0, 1 );
        break;
      }
      case 27: // escape
      {
	      // Escape closes the editor without storing its text.
	      commitEdit( false );
        repaint();
        break;
      }
    }
  }

    //}}}
	//{{{ loseFocus event
	
	public void loseFocus()
	{
	}
	
	//}}}
	//{{{ scrollToRow event
	
	private final void scrollToRow( int row )
	{
		int rowTopPixel = row * rowHeight;
		// A row above the visible area is scrolled to the top. Otherwise the rows left below it
		// decide whether to scroll down.
		if ( hasViewport() && rowTopPixel < -getScrollOffset().yCoord )
		{
			IntPoint p = new IntPoint( 0, rowTopPixel );
			setScrollPosition( p );
		}
		else if ( hasViewport() )
		{
			int rowRemaining = visibleRows - ( row + 2 );
			int rowBottomPixel = rowRemaining * rowHeight;
			if ( hasViewport() && rowBottomPixel <= getScrollOffset().yCoord )
				setScrollPosition( new IntPoint( 0, -rowBottomPixel + 2 ) );
		}
	}

		//}}}
	//{{{ mousePressed event
	
  /**
   * Selects the data set name cell when it is pressed.
   */
	public void mousePressed( IntPoint pt )
	{
		// Pressing the name cell only highlights it. The release clears the highlight and marks
		// the set dirty.
		if ( pt.yCoord < rowHeight && pt.xCoord > headerWidth )
		{
			int col = 0;
			if ( !dataSetSelected[col] )
			{
				dataSetSelected[col] = true;
				cellEditor.setVisible( false );
				repaint();
			}
		}
	}

		//}}}
	//{{{ mouseReleased event
	
  /**
   * Calculate where to move.
   */
	public void mouseReleased( IntPoint pt )
	{
		int col = 0;
		if ( pt.yCoord < rowHeight && pt.xCoord > headerWidth )
		{
			dataSetSelected[col] = false;
			markSetChanged( col );
		}
		else selectCellAt( pt );
	}

		//}}}
	//{{{ moveSelection event
	
  public void moveSelection( int horiz, int vert )
  {
    // horiz must keep activeSet at 0. Every call here passes 0.
    if ( activeRow != -1 )
    {
      if ( vert < 0 )
      {
        if ( activeRow > 0 )
        {
          activeRow += vert;
          scrollToRow( activeRow );
        }
      }
      else if ( vert > 0 )
        if ( ( !hasViewport() && activeRow < visibleRows - 2 ) || activeRow < dataSets[activeSet].size() )
        {
          activeRow += vert;
          scrollToRow( activeRow );
        }
      activeSet += horiz;
    }
    repaint();
  }

		//}}}
	//{{{ processKeyEvent event

  /**
   * Intercepts KeyEvents whenever the cell editor is hidden.
   */
  public void processKeyEvent( KeyEvent e )
  {
		switch ( e.keyCode )
		{
	    case 10: // enter
			case 1005: // down
			{
				// While editing, the editor handles these keys itself.
				if ( !editing ) moveSelection( 0, 1 );
				break;
			}
			case 127: // delete
			{
				// Deletes only an existing point; the blank entry row is ignored.
				if ( activeRow >= 0 && activeRow < dataSets[activeSet].size() )
				{
					dataSets[activeSet].removeElementAt( activeRow );
					resizeGrid();
					repaint();
					fireDataChanged();
				}
				break;
			}
			case 1004: // up
				if ( !editing ) moveSelection( 0, -1 );
				break;
      default:
        // Any printable key opens the editor seeded with that character.
        if ( e.isPrintable() ) setCell( activeSet, activeRow, "" + e.keyChar );
		}
  }

	//}}}
  //{{{ finishEditing event

  public void finishEditing()
  {
    if ( editing ) commitEdit( true );
    repaint();
  }

		//}}}
  //{{{ setDataSet event
  
  public void setDataSet( int set, SampleData data )
  {
  	// Stores a clone and shows the data's label as the column name. The repaint waits until the
  	// panel is initialized.
  	dataSets[set] = (SampleData)( data.clone() );
  	dataSetNames[set] = data.label;
  	resizeGrid();
  	if ( isInitialized() )
  		repaint();
  }

		//}}}
  //{{{ getDataSet event
  
  public SampleData getDataSet( int index )
  {
  	// Returns the stored instance, not a copy.
  	return dataSets[index];
  }

		//}}}
	//{{{ setupComponent method
	
	protected void setupComponent()
	{
		setBorder( Border.SUNKEN );
    setForegroundColor( MColor.PAPER );

    // set font and derive dimensions
    Painter painter = getApplet().getPainter();
    painter.setFontSpec( font10 );
		// Uses two spare pixels per row. With height 275 and a line height of 14, rowHeight = 16
		// and visibleRows = 17.
		rowHeight = painter.getLineHeight() + 2;
    visibleRows = height / rowHeight;
    // Twice the width of the largest visible row number.
    headerWidth = painter.stringWidth( Integer.toString( visibleRows ) ) * 2;

    // set initial column layout
    layoutColumns();

    // create cell editor
    cellEditor = new KeyAwareFrame( this );
    // The editor starts over the first data row.
    IntRect r = new IntRect( headerWidth + 2, rowHeight + 2, columnWidths[0] - 2, rowHeight + 1 );
    cellEditor.setBounds( r );
    cellEditor.setBorder( Border.DOUBLE );
    cellEditor.setColumns( 6 );
    cellEditor.addFocusListener( this );
    cellEditor.addEditorListener( this );
    cellEditor.addListener( this );
    cellEditor.setVisible( false );
    getApplet().registerComponent( this );
  	// Created last. paint checks dataSets[0] for null until this runs.
  	if ( dataSets[0] == null ) dataSets[0] = new SampleData();
	}
	
		//}}}
  //{{{ markSetChanged event
  
  public void markSetChanged( int set )
  {
  	if ( dataSets[set] == null ) return;
  	// set can only be 0, since the arrays hold one entry.
  	dataSets[0].markDirty();
  	repaint();
  }
  
  //}}}
	//{{{ resizeGrid event
	
  /**
   * Helper for resizing the grid.
   */
	private final void resizeGrid()
	{
		// Once the data nearly fills the view, the viewport grows to size + 2 rows plus 4 px.
		// Twenty points at rowHeight 16 give 356 px.
		if ( dataSets[0].size() >= visibleRows - 1 )
			setViewportSize( width, rowHeight * ( dataSets[0].size() + 2 ) + 4 );
		else setViewportSize( width, height );
    layoutColumns();
	}

		//}}}
  //{{{ Constructors

  public SpreadSheetPanel( MApplet app )
  {
  	super( app );
  }

  public SpreadSheetPanel( MComponent app )
  {
  	super( app );
  }

		//}}}
}

//}}}
