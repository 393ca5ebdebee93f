/*
 * Applet that shows a solid cut by a movable plane next to a view of the resulting cross-section.
 * A slider sets the plane position, and five grouped check boxes pick the solid; each change
 * recomputes the section through PolygonSlicer and repaints both views. The first section is
 * computed only once both the scene and the section view have reported ready through markReady.
 */
package nlvm.slicingsolids;

import matti.gui.MFont;
import matti.gui.MApplet;
import matti.gui.MComponent;
import matti.gui.MTextField;
import matti.gui.slider.BaseSlider;
import matti.gui.slider.SliderListener;
import matti.gui.slider.VerticalSlider;
import matti.gui.widget.ButtonGroup;
import matti.gui.widget.CheckListener;
import matti.gui.widget.IconCheckBox;
import matti.polyhedra.Vector3;

public class SlicingSolidsApplet extends MApplet
        implements SliderListener, CheckListener {
    private SolidsScene solids;
    private SectionView section;
    private PolygonSlicer slicer;
    private VerticalSlider slider;
    /**
     * Initial plane position within the slider range of -1 to 1.
     */
    private final double initialSlice = 0.5;

    private IconCheckBox tetrahedronBox;
    private IconCheckBox cubeBox;
    private IconCheckBox octahedronBox;
    private IconCheckBox dodecahedronBox;
    private IconCheckBox icosahedronBox;
    private IconCheckBox showEntireSolid;

    private boolean solidReady = false;
    private boolean sectionReady = false;

    /**
     * Only sliderMoved recomputes the section.
     */
    public void sliderPressed(BaseSlider source) {
    }

    /**
     * Clears the section view's child items, then replaces its result with a fresh slice.
     */
    public void updateSection() {
        section.removeAll();
        section.setSection(slicer.slice());
    }

    public void checkChanged(IconCheckBox checkBox) {
        // The showEntireSolid box toggles slicing. Every other box is a shape choice.
        if (checkBox != showEntireSolid) { iconChecked(checkBox); return; }
        solids.setSlicingEnabled(checkBox.isChecked());
    }

    /**
     * Each component sets its own flag. Once both flags are set they stay set, so any later call
     * recomputes the section again.
     */
    void markReady(MComponent component) {
        if (component == solids) solidReady = true;
        else if (component == section) sectionReady = true;

        if (sectionReady && solidReady) {
            solids.setSlicePosition(initialSlice);
            updateSection();
            solids.repaint();
        }
    }

    /**
     * Stacks the boxes at x 325 with a 25-pixel pitch: y = 280, 305, 330, 355, 380. Cube starts
     * checked, and all five share one ButtonGroup.
     */
    private final void createShapeButtons() {
        int vSpace = 5;
        int checkBoxWidth = 145;
        int buttonHeight = 20;
        int leftOffset = 325;
        int top = 280;

        tetrahedronBox = new IconCheckBox(this, "Tetrahedron");
        tetrahedronBox.setBounds2(leftOffset, top, checkBoxWidth, buttonHeight);
        tetrahedronBox.setChecked(false);
        tetrahedronBox.addIconListener(this);
        top += buttonHeight + vSpace;

        cubeBox = new IconCheckBox(this, "Cube");
        cubeBox.setBounds2(leftOffset, top, checkBoxWidth, buttonHeight);
        cubeBox.setChecked(true);
        cubeBox.addIconListener(this);
        top += buttonHeight + vSpace;

        octahedronBox = new IconCheckBox(this, "Octahedron");
        octahedronBox.setBounds2(leftOffset, top, checkBoxWidth, buttonHeight);
        octahedronBox.setChecked(false);
        octahedronBox.addIconListener(this);
        top += buttonHeight + vSpace;

        dodecahedronBox = new IconCheckBox(this, "Dodecahedron");
        dodecahedronBox.setBounds2(leftOffset, top, checkBoxWidth, buttonHeight);
        dodecahedronBox.setChecked(false);
        dodecahedronBox.addIconListener(this);
        top += buttonHeight + vSpace;

        icosahedronBox = new IconCheckBox(this, "Icosahedron");
        icosahedronBox.setBounds2(leftOffset, top, checkBoxWidth, buttonHeight);
        icosahedronBox.setChecked(false);
        icosahedronBox.addIconListener(this);
        top += buttonHeight + vSpace;

        ButtonGroup bg = new ButtonGroup();
        bg.addMember(tetrahedronBox);
        bg.addMember(cubeBox);
        bg.addMember(octahedronBox);
        bg.addMember(dodecahedronBox);
        bg.addMember(icosahedronBox);
    }

    public void sliderReleased(BaseSlider source) {
    }

    /**
     * The slicer is bound to this scene instance, so the scene must be created first.
     */
    protected void createComponents() {
        solids = new SolidsScene(this);
        solids.setBounds2(5, 10, 300, 300);

        slicer = new PolygonSlicer(solids);

        section = new SectionView(this);
        section.setBounds2(320, 45, 230, 230);

        MTextField label = new MTextField(this, "View of Intersection");
        label.setBounds2(5 + 310, 10 - 5, 240, 40);
        label.setFont(new MFont(20));
        label.clearContents();

        slider = new VerticalSlider(this);
        slider.setBounds2(5, 310 + 5, 300, 30);
        slider.addListener(this);
        slider.setRange(-1, 1);
        slider.setKnobLength(15);
        slider.setValue(initialSlice);

        createShapeButtons();

        showEntireSolid = new IconCheckBox(this, "Show Entire Solid");
        showEntireSolid.addIconListener(this);
        showEntireSolid.setBounds2(5, 310 + 32, 300, 25);
        showEntireSolid.setChecked(true);
    }

    /**
     * The dodecahedron uses the flat layout: zoom 50, scale 3.1, half-width 4 and heights of plus
     * and minus 70. The other solids use zoom 150, scale 1.1, half-width 1.65, a top of 50 and a
     * bottom of -110. setScale must come before setSliceHeight, because the plane's z is the slice
     * height times the scale.
     */
    private final void configureView(boolean flat) {
        double height = 50;
        double squashedHeight = 110;
        double width = 1.65;
        if (!flat) {
            solids.setZoom(150);
            solids.getSolidView().setScale(1.1);
        } else {
            solids.setZoom(50);
            height = 70;
            squashedHeight = 70;
            width = 4.0;
            solids.getSolidView().setScale(3.1);
        }

        Vector3[] top = new Vector3[4];
        top[0] = new Vector3(width, width, height);
        top[1] = new Vector3(-width, width, height);
        top[2] = new Vector3(-width, -width, height);
        top[3] = new Vector3(width, -width, height);

        Vector3[] bottom = new Vector3[4];
        bottom[0] = new Vector3(width, width, -squashedHeight);
        bottom[1] = new Vector3(-width, width, -squashedHeight);
        bottom[2] = new Vector3(-width, -width, -squashedHeight);
        bottom[3] = new Vector3(width, -width, -squashedHeight);

        solids.getSolidView().setCorners(top, bottom);
        solids.getSolidView().setSliceHeight(-1);
    }

    /**
     * Dispatches to the scene method paired with each box, rebuilds the view, and resets both the
     * plane and the slider to initialSlice before reslicing.
     */
    public void iconChecked(IconCheckBox g1) {
        if (g1 == cubeBox) solids.showSliceSet1();
        else if (g1 == tetrahedronBox) solids.buildSlices();
        else if (g1 == icosahedronBox) solids.showSliceSet3();
        else if (g1 == octahedronBox) solids.showSliceSet4();
        else if (g1 == dodecahedronBox) solids.showSliceSet2();
        configureView(g1 == dodecahedronBox);
        solids.setSlicePosition(initialSlice);
        slider.setValue(initialSlice);
        updateSection();
        solids.repaint();
    }

    /**
     * The slider value goes straight to the scene as the plane position, and then the section is
     * recomputed.
     */
    public void sliderMoved(BaseSlider source) {
        solids.setSlicePosition(slider.getValue());
        updateSection();
        solids.repaint();
    }

    public SlicingSolidsApplet() {
        setSize(560, 410);
    }
}
