/*
 * Shows a splash screen as a DialogFragment, either full screen (type 0) or as a plain dialog,
 * with a privacy checkbox, privacy texts and a start button. newInstance packs the options into
 * arguments that onCreate reads back; onCreateView picks the layout and window flags, and
 * onViewCreated wires the listeners. For type 0, a 2.5 second timer or an alpha animation runs
 * while PromotionSDK.isEu answers through isEu(). That call leads to animBottom, which either
 * reveals the consent controls or, once the timer or animation has ended, accepts and closes.
 * Acceptance reaches the OnSplashDialogListener through dismissSet, while the back key leaves it
 * unaccepted so dismiss finishes the host activity.
 */
package net.fenvaro.android.xmlparser.dialog;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.TextView;

import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.SharePareUtils;
import net.fenvaro.promotionsdk.R;

/**
 * 闪屏页
 *
 */
public class SplashDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener, OnEuListener {

    public static final String TAG = SplashDialog.class.getSimpleName();

    /**
     * Receives the EU answer, the start click and the final dismiss; when it is null, dismissSet
     * and the start button do nothing beyond setting flags.
     */
    private OnSplashDialogListener onSplashDialogListener;

    private AppCompatCheckBox privacyPolicyCheckBox;
    private TextView privacyTextView;
    private TextView privacyPolicyTextView;
    private ImageView appNameImageView;

    private ImageView splashTopImageView;
    private ImageView launcherImageView;
    private Button startButton;
    /**
     * Set true by a start click with the box checked, or by the timer, animation end or animBottom
     * when consent is not needed; the back key sets it false, and dismiss then finishes the
     * activity.
     */
    private boolean isAccepted;
    private LinearLayout privacyLinearLayout;

    /**
     * 0--闪屏页无状态栏
     * 1--闪屏页带有状态栏
     */
    private int type;

    private boolean isAppNameIconVisible;
    private boolean isTopBgVisible;
    private boolean isAutoDismiss;
    private boolean isOnlyShowFirstTime;

    /**
     * Tint state sets for the checkbox: an unchecked state first, then any enabled state. The
     * first matching set wins, so an unchecked box gets the uncheck color and a checked, enabled
     * one gets the check color.
     */
    private int[][] states = new int[2][];

    private boolean isEnableAlphaAnim = true;

    /**
     * Starts true so that the timer or animation end does not accept before the EU answer arrives;
     * animBottom sets it false when the answer comes early and no controls are needed.
     */
    private boolean isEu = true;

    /**
     * Lets dismiss close the dialog even when PromotionSDK says the splash should show again.
     */
    private boolean isStartBtnClicked;

    /**
     * Set when the 2.5 second timer or the alpha animation finishes; animBottom uses it to choose
     * between closing now and deferring to that end.
     */
    private boolean isAnimEnd;

    private boolean isTransparentStatusBar;

    /**
     * Created only on the path without auto-dismiss; onKey clears its pending callbacks.
     */
    private Handler handler;

