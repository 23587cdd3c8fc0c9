/*
 * Wraps a ControlBundle as a ProcessorBase and adds no behaviour beyond checking the bundle in the
 * constructor.
 */
package app.ads.control;

import bundles.ControlBundle;

import processing.ProcessorBase;

import runtime.Intrinsics;

public final class ControlBundleAdapter extends ProcessorBase {
    public ControlBundleAdapter(ControlBundle controlBundle) {
        super(controlBundle);
        Intrinsics.checkNotNullParameter(controlBundle, "controlBundle");
    }
}
