// Stand-in for the FaceUnity SDK's makeup colour value (an RGBA colour handed to the renderer as four doubles).
package app.model;

public final class ColorValue {
    public final double red;
    public final double green;
    public final double blue;
    public final double alpha;

    public ColorValue(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    /** The colour as the renderer takes it: red, green, blue, alpha. */
    public double[] getValue() {
        return new double[]{red, green, blue, alpha};
    }
}