    /**
     * This overload omits is_enable_alpha, so onCreate falls back to true for the fade.
     */
    public static SplashDialog newInstance(int type, boolean isOnlyShowFirstTime, boolean isTopBgVisible,
                                           boolean isAppNameIconVisible, boolean isTransparentStatusBar, boolean isAutoDismiss) {
        SplashDialog fragment = new SplashDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_type", type);
        args.putBoolean("is_only_show_first_time", isOnlyShowFirstTime);
        args.putBoolean("top_bg_visibility", isTopBgVisible);
        args.putBoolean("app_name_icon_visibility", isAppNameIconVisible);
        args.putBoolean("is_transparent_status_bar", isTransparentStatusBar);
        args.putBoolean("is_auto_dismiss", isAutoDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    public static SplashDialog newInstance(int type, boolean isOnlyShowFirstTime, boolean isTopBgVisible,
                                           boolean isAppNameIconVisible, boolean isTransparentStatusBar,
                                           boolean isAutoDismiss, boolean isEnableAlphaAnim) {
        SplashDialog fragment = new SplashDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_type", type);
        args.putBoolean("is_only_show_first_time", isOnlyShowFirstTime);
        args.putBoolean("top_bg_visibility", isTopBgVisible);
        args.putBoolean("app_name_icon_visibility", isAppNameIconVisible);
        args.putBoolean("is_transparent_status_bar", isTransparentStatusBar);
        args.putBoolean("is_auto_dismiss", isAutoDismiss);
        args.putBoolean("is_enable_alpha", isEnableAlphaAnim);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The getInt and getBoolean defaults apply only to keys missing from a present bundle;
        // without arguments, the fields keep their Java initial values.
        if (getArguments() != null) {
            type = getArguments().getInt("dialog_type", 0);
            isOnlyShowFirstTime = getArguments().getBoolean("is_only_show_first_time", false);
            isTopBgVisible = getArguments().getBoolean("top_bg_visibility", true);
            isAppNameIconVisible = getArguments().getBoolean("app_name_icon_visibility", true);
            isTransparentStatusBar = getArguments().getBoolean("is_transparent_status_bar", false);
            isAutoDismiss = getArguments().getBoolean("is_auto_dismiss", true);
            isEnableAlphaAnim = getArguments().getBoolean("is_enable_alpha", true);
        }

        // Only type 0 gets a full screen style, chosen by isAutoDismiss; other types keep the
        // default dialog style.
        if (type == 0) {
            if (isAutoDismiss) {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.system_dialog_FullScreen);
            } else {
                setStyle(DialogFragment.STYLE_NORMAL, R.style.system_dialog_FullScreen2);
            }
        }

        states[0] = new int[]{-android.R.attr.state_checked};
        states[1] = new int[]{android.R.attr.state_enabled};
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title is removed before any content is inflated, as window features require.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = null;
        if (type == 0) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // On API 21 and up, a transparent status bar is done by laying content out behind
                // the bar and painting the bar transparent; otherwise, or when transparency is
                // off, the status bar is hidden with the full screen flag.
                if (isTransparentStatusBar) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        View decorView = window.getDecorView();
                        // 布局内容延伸到状态栏后方绘制
                        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                        decorView.setSystemUiVisibility(option);
                        // 设置状态栏透明
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.setStatusBarColor(Color.TRANSPARENT);
                    } else {

                        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    }
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            view = inflater.inflate(R.layout.layout_splash_fullscreen, container, false);
        } else {
            view = inflater.inflate(R.layout.layout_splash_dialog, container, false);
        }
        return view;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);

        ColorStateList colorStateList = new ColorStateList(states,
                new int[]{ContextCompat.getColor(getActivity(), R.color.splashCheckBoxUnCheckColor),
                        ContextCompat.getColor(getActivity(), R.color.splashCheckBoxCheckColor)});
        appNameImageView = view.findViewById(R.id.iv_app_name);
        privacyPolicyCheckBox = view.findViewById(R.id.cb_privacy);
        privacyTextView = view.findViewById(R.id.tv_privacy);
        privacyPolicyTextView = view.findViewById(R.id.tv_privacy_policy);
        startButton = view.findViewById(R.id.btn_start);
        // The button starts enabled only if the box is already checked; onCheckedChanged keeps it
        // in step from then on.
        startButton.setEnabled(privacyPolicyCheckBox.isChecked());

        CompoundButtonCompat.setButtonTintList(privacyPolicyCheckBox, colorStateList);

        appNameImageView.setVisibility(isAppNameIconVisible ? View.VISIBLE : View.GONE);

        privacyTextView.setOnClickListener(this);
        privacyPolicyTextView.setOnClickListener(this);
        startButton.setOnClickListener(this);
        privacyPolicyCheckBox.setOnCheckedChangeListener(this);

        // The top image, launcher image and privacy row are looked up only for type 0, and only
        // that type starts the EU query and the timing.
        if (type == 0) {
            splashTopImageView = view.findViewById(R.id.iv_splash_top);
            launcherImageView = view.findViewById(R.id.iv_launcher);
            privacyLinearLayout = view.findViewById(R.id.ll_privacy);

            splashTopImageView.setVisibility(isTopBgVisible ? View.VISIBLE : View.GONE);

            // The controls stay hidden until animBottom decides, and the EU query is started now.
            // After 2500 ms, the runnable marks the end and accepts if no consent is needed.
            if (!isAutoDismiss) {
                startButton.setVisibility(View.INVISIBLE);
                privacyLinearLayout.setVisibility(View.INVISIBLE);
                PromotionSDK.isEu(getActivity(), this);

                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAnimEnd = true;
                        if (!isEu) {
                            isAccepted = true;
                            if (!isAutoDismiss) {
                                dismissSet();
                            } else {
                                dismiss();
                            }
                        }
                    }
                }, 2500);
            } else {
                // With the fade enabled, alpha goes from 0 to 1 over 2500 ms. Otherwise it stays
                // at 1 for 3000 ms, so the animation only serves as a timer before onAnimationEnd.
                AlphaAnimation alphaAnimation = new AlphaAnimation(isEnableAlphaAnim ? 0f : 1f, 1f);
                alphaAnimation.setDuration(isEnableAlphaAnim ? 2500 : 3000);
                alphaAnimation.setInterpolator(new LinearInterpolator());
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The controls are hidden and the EU query is started when the animation
                        // begins, not when it is set up.
                        startButton.setVisibility(View.INVISIBLE);
                        privacyLinearLayout.setVisibility(View.INVISIBLE);
                        PromotionSDK.isEu(getActivity(), SplashDialog.this);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        isAnimEnd = true;
                        if (!isEu) {
                            isAccepted = true;
                            if (!isAutoDismiss) {
                                dismissSet();
                            } else {
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // One animation instance with one listener drives all three images.
                splashTopImageView.startAnimation(alphaAnimation);
                launcherImageView.startAnimation(alphaAnimation);
                appNameImageView.startAnimation(alphaAnimation);
            }
        }
    }

    /**
     * Does nothing unless the splash was accepted and a listener is set. It then marks the splash
     * as shown, stores isOnlyShowFirstTime under "is_only_show_first_time" through SharePareUtils
     * and notifies onDismiss. It never closes the dialog itself.
     */
    private void dismissSet() {
        if (isAccepted) {
            if (onSplashDialogListener != null) {
                PromotionSDK.isSplashShowed = true;
                if (getActivity() != null) {
                    SharePareUtils.setParam(getActivity(), "is_only_show_first_time", isOnlyShowFirstTime);
                }
                onSplashDialogListener.onDismiss();
            }
        }

    }

    /**
     * The answer goes to the listener first, then is stored before animBottom reads it.
     */
    @Override
    public void isEu(boolean isEu) {
        if (onSplashDialogListener != null) {
            onSplashDialogListener.isEu(isEu);
        }
        this.isEu = isEu;
        animBottom();
    }

    /**
     * The fragment is closed only when auto-dismiss is on, the start button was clicked, or the
     * splash need not show again. Closing allows state loss, so it also works after the state is
     * saved. If the splash is still unaccepted afterward, the host activity is finished. Any
     * exception, such as a null activity, is printed and swallowed.
     */
    @Override
    public void dismiss() {
        try {
            if (isAutoDismiss || isStartBtnClicked || !PromotionSDK.isSplashShowAgain(getActivity())) {
                super.dismissAllowingStateLoss();
            }
            this.dismissSet();
            if (!isAccepted) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐私文字和开始按钮的点击
     */
    @Override
    public void onClick(View v) {
        // Toggling the box fires onCheckedChanged, which updates the start button.
        if (v.getId() == R.id.tv_privacy) {
            privacyPolicyCheckBox.toggle();
        } else if (v.getId() == R.id.tv_privacy_policy) {
            //跳转到隐私政策activity
            try {
                // The privacy page receives its address in the "privacy_url" extra; failure to
                // start it is printed and ignored.
                Intent intent = new Intent(getActivity(), PrivacyActivity.class);
                intent.putExtra("privacy_url", "http://policy.example/protocol/privacy.txt");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v.getId() == R.id.btn_start) {
            // The show-again flag is cleared on every press, even when the box is unchecked and
            // nothing else happens.
            PromotionSDK.setSplashShowAgain(getActivity(), false);
            if (privacyPolicyCheckBox.isChecked()) {
                isAccepted = true;
                if (onSplashDialogListener != null) {
                    // This marks the click before dismiss runs, so dismiss closes the fragment
                    // even when the splash would otherwise show again.
                    isStartBtnClicked = true;
                    onSplashDialogListener.start();
                    if (!isAutoDismiss) {
                        dismissSet();
                    } else {
                        dismiss();
                    }

                }
            }
        }
    }

    /**
     * 隐私政策按钮的选择改变和开始按钮的状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.cb_privacy) {
            // Both the enabled state and the text color follow the checkbox.
            startButton.setEnabled(isChecked);
            startButton.setTextColor(ContextCompat.getColor(getActivity(), isChecked ? R.color.splashButtonTextColor : R.color.splashButtonDisableTextColor));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back cancels any pending timer and rejects the splash, so dismiss finishes the activity;
        // all other keys return false and pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            isAccepted = false;
            this.dismiss();
            handled = true;
        }
        return handled;
    }

    public void setOnSplashDialogListener(OnSplashDialogListener onSplashDialogListener) {
        this.onSplashDialogListener = onSplashDialogListener;
    }

    private void animBottom() {
        // Reveals the controls with a slide when consent is needed and the splash should show
        // again. Otherwise it accepts and closes at once if the timing has ended, or sets isEu
        // false so that the end handler accepts later. For example, a non-EU answer at 1 s defers
        // until the 2.5 s end; one at 3 s closes immediately.
        if (isEu && PromotionSDK.isSplashShowAgain(getActivity())) {
            startButton.setVisibility(View.VISIBLE);
            privacyLinearLayout.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_translate);
            startButton.startAnimation(anim);
            privacyLinearLayout.startAnimation(anim);
        } else {
            if (isAnimEnd) {
                isAccepted = true;
                if (isAutoDismiss) {
                    dismiss();
                } else {
                    dismissSet();
                }
            } else {
                isEu = false;
            }
        }

    }

}
