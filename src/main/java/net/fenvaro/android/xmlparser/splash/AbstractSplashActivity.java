/*
 * Runs a privacy-consent splash screen that a subclass configures through initParams() and leaves
 * through goMain(). onCreate reads the SplashParams, picks a fullscreen layout (type 0) or a
 * centered dialog window (any other type), styles the views, and asks PromotionSDK whether the
 * user is in the EU; the answer arrives later through isEu(boolean). In fullscreen mode a 2.5
 * second fade runs alongside that request, and the flags euAnswered and fadeEnded let whichever of
 * the two finishes last call afterFade. The start button stays disabled until the privacy checkbox
 * is ticked, and pressing it records consent and leaves.
 */
package net.fenvaro.android.xmlparser.splash;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.dialog.OnEuListener;
import net.fenvaro.promotionsdk.R;

public abstract class AbstractSplashActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnEuListener {

    public static final String SPLASH_PARAMS = "splash_params";
    public static final int SPLASH_REQUEST_CODE = 7;
    /**
     * splash类型：0 全屏，1 对话框
     */
    private int type;
    private LinearLayout contentLinearLayout;
    private LinearLayout privacyLinearLayout;
    private RelativeLayout contentRelativeLayout;
    private SplashParams splashParams;
    private AppCompatCheckBox privacyPolicyCheckBox;
    private TextView privacyTextView;
    private TextView privacyPolicyTextView;
    private Button startButton;
    private ImageView appNameImageView;
    private ImageView splashTopBgImageView;
    /**
     * Row order matters for the ColorStateList built in onCreate. The first row matches any
     * unchecked state and the second matches enabled views, so a checked, enabled box gets the
     * second color.
     */
    private int[][] states = new int[2][];
    private boolean isEu;
    /**
     * Together with fadeEnded, this forms the fullscreen handshake between the EU answer and the
     * end of the fade; neither flag is reset once it is true.
     */
    private boolean euAnswered;
    private boolean fadeEnded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The params are read before super.onCreate because the theme or window size chosen from
        // them must be in place before the content view is inflated.
        splashParams = initParams();
        type = splashParams.getSplashType();

        if (type == 0) {
            setTheme(R.style.system_splash);
        } else {
            // Dialog types wrap the window around its content and center it instead of applying
            // the fullscreen theme.
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }

        super.onCreate(savedInstanceState);

        setContentView(type == 0 ? R.layout.layout_splash_fullscreen : R.layout.layout_splash_dialog);

        if (type == 0) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                //  取消导航栏透明
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

