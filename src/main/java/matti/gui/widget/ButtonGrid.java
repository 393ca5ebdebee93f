/*
 * Lays out GridButtons in a grid and turns this component's mouse calls into button state and
 * ButtonListener calls. The buttons list holds the cells in order, and that order gives each
 * cell's place: layoutItems fills rows left to right, top to bottom. The cell size, column count,
 * gaps and margins have no effect until the next layoutItems, which runs from setupComponent or
 * from addButton and removeButton once the component is initialized. pressedButton carries the
 * button from mousePressed to mouseReleased, and hoverButton holds which button currently shows
 * hover.
 */
package matti.gui.widget;

import java.util.Enumeration;

import matti.geometry.IntPoint;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MInteractiveComponent;
import matti.projection.ObjectList;

/**
 * GridButtons laid out row by row in equal cells. A press and a release on a button are passed on
 * to the ButtonListeners with that button. With selection on, a pressed button stays pressed until
 * another one is pressed.
 */
public class ButtonGrid extends MInteractiveComponent
{
	/**
	 * Cells in layout order; the list is also what itemsEnumerator and getItemCount report.
	 */
	private ObjectList buttons = new ObjectList();
	private ObjectList listeners = new ObjectList();
	/**
	 * Set by mousePressed and cleared by mouseReleased; null when the press missed every active
	 * button.
	 */
	private GridButton pressedButton = null;
	private GridButton hoverButton = null;
	/**
	 * When true, a pressed button stays pressed after release, and a new press releases every
	 * other button.
	 */
	private boolean selecting = false;
	private boolean autoLayout = false;
	private int columns = 0;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int rowGap = 0;
	private int columnGap = 0;
	private int marginX = 0;
	private int marginY = 0;
	
	/**
	 * The new button takes the next free cell in row order.
	 */
	public void addButton( GridButton button )
	{
		this.buttons.add( button );
		this.addItem2( button );
		if ( this.isInitialized() )
		{
			this.layoutItems();
			this.repaint();
		}
	}
	
	public void removeButton( GridButton button )
	{
		this.buttons.removeElement( button );
		this.removeItem2( button );
		if ( this.isInitialized() )
		{
			this.layoutItems();
			this.repaint();
		}
	}
	
	public void addSelectionListener( ButtonListener listener )
	{
		this.listeners.add( listener );
	}
	
	public Enumeration itemsEnumerator()
	{
		return this.buttons.elements();
	}
	
	public int getItemCount()
	{
		return this.buttons.size();
	}
	
	public void setCellSize( int w, int h )
	{
		this.cellWidth = w;
		this.cellHeight = h;
	}
	
	public int getCellWidth()
	{
		return this.cellWidth;
	}
	
	public int getCellHeight()
	{
		return this.cellHeight;
	}
	
	public void setColumns( int n )
	{
		this.columns = n;
	}
	
	public void setGaps( int rows, int cols )
	{
		this.rowGap = rows;
		this.columnGap = cols;
	}
	
	public void setMargins( int x, int y )
	{
		this.marginX = x;
		this.marginY = y;
	}
	
	/**
	 * Without a cell size the cells share one row that fills the grid.
	 */
	public void enableAutoLayout()
	{
		this.autoLayout = true;
	}
	
	/**
	 * Without a column count as many cells go in a row as fit the width.
	 */
	public void layoutItems()
	{
		int n = this.buttons.size();
		// With no buttons, the auto width would divide by n, so layout stops here.
		if ( n == 0 )
		{
			return;
		}
		int w = this.cellWidth;
		int h = this.cellHeight;
		// Example: width 200, marginX 10, columnGap 4, three buttons: w = (200 - 20 - 2*4) / 3 =
		// 57; h is the height less both vertical margins.
		if ( this.autoLayout && w == 0 )
		{
			w = ( this.width - 2 * this.marginX - ( n - 1 ) * this.columnGap ) / n;
			h = this.height - 2 * this.marginY;
		}
		int cols = this.columns;
		if ( cols <= 0 )
		{
			// Counts cells of w plus gap that fit, adding one gap back because the last cell needs
			// none: (200 - 20 + 4) / (57 + 4) = 3. The Math.max calls keep the divisor and the
			// result at least 1.
			cols = Math.max( 1, ( this.width - 2 * this.marginX + this.columnGap ) / Math.max( 1, w + this.columnGap ) );
		}
		for ( int i = 0; i < n; i++ )
		{
			GridButton button = ( GridButton ) this.buttons.elementAt( i );
			// Button i goes to column i % cols and row i / cols; with 3 columns, button 4 lands in
			// column 1, row 1.
			button.setBounds( this.marginX + ( i % cols ) * ( w + this.columnGap ), this.marginY + ( i / cols ) * ( h + this.rowGap ), w, h );
		}
	}
	
