/*
 * Carries the look and behavior settings that AbstractSplashActivity reads: layout type, top and
 * app-name images with their visibility, background and button drawables, text and checkbox
 * colors, and the first-time flag. Instances come from the Builder and expose only getters. The
 * class implements Parcelable so it can travel in an Intent or Bundle, which requires
 * writeToParcel and the Parcel constructor to handle the fields in exactly the same order.
 */
package net.fenvaro.android.xmlparser.splash;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.ColorInt;

import net.fenvaro.promotionsdk.R;

public class SplashParams implements Parcelable {

    /**
     * AbstractSplashActivity uses the fullscreen layout for 0 and the dialog layout for any other
     * value.
     */
    private int splashType;
    private boolean splashTopVisibility;
    private int splashTopResource;
    private boolean appNameVisibility;
    private int appNameResource;
    private int backgroundResource;
    private int buttonBackgroundResource;
    private int buttonTextColor;
    private int buttonDisableTextColor;
    /**
     * For the checkbox and privacy colors, -1 means fall back to the library's color resources.
     * Color.WHITE equals -1 as an int, so keeping the white default has the same effect.
     */
    private int checkboxCheckedColor;
    private int checkBoxUnCheckedColor;
    private int privacyTextColor;
    private int agreeTextColor;
    /**
     * Passed to PromotionSDK.setSplashOnFirstTime when the user consents or when the consent step
     * is skipped.
     */
    private boolean isShowOnFirstTime;

    /**
     * Private, so outside of parceling only the Builder creates instances.
     */
    private SplashParams(Builder builder) {
        splashType = builder.splashType;
        splashTopVisibility = builder.splashTopVisibility;
        splashTopResource = builder.splashTopResource;
        appNameVisibility = builder.appNameVisibility;
        appNameResource = builder.appNameResource;
        backgroundResource = builder.backgroundResource;
        buttonBackgroundResource = builder.buttonBackgroundResource;
        buttonTextColor = builder.buttonTextColor;
        buttonDisableTextColor = builder.buttonDisableTextColor;
        checkboxCheckedColor = builder.checkboxCheckedColor;
        checkBoxUnCheckedColor = builder.checkBoxUnCheckedColor;
        privacyTextColor = builder.privacyTextColor;
        agreeTextColor = builder.agreeTextColor;
        isShowOnFirstTime = builder.isShowOnFirstTime;
    }

