/*
 * Shows a consent splash either full-screen (type 0) or as a centered dialog (any other type),
 * styled from intent extras that fall back to library resources. In full-screen mode a fade-in
 * runs on the top image and app name while PromotionSDK.isEu is asked. The consent panel (start
 * button plus privacy row) or the close follows from the answer and the fade end, which are
 * tracked by euAnswered and fadeEnded. In dialog mode the content stays hidden until isEu answers,
 * then it is shown for EU users, or the activity finishes with RESULT_OK. The start button is
 * enabled only while the privacy checkbox is checked, and pressing it stores the splash flags and
 * finishes with RESULT_OK.
 */
package net.fenvaro.android.xmlparser.splash;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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

public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener
        , CompoundButton.OnCheckedChangeListener,OnEuListener {


    private ImageView splashTopBgImageView,appNameImageView;
    private AppCompatCheckBox privacyPolicyCheckBox;
    private TextView privacyTextView, privacyPolicyTextView;
    private Button startButton;
    private RelativeLayout contentRelativeLayout;
    private LinearLayout contentLinearLayout;
    private AlphaAnimation alphaAnimation;

    private Animation anim_2;
    private LinearLayout privacyLinearLayout;
    /**
     * Read from SPLASH_TYPE with default 0. A value of 0 selects full-screen, and any other value
     * selects dialog mode for the theme, layout and isEu handling.
     */
    private int type;
    /**
     * Two state specs filled in onCreate for the checkbox tint. Their order decides which color
     * wins.
     */
    private int[][] states = new int[2][];
    /**
     * The last answer from PromotionSDK.isEu, used by afterFade and onBackPressed.
     */
    private boolean isEu;
    /**
     * euAnswered and fadeEnded mark the two events that afterFade needs in full-screen mode.
     * Whichever event comes second calls afterFade.
     */
    private boolean euAnswered;
    private boolean fadeEnded;

    public static final String SPLASH_BACKGROUND_RESOURCE = "splash_bg_resource";
    public static final String SPLASH_TOP_RESOURCE = "splash_top_resource";
    public static final String SPLASH_APP_NAME_RESOURCE = "splash_app_name_resource";
    public static final String SPLASH_TOP_VISIBILITY = "splash_top_visibility";
    public static final String SPLASH_APP_NAME_VISIBILITY = "splash_app_name_visibility";
    public static final String SPLASH_BUTTON_BACKGROUND_RESOURCE = "splash_button_bg_resource";
    public static final String SPLASH_BUTTON_TEXT_COLOR = "splash_button_text_color";
    public static final String SPLASH_BUTTON_DISABLE_TEXT_COLOR = "splash_button_disable_text_color";
    public static final String SPLASH_PRIVACY_TEXT_COLOR = "splash_privacy_text_color";
    public static final String SPLASH_AGREE_TEXT_COLOR = "splash_agree_text_color";
    public static final String SPLASH_CHECK_BOX_CHECKED_COLOR = "splash_check_box_checked_color";
    public static final String SPLASH_CHECK_BOX_UNCHECKED_COLOR = "splash_check_bok_unchecked_color";
    public static final String SPLASH_PARAMS = "splash_params";
    public static final String SPLASH_TYPE = "splash_type";
    public static final String SPLASH_SHOW_FIRST_TIME = "splash_show_first_time";
    public static final int SPLASH_REQUEST_CODE = 7;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // 初始化type
        type = getIntent().getIntExtra(SPLASH_TYPE, 0);
        // The theme and window size are set before super.onCreate and setContentView so that they
        // apply to the inflated layout.
        if (type ==0){
            // 设置全屏主题
            setTheme(R.style.system_splash);
        }else {
            // 设置dialog主题
            getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
            getWindow().setGravity(Gravity.CENTER);
        }

        super.onCreate(savedInstanceState);


        setContentView(type==0?R.layout.layout_splash_fullscreen:R.layout.layout_splash_dialog);


        // Navigation bar styling applies to full-screen mode only. On Lollipop and later the
        // layout extends under a colored bar, and on KitKat the bar is made translucent.
        if (type == 0){ // 全屏模式设置导航栏透明，dialog模式下不设置
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //导航栏变透明
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setNavigationBarColor(0x4d212121);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //虚拟按键变透明
                Window window = getWindow();
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }

        }

        // 初始化控件
        appNameImageView = findViewById(R.id.iv_app_name);
        privacyPolicyCheckBox = findViewById(R.id.cb_privacy);
        privacyTextView = findViewById(R.id.tv_privacy);
        privacyPolicyTextView = findViewById(R.id.tv_privacy_policy);
        startButton = findViewById(R.id.btn_start);

        // 设置图表
        appNameImageView.setVisibility(getIntent().getBooleanExtra(SPLASH_APP_NAME_VISIBILITY,true)? View.VISIBLE:View.GONE);
        appNameImageView.setImageResource(getIntent().getIntExtra(SPLASH_APP_NAME_RESOURCE,R.drawable.ic_app_name));

        // 设置开始按钮
        startButton.setBackgroundResource(getIntent().getIntExtra(SPLASH_BUTTON_BACKGROUND_RESOURCE,R.drawable.drawable_splash_dialog_start_button));
        startButton.setTextColor(getIntent().getIntExtra(SPLASH_BUTTON_TEXT_COLOR, Color.WHITE));
        privacyTextView.setTextColor(getIntent().getIntExtra(SPLASH_AGREE_TEXT_COLOR, Color.WHITE));
        privacyPolicyTextView.setTextColor(getIntent().getIntExtra(SPLASH_PRIVACY_TEXT_COLOR, ContextCompat.getColor(this, R.color.splashPrivacyTextColor)));

        // 设置颜色选择器
        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_enabled};
        int[] colors = new int[]{
                getIntent().getIntExtra(SPLASH_CHECK_BOX_UNCHECKED_COLOR,ContextCompat.getColor(this,R.color.splashCheckBoxUnCheckColor)),
                getIntent().getIntExtra(SPLASH_CHECK_BOX_CHECKED_COLOR,ContextCompat.getColor(this,R.color.splashCheckBoxCheckColor))
        };
        ColorStateList stateList = new ColorStateList(states,colors);

        // 初始化按钮状态
        startButton.setEnabled(privacyPolicyCheckBox.isChecked());
        // 设置选择器颜色
        CompoundButtonCompat.setButtonTintList(privacyPolicyCheckBox,stateList);


        // 处理全屏开屏
        if (type == 0){

            // 初始化闪屏内容状态
            contentRelativeLayout = findViewById(R.id.rl_content_layout);
            splashTopBgImageView = findViewById(R.id.iv_splash_top);
            privacyLinearLayout = findViewById(R.id.ll_privacy);

            // 设置内容
            contentRelativeLayout.setBackgroundResource(getIntent().getIntExtra(SPLASH_BACKGROUND_RESOURCE,R.drawable.drawable_splash_bg));
            splashTopBgImageView.setVisibility(getIntent().getBooleanExtra(SPLASH_TOP_VISIBILITY,true)?View.VISIBLE:View.GONE);
            splashTopBgImageView.setBackgroundResource(getIntent().getIntExtra(SPLASH_TOP_RESOURCE,R.drawable.ic_splash_top));

            // 初始化动画
            alphaAnimation = new AlphaAnimation(0.0f,1.0f);
            alphaAnimation.setDuration(2500);
            alphaAnimation.setInterpolator(new LinearInterpolator());

            // 初始化动画监听
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The panel stays hidden during the fade, and the EU check starts at this
                    // point. Its answer may reach isEu before or after onAnimationEnd.
                    startButton.setVisibility(View.INVISIBLE);
                    privacyLinearLayout.setVisibility(View.INVISIBLE);
                    PromotionSDK.isEu(SplashScreenActivity.this, SplashScreenActivity.this);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Without an isEu answer yet, the decision waits for isEu.
                    fadeEnded = true;
                    if (euAnswered) {
                        afterFade();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // 添加动画
            splashTopBgImageView.startAnimation(alphaAnimation);
            appNameImageView.startAnimation(alphaAnimation);
        }else {
            // 如果是dialog模式
            contentLinearLayout = findViewById(R.id.ll_content_layout);

            // 设置内容
            contentLinearLayout.setBackgroundResource(getIntent().getIntExtra(SPLASH_BACKGROUND_RESOURCE,R.drawable.drawable_splash_bg));

            // 隐藏内容
            contentLinearLayout.setVisibility(View.GONE);

            // 判断是否是欧盟
            PromotionSDK.isEu(this,this);
        }

        // 设置监听
        privacyTextView.setOnClickListener(this);
        // The label, the policy link and the start button share onClick, which tells them apart by
        // view id.
        privacyPolicyTextView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        privacyPolicyCheckBox.setOnCheckedChangeListener(this);
    }

    /** Once the fade has ended and the isEu answer is in: the consent panel, or the close. */
    private void afterFade() {
        // The panel is shown only when the user is in the EU and the show-again flag is still set.
        // Otherwise the first-time flag is stored from SPLASH_SHOW_FIRST_TIME (default false), and
        // the activity returns RESULT_OK and closes with no transition.
        if (isEu && PromotionSDK.isSplashShowAgain(this)){
            // The panel may already be visible because isEu called animBottom before the fade
            // ended, so it is not animated again.
            if (startButton.getVisibility() != View.VISIBLE && privacyLinearLayout.getVisibility() != View.VISIBLE){
                animBottom();
            }
        }else {
            PromotionSDK.setSplashOnFirstTime(this, getIntent().getBooleanExtra(SPLASH_SHOW_FIRST_TIME, false));
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 是否是欧盟
     * @param isEu
     */
    @Override
    public void isEu(boolean isEu) {
        // In full-screen mode after the fade, the decision goes to afterFade. Before the fade
        // ends, an EU answer shows the panel right away. A non-EU answer matches no branch, so the
        // close waits for onAnimationEnd to call afterFade. In dialog mode a non-EU answer closes
        // with RESULT_OK, and an EU answer reveals the content.
        this.isEu = isEu;
        euAnswered = true;
        if (type == 0 && fadeEnded) {
            afterFade();
            return;
        }

        // 如果是欧盟并且处于全屏模式
        if (isEu && type == 0){
            animBottom();
        }
        // 如果不是欧盟并且处于dialog模式，关闭并且返回成功
        else if (!isEu && type != 0){
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
        // 如果是欧盟并且处于dialog模式，显示内容
        else if (isEu && type != 0 && contentLinearLayout != null){
            contentLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the agree label toggles the checkbox, which fires onCheckedChanged and updates
        // the button.
        if (v.getId() == R.id.tv_privacy) {
            privacyPolicyCheckBox.toggle();
        } else if (v.getId() == R.id.tv_privacy_policy) {
            // The policy page opens in PrivacyActivity. Any exception is printed, and the splash
            // stays open.
            try {
                Intent intent = new Intent(this, PrivacyActivity.class);
                intent.putExtra("privacy_url", "http://privacypolicy.example/protocol/privacy.txt");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btn_start) {
            // Clearing the show-again flag means later afterFade and animBottom checks close the
            // splash instead of showing the panel again.
            PromotionSDK.setSplashOnFirstTime(this, getIntent().getBooleanExtra(SPLASH_SHOW_FIRST_TIME, false)); // 保存启动状态
            PromotionSDK.setSplashShowAgain(this, false); // 保存欧盟状态
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only the privacy checkbox is handled. The text color switches between the enabled and
        // disabled extras, and both default to white.
        if (buttonView.getId() == R.id.cb_privacy){

            // 判断是否启用按钮
            startButton.setEnabled(isChecked);

            // 设置选中和未选中后按钮的颜色
            startButton.setTextColor(isChecked? getIntent().getIntExtra(SPLASH_BUTTON_TEXT_COLOR, Color.WHITE)
                    : getIntent().getIntExtra(SPLASH_BUTTON_DISABLE_TEXT_COLOR, Color.WHITE));

        }
    }

    /**
     * 开启动画
     */
    private void animBottom(){

        // 如果启动按钮隐藏并且隐私政策栏隐藏并且这是欧盟有效，则开启动画显示
        if (startButton.getVisibility() != View.VISIBLE && privacyLinearLayout.getVisibility() != View.VISIBLE && PromotionSDK.isSplashShowAgain(SplashScreenActivity.this)){
            startButton.setVisibility(View.VISIBLE);
            privacyLinearLayout.setVisibility(View.VISIBLE);
            // One translate animation loaded from resources is shared by the button and the
            // privacy row, so they slide in together.
            anim_2 = AnimationUtils.loadAnimation(SplashScreenActivity.this, R.anim.anim_translate);
            startButton.startAnimation(anim_2);
            privacyLinearLayout.startAnimation(anim_2);
        }

    }

    /**
     * 点击返回按钮，如果当前是欧盟有效状态，则关闭整个应用
     */
    @Override
    public void onBackPressed() {
        // super is not called, so Back does nothing unless the user is in the EU and show-again is
        // set. In that case finishAffinity finishes this activity and the activities below it that
        // share its affinity.
        if (PromotionSDK.isSplashShowAgain(SplashScreenActivity.this) && isEu){
            ActivityCompat.finishAffinity(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            // Running animations are cancelled and their references dropped when the activity is
            // destroyed.
            if (alphaAnimation != null){
                alphaAnimation.cancel();
                alphaAnimation = null;
            }

            if (anim_2 != null){
                anim_2.cancel();
                anim_2 = null;
            }
    }
}
