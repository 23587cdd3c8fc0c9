/*
 * Captures the current makeup, filter, skin and shape settings of a MakeupSdkController as a new
 * LookBean. createLookData reads the makeup value map and the three parameter objects and copies
 * them into LookMakeup, LookFilter, LookSkin and LookShape. It then attaches these to a blank
 * LookBean through four option setters. Each call builds new objects; the makeup map itself is
 * handed to LookMakeup as is.
 */
package app.look;

import app.beauty.look.FilterParameters;
import app.beauty.look.ShapeParameters;
import app.beauty.look.SkinParameters;
import app.makeup5.LookBean;
import app.makeup5.LookFilter;
import app.makeup5.LookMakeup;
import app.makeup5.LookShape;
import app.makeup5.LookSkin;
import app.preview.MakeupSdkController;

import java.util.Map;

public final class MakeupLookBuilder {
    public final MakeupSdkController makeupSdkController;

    public MakeupLookBuilder(MakeupSdkController makeupSdkController) {
        this.makeupSdkController = makeupSdkController;
    }

    public final LookBean createLookData() {
        // All four values are read before any look object is built; the filter, skin and shape
        // objects are dereferenced below, so a null from those getters throws
        // NullPointerException.
        Map makeupValues = this.makeupSdkController.getMakeupValues();
        FilterParameters filterParameters = this.makeupSdkController.getFilterParameters();
        SkinParameters skinParameters = this.makeupSdkController.getSkinParameters();
        ShapeParameters shapeParameters = this.makeupSdkController.getShapeParameters();
        LookMakeup lookMakeup = new LookMakeup(makeupValues);
        // The third argument is the opacity, at its default of 1.
        LookFilter lookFilter = new LookFilter(filterParameters.getFilterName(), filterParameters.getIntensity(), 1.0);
        // Eight skin values passed by position, so this order must match the LookSkin
        // constructor's parameter order.
        LookSkin lookSkin = new LookSkin(
                skinParameters.getBrightness(),
                skinParameters.getContrast(),
                skinParameters.getSaturation(),
                skinParameters.getWarmth(),
                skinParameters.getTint(),
                skinParameters.getSharpness(),
                skinParameters.getSmoothness(),
                skinParameters.getWhitening()
        );
        // Twenty-six shape intensities, also positional; a new shape setting has to be added here
        // at the matching constructor position.
        LookShape lookShape = new LookShape(
                shapeParameters.getCheekThinningIntensity(),
                shapeParameters.getCheekVIntensity(),
                shapeParameters.getCheekNarrowIntensity(),
                shapeParameters.getCheekShortIntensity(),
                shapeParameters.getCheekSmallIntensity(),
                shapeParameters.getCheekBonesIntensity(),
                shapeParameters.getLowerJawIntensity(),
                shapeParameters.getEyeEnlargingIntensity(),
                shapeParameters.getEyeCircleIntensity(),
                shapeParameters.getChinIntensity(),
                shapeParameters.getForHeadIntensity(),
                shapeParameters.getNoseIntensity(),
                shapeParameters.getMouthIntensity(),
                shapeParameters.getCanthusIntensity(),
                shapeParameters.getEyeSpaceIntensity(),
                shapeParameters.getEyeRotateIntensity(),
                shapeParameters.getLongNoseIntensity(),
                shapeParameters.getPhiltrumIntensity(),
                shapeParameters.getSmileIntensity(),
                shapeParameters.getBrowHeightIntensity(),
                shapeParameters.getBrowSpaceIntensity(),
                shapeParameters.getEyeLidIntensity(),
                shapeParameters.getEyeHeightIntensity(),
                shapeParameters.getBrowThickIntensity(),
                shapeParameters.getLipThickIntensity(),
                shapeParameters.getFaceThreeIntensity()
        );
        // Starts from a bean built with an empty string, two nulls, two zeros and false; only the
        // four option slots are filled afterwards, so the other fields keep these values.
        LookBean lookBean = new LookBean("", null, null, 0, 0, false);
        // Slot mapping to keep in step with readers of a LookBean: makeup goes to tertiary, filter
        // to color, skin to primary, shape to secondary.
        lookBean.setTertiaryOptions(lookMakeup);
        lookBean.setColorOptions(lookFilter);
        lookBean.setPrimaryOptions(lookSkin);
        lookBean.setSecondaryOptions(lookShape);
        return lookBean;
    }
}