	public void setItemsEnabled( boolean flag )
	{
		for ( Enumeration e = this.buttons.elements(); e.hasMoreElements(); )
		{
			( ( GridButton ) e.nextElement() ).setActive( flag );
		}
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	/**
	 * Turns selection on or off and sets the button at index to that state; the others are
	 * released.
	 */
	public void setSelection( boolean flag, int index )
	{
		this.selecting = flag;
		for ( int i = 0; i < this.buttons.size(); i++ )
		{
			( ( GridButton ) this.buttons.elementAt( i ) ).setPressed( flag && i == index );
		}
		if ( this.isInitialized() )
		{
			this.repaint();
		}
	}
	
	/**
	 * Returns the first active button in list order whose rectangle contains the point; inactive
	 * buttons can't be hit.
	 */
	private GridButton buttonAt( IntPoint point )
	{
		for ( Enumeration e = this.buttons.elements(); e.hasMoreElements(); )
		{
			GridButton button = ( GridButton ) e.nextElement();
			if ( button.isActive() && button.contains( point ) )
			{
				return button;
			}
		}
		return null;
	}
	
	public void mousePressed( IntPoint point )
	{
		this.pressedButton = this.buttonAt( point );
		if ( this.pressedButton == null )
		{
			return;
		}
		// Releases all the buttons first, so only the newly pressed one stays down.
		if ( this.selecting )
		{
			for ( Enumeration e = this.buttons.elements(); e.hasMoreElements(); )
			{
				( ( GridButton ) e.nextElement() ).setPressed( false );
			}
		}
		this.pressedButton.setPressed( true );
		this.repaint();
		for ( Enumeration e = this.listeners.elements(); e.hasMoreElements(); )
		{
			( ( ButtonListener ) e.nextElement() ).buttonPressed( this.pressedButton );
		}
	}
	
	public void mouseReleased( IntPoint point )
	{
		GridButton button = this.pressedButton;
		if ( button == null )
		{
			return;
		}
		// Cleared before listeners run; the release reaches them wherever the pointer ends up.
		this.pressedButton = null;
		if ( !this.selecting )
		{
			button.setPressed( false );
		}
		this.repaint();
		for ( Enumeration e = this.listeners.elements(); e.hasMoreElements(); )
		{
			( ( ButtonListener ) e.nextElement() ).buttonReleased( button );
		}
	}
	
	public void mouseMoved( IntPoint point )
	{
		GridButton button = this.buttonAt( point );
		// Repaints only when the pointer crosses onto a different button or off all of them.
		if ( button != this.hoverButton )
		{
			if ( this.hoverButton != null )
			{
				this.hoverButton.setHovered( false );
			}
			if ( button != null )
			{
				button.setHovered( true );
			}
			this.hoverButton = button;
			this.repaint();
		}
	}
	
	public void mouseExited( IntPoint point )
	{
		// A point left of and above the origin normally hits no button, so this clears the hover.
		this.mouseMoved( new IntPoint( -1, -1 ) );
	}
	
	protected void setupComponent()
	{
		this.layoutItems();
		this.repaint();
	}
	
	public ButtonGrid( MApplet mapplet )
	{
		super( mapplet );
	}
	
	public ButtonGrid( MComponent mcomponent )
	{
		super( mcomponent );
	}
}
