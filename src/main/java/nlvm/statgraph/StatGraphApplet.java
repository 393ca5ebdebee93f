/*
 * Joins a one-column data spreadsheet, a distribution chart, a summary panel, a data set
 * drop-down, a clear button and two display-type check boxes. Each route that shows data ends in
 * showDataSet: the drop-down, the clear button, spreadsheet edits through dataChanged, and
 * resetChart. showDataSet copies the list, gives the copy to the spreadsheet, summarizes it and
 * passes it to the chart and the summary. createComponents lays out the widgets from the applet's
 * size. onStart then reads the applet parameters, loads the named data sets and connects the
 * summary's bin slider to the chart.
 */
package nlvm.statgraph;

import java.awt.Font;
import java.util.Enumeration;

import matti.gui.MColor;
import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MTextField;
import matti.gui.Painter;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.SliderListener;
import matti.gui.widget.Button;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.ButtonListener;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.gui.widget.Pressable;

import brilara.gui.lists.DropDownListBox;
import brilara.gui.lists.DropDownListBoxListener;
import brilara.gui.lists.ListItem;

//{{{ StatGraphApplet

public class StatGraphApplet
extends MApplet
implements ButtonListener, CheckListener, SliderListener, SpreadSheetListener, DropDownListBoxListener
{
  private MTextField messageLabel;
  private SpreadSheetPanel spreadSheet;
  private DistributionChart chartView;
  private SummaryPanel histogramView;
  private DropDownListBox dataSetChooser;
  private Button clearButton;
  private ButtonGroup buttonGroup;
  private IconCheckBox boxPlotButton;
  private IconCheckBox histogramButton;
  /**
   * The summary panel's bin slider, fetched in onStart; until then it is null, and sliderMoved
   * acts only on events from it.
   */
  private BaseSlider sliderListener;

  //{{{ sliderPressed event
  
  public void sliderPressed( BaseSlider m )
  {
  }

  //}}}
  //{{{ buttonPressed event

  public void buttonPressed( Pressable c )
  {
  }

		//}}}
  //{{{ buttonReleased event
  
  public void buttonReleased( Pressable c )
  {
    if ( c == clearButton ) selectDataSet( "<none>" );
  }
		//}}}
  //{{{ resetChart method

  public void resetChart()
  {
    // Clearing shows an empty set, so the spreadsheet, chart and summary are all reset through the
    // same path as real data.
    showDataSet( new SampleData() );
  }

  //}}}
  //{{{ dataChanged event

  public void dataChanged( int set, SampleData list )
  {
    showDataSet( list );
  }

  //}}}
  //{{{ sliderReleased event

  public void sliderReleased( BaseSlider m )
  {
  }

		//}}}
  //{{{ getDataString method

  public String getDataString()
  {
    // Only set 0 is written: its label, then a comma before each cell's text. Label Heights with
    // cells 3 and 5 gives Heights,3,5.
    SampleData dataList = spreadSheet.getDataSet( 0 );
    StringBuffer dataBuffer = new StringBuffer();
    dataBuffer.append( dataList.label );
    Enumeration e = dataList.elements();
    while ( e.hasMoreElements() )
    {
      DataPoint p = (DataPoint)e.nextElement();
      dataBuffer.append( new StringBuffer( "," ).append( p.text ).toString() );
    }
    return dataBuffer.toString();
  }

		//}}}
  //{{{ createComponents method
  
  protected void createComponents()
  {
    // At 600 by 420 the left column starts at x 10 and is 125 wide. The right panel starts at 145
    // and is 445 wide. Down the left side: the title is at y 10, the spreadsheet at 48 and 275
    // high, the chooser at 328 and the clear button at 353.
    int margin = 10;
    // define left panel
    int x = margin;
    int y = margin;
    int width = 125;
    int height = 275;
    // define right panel
    int rightX = x + width + margin;
    int rightWidth = this.width - ( rightX + margin );
    // define message label
    int labelX = rightX;
    int labelY = y;
    int labelWidth = rightWidth;
    int labelHeight = 28;
    messageLabel = new MTextField( this );
    messageLabel.setFont( new MFont( "Arial", Font.BOLD, 22 ) );
    messageLabel.setBounds2( labelX, labelY, labelWidth, labelHeight );
    messageLabel.clearContents();
    messageLabel.setTextColor( MColor.TITLE );

    // advance vertical position
    y += labelHeight + margin;
    //{{{ define spreadsheet panel
    spreadSheet = new SpreadSheetPanel( this );
    spreadSheet.setBounds2( x, y, width, height );
    // observe contents
    spreadSheet.addSpreadSheetListener( this );
    //}}}
    //{{{ define dataset chooser
    // advance vertical position
    y += height + margin / 2;
    // set chooser height
    int chooserHeight = 20;
    dataSetChooser = new DropDownListBox( this );
    dataSetChooser.setBounds2( x, y, width, chooserHeight );
    dataSetChooser.setMaxDropDownLines( 3 );
    dataSetChooser.addListener( this );
    // The first entry has null data, which showDataSet turns into a reset.
    dataSetChooser.addItem( translate( "<none>" ), null );
    dataSetChooser.setSelected( 0 );
    //}}}
    //{{{ define clear button
    // advance vertical position
    y += chooserHeight + margin - 5;
    int clearWidth = 110;
    int clearHeight = 26;
    int clearX = x + ( width - clearWidth ) / 2;
    clearButton = new Button( this, "Clear" );
    MFont clearFont = new MFont( "Arial", Font.PLAIN, 14 );
    clearButton.setFont( clearFont );
    clearButton.setBounds2( clearX, y, clearWidth, clearHeight );
    clearButton.addListener( this );
    //}}}
    //{{{ define display type buttons
    Painter painter = getPainter();
    painter.setFontSpec( clearFont );
    int bigSpacing = 20;
    String boxPlotText = translate( "Box Plot" );
    String histogramText = translate( "Histogram" );
    int boxPlotWidth = 20 + painter.stringWidth( translate( boxPlotText ) );
    int histogramWidth = 20 + painter.stringWidth( translate( histogramText ) );
    // Each check box is its label's text width plus 20. The total adds the 40-pixel gap left
    // between the two, so the pair can be centred as one block.
    int translatorWidth = boxPlotWidth + histogramWidth + 4 * margin;
    int translatorHeight = 20;
    // place the buttons at the bottom of the right panel, centered horizontally
    int translatorX = rightX + ( rightWidth - translatorWidth ) / 2;
    int translatorY = this.height - translatorHeight - margin;
    boxPlotButton = new IconCheckBox( this, boxPlotText );
    boxPlotButton.setFont( clearFont );
    boxPlotButton.setBounds2( translatorX, translatorY, boxPlotWidth, translatorHeight );
    boxPlotButton.addIconListener( this );
    // Box plot is the starting mode; onStart shows the matching title when no display_type is
    // given.
    boxPlotButton.setChecked( true );
    translatorX += boxPlotWidth + 4 * margin;
    histogramButton = new IconCheckBox( this, histogramText );
    histogramButton.setFont( clearFont );
    histogramButton.setBounds2( translatorX, translatorY, histogramWidth, translatorHeight );
    histogramButton.addIconListener( this );
    //}}}
    //{{{ group display type buttons
    buttonGroup = new ButtonGroup();
    buttonGroup.addMember( boxPlotButton );
    buttonGroup.addMember( histogramButton );
    //}}}
    //{{{ define distribution view
    // set height of graph
    y = spreadSheet.getBounds().y;
    // The chart lines up with the spreadsheet's top at y 48. The summary below it gets what is
    // left: 420 minus 258 minus 40, or 122.
    int chartHeight = 200;
    chartView = new DistributionChart( this );
    chartView.setBounds2( rightX, y, rightWidth, chartHeight );
    //}}}
    //{{{ define summary view
    // advance vertical position
    y += chartHeight + margin;
    // set height of graphical summary
    int statsHeight = this.height - ( y + 2 * margin + translatorHeight );
    histogramView = new SummaryPanel( this );
    histogramView.setBounds2( rightX, y, rightWidth, statsHeight );
    //}}}
  }

  //}}}
  //{{{ listItemSelected event

  public void listItemSelected( DropDownListBox c, ListItem item )
  {
    if ( item == null ) return;
    showDataSet( (SampleData)( item.data ) );
  }

		//}}}
  //{{{ addDataSet event

  public void addDataSet(String name, String input)
  {
    dataSetChooser.addItem( name, DataSetLoader.parseDataSet( input ) );
    selectDataSet( name );
  }

  //}}}
  //{{{ loadDataSets event

  /**
   * Reads comma separated pairs of data set name and data set source.
   */
  private final void loadDataSets( String input )
  {
    String name;
    int startIndex = 0;
    int endIndex = 0;
    int inputLength = input.length();
    // Reads the input as alternating name and source fields: A,x,B,y adds A with source x and B
    // with source y. It stops when a name has no comma after it, or when a source is empty, as
    // with a trailing comma.
    while ( endIndex < inputLength )
    {
      startIndex = input.indexOf( ',', endIndex );
      if ( startIndex == -1 ) break;
      name = input.substring( endIndex, startIndex );
      endIndex = startIndex + 1;
      startIndex = input.indexOf( ',', endIndex );
      if ( startIndex == -1 ) startIndex = inputLength;
      if ( endIndex == startIndex ) break;
      String message = input.substring( endIndex, startIndex );
      endIndex = startIndex + 1;
      dataSetChooser.addItem( name, DataSetLoader.loadDataSet( this, message ) );
    }
  }

		//}}}
  //{{{ onStart event

  protected void onStart()
  {
    String displayType = "";

    // Each parameter is read in its own try block, so a bad value leaves only that setting at its
    // default.
    try
    {
      displayType = getParameter( "display_type" );
      if ( displayType == null || displayType.equals( "" ) ) messageLabel.setText( "Box Plot" );
      else showDisplayType( displayType );
    }
    catch ( Exception e )
    {
      messageLabel.setText( "Box Plot" );
    }
    try
    {
      loadDataSets( getParameter( "data_sets" ) );
    }
    catch ( Exception e ) {}
    try
    {
      String displayDataSet = getParameter( "display_data_set" );
      if ( displayDataSet != null && !displayDataSet.equals( "" ) )
        selectDataSet( displayDataSet );
    }
    catch ( Exception e ) {}
    try
    {
      // The text is parsed as a double and becomes the summary's bin width; text that does not
      // parse is dropped by the catch.
      String cellWidth = getParameter( "cell_width" );
      if ( cellWidth != null && !cellWidth.equals( "" ) )
        histogramView.setBinWidth( Double.valueOf( cellWidth ).doubleValue() );
    }
    catch ( Exception e ) {}
    sliderListener = histogramView.getBinSlider();
    int maxBins = chartView.getTopMargin();
    // The slider runs from 1 up to the value of the chart's getTopMargin and starts at the chart's
    // current bin count.
    sliderListener.setRange( 1.0, maxBins++ );
    sliderListener.setValue( chartView.getBinCount() );
    sliderListener.addListener( this );
    registerComponent( spreadSheet );
  }

  //}}}
  //{{{ checkChanged event

  public void checkChanged( IconCheckBox check )
  {
    // Any check box other than the box plot one switches to histogram mode.
    if ( check == boxPlotButton ) showDisplayType( "boxplot" );
    else showDisplayType( "histogram" );
  }

		//}}}
  //{{{ clearChart event

  public void clearChart()
  {
    resetChart();
  }

		//}}}
  //{{{ selectDataSet event

  /**
   * Set the data set to view in the spreadsheet and activate the 
   * corresponding summary.
   */
  public void selectDataSet( String dataSetName )
  {
    // selectItem's result is cast to SampleData and shown; a null result resets the chart.
    showDataSet( (SampleData)( dataSetChooser.selectItem( dataSetName ) ) );
  }

  /**
   * Draw the SampleData summary, save a copy in the spreadsheet, draw histogram.
   */
  public void showDataSet( SampleData dataList )
  {
    if ( dataList == null )
    {
      resetChart();
      return;
    }
    // make a copy of data
    SampleData newData = new SampleData( dataList );
    spreadSheet.setDataSet( 0, newData );
    // The spreadsheet gets newData before summarize runs. summarize returns early for fewer than
    // two points, so an empty or one-point set reaches the chart with its statistics left at their
    // initial values.
    newData.summarize();
    chartView.setData( newData );
    // The summary's bin width is read from the chart after the chart has taken the new data.
    histogramView.setBinWidth( chartView.getBinWidth() );
    histogramView.setData( newData );
  }

		//}}}
  //{{{ showDisplayType

  public void showDisplayType( String type )
  {
    // Mode 1 is box plot and mode 2 is histogram for both views; any other type string changes
    // nothing.
    if ( type.equals( "boxplot" ) )
    {
      messageLabel.setText( "Box Plot" );
      // mode 1: box plot
      chartView.setMode( 1 );
      histogramView.setMode( 1 );
      boxPlotButton.setChecked( true );
      histogramButton.setChecked( false );
    }
    else if ( type.equals( "histogram" ) )
    {
      messageLabel.setText( "Histogram" );
      // mode 2: histogram
      chartView.setMode( 2 );
      // The summary takes the chart's current bin width before it switches to histogram mode.
      histogramView.setBinWidth( chartView.getBinWidth() );
      histogramView.setMode( 2 );
      histogramButton.setChecked( true );
      boxPlotButton.setChecked( false );
    }
  }

		//}}}
  //{{{ sliderMoved event

  /**
   * Changing the bin count changes the bin width shown in the summary.
   */
  public void sliderMoved( BaseSlider m )
  {
    // Only the bin slider is acted on. Its value is rounded to the nearest whole count before it
    // reaches the chart, so 3.6 gives 4.
    if ( m == sliderListener )
    {
      // The slider's value is the bin count. The width returned is passed on to the summary.
      double binWidth = chartView.setBinCount( (int)( m.getValue() + 0.5 ) );
      histogramView.setBinWidth( binWidth );
    }
  }

  //}}}

  //{{{ constructor
  
  public StatGraphApplet()
  {
    // The layout in createComponents is worked from this size.
    setSize( 600, 420 );
  }

		//}}}
}

//}}}
