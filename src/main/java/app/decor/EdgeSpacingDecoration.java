/*
 * Adds horizontal gaps between RecyclerView items: the first adapter position gets a 13dp leading
 * inset and every item gets a 14dp trailing inset. Leading and trailing become right and left when
 * isRtlLocale reports a right-to-left context. The dp values are converted to pixels on each call
 * through DimensionUtils.
 */
package app.decor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import gallery.util.PermissionDialogKt;

import app.util2.DimensionUtils;

public final class EdgeSpacingDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        // The base ItemDecoration implementation sets outRect to all zeros, so any side not
        // assigned below stays zero.
        super.getItemOffsets(outRect, view, parent, state);
        // A view being removed or not yet bound reports NO_POSITION (-1), so it gets only the
        // trailing gap.
        int position = parent.getChildAdapterPosition(view);
        // The first item gets a leading margin; every item gets a trailing margin.
        if (position == 0) {
            Context directionContext = view.getContext();
            Intrinsics.checkNotNullExpressionValue(directionContext, "getContext(...)");
            if (PermissionDialogKt.isRtlLocale(directionContext)) {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                outRect.right = DimensionUtils.INSTANCE.dpToPx(context, 13);
            } else {
                Context context = view.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                outRect.left = DimensionUtils.INSTANCE.dpToPx(context, 13);
            }
        }
        // This runs after the first-item branch, so both gaps apply to position 0. In a
        // left-to-right layout that gives left=13dp and right=14dp, while position 3 gets left=0
        // and right=14dp.
        Context directionContext = view.getContext();
        Intrinsics.checkNotNullExpressionValue(directionContext, "getContext(...)");
        if (PermissionDialogKt.isRtlLocale(directionContext)) {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            outRect.left = DimensionUtils.INSTANCE.dpToPx(context, 14);
        } else {
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            outRect.right = DimensionUtils.INSTANCE.dpToPx(context, 14);
        }
    }
}