                //  布局延伸到导航栏下方
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                //  由窗口绘制系统栏背景
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                //  导航栏设置成半透明
                window.setNavigationBarColor(0x4D212121);
            } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();

                // 导航栏设置成透明
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        appNameImageView = findViewById(R.id.iv_app_name);
        privacyPolicyCheckBox = findViewById(R.id.cb_privacy);
        privacyTextView = findViewById(R.id.tv_privacy);
        privacyPolicyTextView = findViewById(R.id.tv_privacy_policy);
        startButton = findViewById(R.id.btn_start);

        appNameImageView.setVisibility(splashParams.isAppNameVisibility() ? View.VISIBLE : View.GONE);
        appNameImageView.setImageResource(splashParams.getAppNameResource());
        startButton.setBackgroundResource(splashParams.getButtonBackgroundResource());
        startButton.setTextColor(splashParams.getButtonTextColor());
        privacyTextView.setTextColor(splashParams.getAgreeTextColor());
        // -1 means use the library's color resource. Color.WHITE is -1 as an int (0xFFFFFFFF), so
        // the SplashParams default of white also lands here and yields the resource color.
        privacyPolicyTextView.setTextColor(splashParams.getPrivacyTextColor() == -1 ? ContextCompat.getColor(this, R.color.splashPrivacyTextColor) : splashParams.getPrivacyTextColor());

        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_enabled};

        int[] colors;
        // Custom checkbox colors are used only when both differ from -1. If either is -1, white
        // included, both fall back to the resource colors.
        if (splashParams.getCheckboxCheckedColor() != -1 && splashParams.getCheckBoxUnCheckedColor() != -1) {
            colors = new int[]{splashParams.getCheckBoxUnCheckedColor(), splashParams.getCheckboxCheckedColor()};
        } else {
            colors = new int[]{ContextCompat.getColor(this, R.color.splashCheckBoxUnCheckColor), ContextCompat.getColor(this, R.color.splashCheckBoxCheckColor)};
        }

        // Example: an unchecked box matches row 0 and gets colors[0], the unchecked color. A
        // checked, enabled box fails row 0, matches row 1 and gets colors[1].
        ColorStateList colorStateList = new ColorStateList(states, colors);

        // Brings the button's enabled state in line with the checkbox before the checked-change
        // listener is attached at the end of onCreate.
        startButton.setEnabled(privacyPolicyCheckBox.isChecked());
        CompoundButtonCompat.setButtonTintList(privacyPolicyCheckBox, colorStateList);

        if (type == 0) {
            contentRelativeLayout = findViewById(R.id.rl_content_layout);
            splashTopBgImageView = findViewById(R.id.iv_splash_top);
            privacyLinearLayout = findViewById(R.id.ll_privacy);

            contentRelativeLayout.setBackgroundResource(splashParams.getBackgroundResource());
            splashTopBgImageView.setVisibility(splashParams.isSplashTopVisibility() ? View.VISIBLE : View.GONE);
            splashTopBgImageView.setBackgroundResource(splashParams.getSplashTopResource());

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(2500);
            alphaAnimation.setInterpolator(new LinearInterpolator());

            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Hides the consent controls so animBottom, which only acts on views that are
                    // not yet visible, can slide them in later. The EU request is sent here so it
                    // runs while the fade plays.
                    startButton.setVisibility(View.INVISIBLE);
                    privacyLinearLayout.setVisibility(View.INVISIBLE);
                    PromotionSDK.isEu(AbstractSplashActivity.this, AbstractSplashActivity.this);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without an EU answer yet, the decision waits for isEu.
                    fadeEnded = true;
                    // If the EU answer came first, isEu only recorded it, and may already have
                    // revealed the controls, so the end of the fade has to drive afterFade itself.
                    if (euAnswered) {
                        afterFade();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            // The same AlphaAnimation and its listener are attached to both views, so the two fade
            // in together.
            splashTopBgImageView.startAnimation(alphaAnimation);
            appNameImageView.startAnimation(alphaAnimation);
        } else {
            contentLinearLayout = findViewById(R.id.ll_content_layout);

            contentLinearLayout.setBackgroundResource(splashParams.getBackgroundResource());
            // The dialog content stays hidden until isEu reports an EU user; a non-EU answer goes
            // to goMain without ever showing it.
            contentLinearLayout.setVisibility(View.GONE);

            // Dialog types ask right away because there is no fade to wait for.
            PromotionSDK.isEu(this, this);
        }

        privacyTextView.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        privacyPolicyCheckBox.setOnCheckedChangeListener(this);
    }

    protected abstract SplashParams initParams();

    /**
     * Once the fade has ended and the EU answer is in: reveals consent controls in the EU while
     * consent is still pending. Otherwise it stores the first-time flag and leaves without
     * showing them.
     */
    private void afterFade() {
        // Example: an EU user who hasn't pressed start yet (show-again still true) and whose
        // controls were already revealed by isEu during the fade fails the visibility check, so
        // animBottom is not run a second time. A non-EU user, or one who has already consented,
        // has the first-time flag saved and is sent to goMain.
        if (isEu && PromotionSDK.isSplashShowAgain(this)) {
            if (startButton.getVisibility() != View.VISIBLE && privacyLinearLayout.getVisibility() != View.VISIBLE) {
                animBottom();
            }
        } else {
            PromotionSDK.setSplashOnFirstTime(this, splashParams.isShowOnFirstTime());
            goMain();
        }
    }

    @Override
    public void isEu(boolean isEu) {
        this.isEu = isEu;
        euAnswered = true;
        // In fullscreen after the fade, the combined decision is left to afterFade. In fullscreen
        // before the fade ends, a non-EU answer matches none of the branches below and is handled
        // when onAnimationEnd calls afterFade.
        if (type == 0 && fadeEnded) {
            afterFade();
            return;
        }
        // In fullscreen while the fade is still running, EU users get the controls revealed at
        // once rather than after the fade.
        if (isEu && type == 0) {
            animBottom();
        } else if (!isEu && type != 0) {
            // Dialog types answered non-EU leave without showing any consent UI.
            goMain();
        } else if (isEu && type != 0) {
            // The layout is only assigned for the dialog types, before the EU check is requested.
            if (null != contentLinearLayout) {
                contentLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_privacy) {
            // Toggling fires onCheckedChanged, so tapping the label updates the start button the
            // same way tapping the box does.
            privacyPolicyCheckBox.toggle();
        } else if (view.getId() == R.id.tv_privacy_policy) {
            try {
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("privacy_url", "http://privacy.example/protocol/privacy.txt");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.getId() == R.id.btn_start) {
            PromotionSDK.setSplashOnFirstTime(this, splashParams.isShowOnFirstTime());
            // Clearing show-again sends later launches down the non-consent path in afterFade, and
            // animBottom then refuses to reveal the controls.
            PromotionSDK.setSplashShowAgain(this, false);
            goMain();
        }
    }

    protected abstract void goMain();

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.cb_privacy) {
            startButton.setEnabled(isChecked);
            // The text color follows the enabled state: buttonTextColor when enabled,
            // buttonDisableTextColor when disabled.
            startButton.setTextColor(isChecked ? splashParams.getButtonTextColor() : splashParams.getButtonDisableTextColor());
        }
    }

    @Override
    public void onBackPressed() {
        // Back only works for an EU user whose consent is still pending, and then it closes every
        // activity in this task. In every other case the press does nothing, because
        // super.onBackPressed is never called.
        if (PromotionSDK.isSplashShowAgain(this) && isEu) {
            ActivityCompat.finishAffinity(this);
        }
    }

    private void animBottom() {
        // These checks make the reveal happen at most once per screen and never after consent has
        // been recorded. Both views share one loaded animation, so they slide in together.
        if (startButton.getVisibility() != View.VISIBLE && privacyLinearLayout.getVisibility() != View.VISIBLE && PromotionSDK.isSplashShowAgain(this)) {
            startButton.setVisibility(View.VISIBLE);
            privacyLinearLayout.setVisibility(View.VISIBLE);

            Animation animation = AnimationUtils.loadAnimation(AbstractSplashActivity.this, R.anim.anim_translate);
            startButton.startAnimation(animation);
            privacyLinearLayout.startAnimation(animation);
        }
    }
}
