/*
 * Turns a filter choice into filter parameters, its name and intensity, and hands them to the
 * makeup SDK controller given at construction.
 */
package makeup.filter;

import androidx.annotation.NonNull;

import app.beauty.look.FilterParameters;
import app.makeup5.FilterBean;
import app.preview.MakeupSdkController;
import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a filter, at its intensity, through the shared controller.
 */
public final class FilterApplier {

    @NonNull
    public final MakeupSdkController controller;

    public FilterApplier(@NonNull MakeupSdkController makeupSdkController) {
        // Kotlin's null check throws at once if Java code passes in a null controller.
        Intrinsics.checkNotNullParameter(makeupSdkController, "makeupSdkController");
        this.controller = makeupSdkController;
    }

    public final void apply(@NonNull FilterBean filter) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        controller.applyFilter(new FilterParameters(filter.getFilterName(), filter.getIntensity()));
    }
}
