/*
 * Gives a circle view the attribute array and indices for reading its four quadrant fill colours
 * and its fill mode from layout XML.
 */
package res;

/**
 * Attribute array and indices of com.fenvaro.camera.makeup.commonui.widget.circle.ColorfulCircleView.
 */
public abstract class ColorfulCircleStyleable {
    /**
     * Passed to obtainStyledAttributes; each index below selects one value of the returned
     * TypedArray.
     */
    public static int[] attrs = hd.filter.camera.R.styleable.ColorfulCircleView;
    public static int quadrantOneFillColor = hd.filter.camera.R.styleable.ColorfulCircleView_circleQuadrantOneColor;
    public static int quadrantTwoFillColor = hd.filter.camera.R.styleable.ColorfulCircleView_circleQuadrantTwoColor;
    public static int quadrantThreeFillColor = hd.filter.camera.R.styleable.ColorfulCircleView_circleQuadrantThreeColor;
    public static int quadrantFourFillColor = hd.filter.camera.R.styleable.ColorfulCircleView_circleQuadrantFourColor;
    public static int fillMode = hd.filter.camera.R.styleable.ColorfulCircleView_circleFillMode;
}
