// Stands in for the TuSDK renderer (not served): the device's orientation.
package org.lasque.tusdk.core.utils.hardware;

public enum InterfaceOrientation {
    Portrait(0), LandscapeLeft(90), PortraitUpsideDown(180), LandscapeRight(270);

    private final int degree;

    InterfaceOrientation(int degree) {
        this.degree = degree;
    }

    public int getDegree() {
        return degree;
    }
}
