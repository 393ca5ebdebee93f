package brilara.slider;

/**
 * Hears an ArrowSlider being pressed, moved and released.
 */
public interface SliderListener {

    public void sliderPressed( ArrowSlider slider );

    public void sliderReleased( ArrowSlider slider );

    public void sliderMoved( ArrowSlider slider );
}