    /**
     * Reads in the order writeToParcel writes: int, byte, int, byte, nine ints, byte. A new field
     * must go at the same position in both methods. Booleans come back from bytes, so any nonzero
     * byte reads as true.
     */
    protected SplashParams(Parcel in) {
        splashType = in.readInt();
        splashTopVisibility = in.readByte() != 0;
        splashTopResource = in.readInt();
        appNameVisibility = in.readByte() != 0;
        appNameResource = in.readInt();
        backgroundResource = in.readInt();
        buttonBackgroundResource = in.readInt();
        buttonTextColor = in.readInt();
        buttonDisableTextColor = in.readInt();
        checkboxCheckedColor = in.readInt();
        checkBoxUnCheckedColor = in.readInt();
        privacyTextColor = in.readInt();
        agreeTextColor = in.readInt();
        isShowOnFirstTime = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; the platform uses it to rebuild single
     * instances and typed arrays from a Parcel.
     */
    public static final Creator<SplashParams> CREATOR = new Creator<SplashParams>() {
        @Override
        public SplashParams createFromParcel(Parcel in) {
            return new SplashParams(in);
        }

        @Override
        public SplashParams[] newArray(int size) {
            return new SplashParams[size];
        }
    };

    public int getSplashType() {
        return splashType;
    }

    public boolean isSplashTopVisibility() {
        return splashTopVisibility;
    }

    public int getSplashTopResource() {
        return splashTopResource;
    }

    public boolean isAppNameVisibility() {
        return appNameVisibility;
    }

    public int getAppNameResource() {
        return appNameResource;
    }

    public int getBackgroundResource() {
        return backgroundResource;
    }

    public int getButtonBackgroundResource() {
        return buttonBackgroundResource;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }

    public int getButtonDisableTextColor() {
        return buttonDisableTextColor;
    }

    public int getCheckboxCheckedColor() {
        return checkboxCheckedColor;
    }

    public int getCheckBoxUnCheckedColor() {
        return checkBoxUnCheckedColor;
    }

    public int getPrivacyTextColor() {
        return privacyTextColor;
    }

    public int getAgreeTextColor() {
        return agreeTextColor;
    }

    public boolean isShowOnFirstTime() {
        return isShowOnFirstTime;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must stay in step with the Parcel constructor above; booleans are written as 1 or 0.
        parcel.writeInt(splashType);
        parcel.writeByte((byte) (splashTopVisibility ? 1 : 0));
        parcel.writeInt(splashTopResource);
        parcel.writeByte((byte) (appNameVisibility ? 1 : 0));
        parcel.writeInt(appNameResource);
        parcel.writeInt(backgroundResource);
        parcel.writeInt(buttonBackgroundResource);
        parcel.writeInt(buttonTextColor);
        parcel.writeInt(buttonDisableTextColor);
        parcel.writeInt(checkboxCheckedColor);
        parcel.writeInt(checkBoxUnCheckedColor);
        parcel.writeInt(privacyTextColor);
        parcel.writeInt(agreeTextColor);
        parcel.writeByte((byte) (isShowOnFirstTime ? 1 : 0));
    }

    /**
     * The defaults give the fullscreen layout with the library's own drawables and white button
     * text. The checkbox and privacy text use the resource colors because white equals the -1
     * sentinel. agreeTextColor has no -1 check, so it stays white.
     */
    public static class Builder {
        private int splashType = 0;
        private boolean splashTopVisibility = true;
        private int splashTopResource = R.drawable.ic_splash_top;
        private boolean appNameVisibility = true;
        private int appNameResource = R.drawable.ic_app_name;
        private int backgroundResource = R.drawable.drawable_splash_bg;
        private int buttonBackgroundResource = R.drawable.drawable_splash_dialog_start_button;
        private int buttonTextColor = Color.WHITE;
        /**
         * Unless set, the start button's text looks the same whether the button is enabled or
         * disabled, because this default is also white.
         */
        private int buttonDisableTextColor = Color.WHITE;
        private int checkboxCheckedColor = Color.WHITE;
        private int checkBoxUnCheckedColor = Color.WHITE;
        private int privacyTextColor = Color.WHITE;
        private int agreeTextColor = Color.WHITE;
        private boolean isShowOnFirstTime = false;

        public Builder() {
        }

        public Builder splashType(int splashType) {
            this.splashType = splashType;
            return this;
        }

        public Builder isSplashTopVisibility(boolean isSplashTopVisibility) {
            this.splashTopVisibility = isSplashTopVisibility;
            return this;
        }

        public Builder splashTopResource(int splashTopResource) {
            this.splashTopResource = splashTopResource;
            return this;
        }

        public Builder appNameVisibility(boolean isAppNameVisibility) {
            this.appNameVisibility = isAppNameVisibility;
            return this;
        }

        public Builder appNameResource(int appNameResource) {
            this.appNameResource = appNameResource;
            return this;
        }

        public Builder backgroundResource(int backgroundResource) {
            this.backgroundResource = backgroundResource;
            return this;
        }

        public Builder buttonBackgroundResource(int buttonBackgroundResource) {
            this.buttonBackgroundResource = buttonBackgroundResource;
            return this;
        }

        public Builder buttonTextColor(@ColorInt int buttonTextColor) {
            this.buttonTextColor = buttonTextColor;
            return this;
        }

        public Builder buttonDisableTextColor(@ColorInt int buttonDisableTextColor) {
            this.buttonDisableTextColor = buttonDisableTextColor;
            return this;
        }

        public Builder checkboxCheckedColor(@ColorInt int checkboxCheckedColor) {
            this.checkboxCheckedColor = checkboxCheckedColor;
            return this;
        }

        public Builder checkBoxUnCheckedColor(@ColorInt int checkBoxUnCheckedColor) {
            this.checkBoxUnCheckedColor = checkBoxUnCheckedColor;
            return this;
        }

        public Builder privacyTextColor(@ColorInt int privacyTextColor) {
            this.privacyTextColor = privacyTextColor;
            return this;
        }

        public Builder agreeTextColor(@ColorInt int agreeTextColor) {
            this.agreeTextColor = agreeTextColor;
            return this;
        }

        public Builder isShowOnFirstTime(boolean isShowOnFirstTime) {
            this.isShowOnFirstTime = isShowOnFirstTime;
            return this;
        }

        /**
         * Each call makes a new instance from the current settings, so one Builder can be reused.
         */
        public SplashParams build() {
            return new SplashParams(this);
        }
    }
}
