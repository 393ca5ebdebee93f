package matti.gui.slider;

/**
 * Hears a slider's knob being pressed, moved and released.
 */
public interface SliderListener
{
	public void sliderPressed( BaseSlider slider );

	public void sliderReleased( BaseSlider slider );

	public void sliderMoved( BaseSlider slider );
}
