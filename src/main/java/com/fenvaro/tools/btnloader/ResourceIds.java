/*
 * Holds integer resource ids for the button loader widgets: attribute ids, ids for named values,
 * and styleable arrays with index constants. Each styleable array lists attribute ids, and each
 * Name_attribute constant is the position of that attribute in its array, used to read values
 * obtained for that array. Arrays and index constants must change together, because a reordered
 * array makes an index read a different attribute.
 */
package com.fenvaro.tools.btnloader;

/**
 * Resource ids of the btnloader module.
 */
public final class ResourceIds {
    private ResourceIds() {}

    /**
     * Attribute ids; the same numbers reappear as elements of the styleable arrays below.
     */
    public static final class attr {
        private attr() {}
        public static int disableClickOnLoading = 2130969091;
        public static int enableRestore = 2130969184;
        public static int enableShrink = 2130969185;
        public static int endDrawableAppearTime = 2130969189;
        public static int endDrawableDuration = 2130969190;
        public static int endFailDrawable = 2130969191;
        public static int endSuccessDrawable = 2130969200;
        public static int loadingDrawableColor = 2130969616;
        public static int loadingDrawablePosition = 2130969617;
        public static int loadingEndDrawableSize = 2130969618;
        public static int shrinkDuration = 2130970034;
        public static int shrinkShape = 2130970036;
        public static int drawableBottomHeight = 2130969110;
        public static int drawableBottomWidth = 2130969111;
        public static int drawableEndHeight = 2130969113;
        public static int drawableEndWidth = 2130969114;
        public static int drawableStartHeight = 2130969120;
        public static int drawableStartWidth = 2130969121;
        public static int drawableTopHeight = 2130969125;
        public static int drawableTopWidth = 2130969126;
        public static int enableCenterDrawables = 2130969179;
        public static int enableTextInCenter = 2130969186;
        public static int radius = 2130969913;
    }

    public static final class IdValues {
        private IdValues() {}
        public static int Default = 2131361803;
        public static int Bottom = 2131361796;
        public static int Top = 2131361848;
        public static int Start = 2131361840;
        public static int End = 2131361807;
        public static int Oval = 2131361825;
    }

    public static final class styleable {
        private styleable() {}
        /**
         * Lists eleven attribute ids; index 0 holds the id of attr.drawableBottomHeight.
         */
        public static int[] DrawableTextView = new int[]{2130969110, 2130969111, 2130969113, 2130969114, 2130969120,
                2130969121, 2130969125, 2130969126, 2130969179, 2130969186, 2130969913};
        public static int DrawableTextView_drawableEndHeight = 2;
        public static int DrawableTextView_drawableBottomWidth = 1;
        public static int DrawableTextView_drawableEndWidth = 3;
        public static int DrawableTextView_drawableStartHeight = 4;
        public static int DrawableTextView_drawableTopHeight = 6;
        public static int DrawableTextView_drawableStartWidth = 5;
        /**
         * Has no initializer, so it is 0, the position of drawableBottomHeight in
         * DrawableTextView.
         */
        public static int DrawableTextView_drawableBottomHeight;
        public static int DrawableTextView_drawableTopWidth = 7;
        /**
         * Example: index 8 reads DrawableTextView[8], 2130969179, the same id as
         * attr.enableCenterDrawables.
         */
        public static int DrawableTextView_enableCenterDrawables = 8;
        public static int DrawableTextView_radius = 10;
        public static int DrawableTextView_enableTextInCenter = 9;

        /**
         * Lists twelve attribute ids, indexed 0 to 11 by the constants below.
         */
        public static int[] LoadingButton = new int[]{2130969091, 2130969184, 2130969185, 2130969189, 2130969190,
                2130969191, 2130969200, 2130969616, 2130969617, 2130969618, 2130970034, 2130970036};
        /**
         * Left at 0, the first position, which holds attr.disableClickOnLoading.
         */
        public static int LoadingButton_disableClickOnLoading;
        public static int LoadingButton_enableShrink = 2;
        /**
         * Index 11 is the last entry, 2130970036, matching attr.shrinkShape.
         */
        public static int LoadingButton_shrinkShape = 11;
        public static int LoadingButton_endDrawableDuration = 4;
        public static int LoadingButton_endDrawableAppearTime = 3;
        public static int LoadingButton_shrinkDuration = 10;
        public static int LoadingButton_enableRestore = 1;
        public static int LoadingButton_loadingDrawableColor = 7;
        public static int LoadingButton_loadingDrawablePosition = 8;
        public static int LoadingButton_endFailDrawable = 5;
        public static int LoadingButton_endSuccessDrawable = 6;
        public static int LoadingButton_loadingEndDrawableSize = 9;
    }
}
