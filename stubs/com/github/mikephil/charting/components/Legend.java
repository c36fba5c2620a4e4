// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served here: legend settings (the stand-in draws no legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public enum LegendOrientation {
        VERTICAL
    }

    public enum LegendDirection {
        LEFT_TO_RIGHT
    }

    /**
     * Until set, these getters give null in this stub; MPAndroidChart starts them at LEFT,
     * HORIZONTAL and LEFT_TO_RIGHT.
     */
    private LegendHorizontalAlignment horizontalAlignment;
    private LegendOrientation orientation;
    private LegendDirection direction;

    public LegendHorizontalAlignment getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    public LegendOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }

    public LegendDirection getDirection() {
        return direction;
    }

    public void setDirection(LegendDirection direction) {
        this.direction = direction;
    }
}
