/*
 * Shows the promotion SDK's splash dialog over a plain layout and finishes itself either when the
 * dialog reports start(), or 2.5 seconds after an isEu answer that is non-EU or comes while
 * show-again is false. An EU user who still needs to consent keeps the activity open until start()
 * fires.
 */
package net.fenvaro.android.xmlparser.splash;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.dialog.OnSplashDialogListener;
import net.fenvaro.android.xmlparser.utils.SystemUtils;
import net.fenvaro.promotionsdk.R;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SystemUtils.initSystemBar(this);

        setContentView(R.layout.activity_splash);

        PromotionSDK.showSplashDialog(this, 0, false, true, true, true, false, false, new OnSplashDialogListener() {
            @Override
            public void start() {
               finishActivity();
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void isEu(boolean eu) {
                boolean again = PromotionSDK.isSplashShowAgain(SplashActivity.this);

                // Example: an EU user with show-again true gets no timer and waits for start().
                // Every other combination posts finishActivity on a Handler with a 2500 ms delay.
                if (!eu || !again) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishActivity();
                        }
                    }, 2500);
                }
            }
        });
    }

    /**
     * Called from both start() and the delayed runnable.
     */
    private void finishActivity() {
        // 加try-catch处理异常
        try {
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        // 取消过渡动画
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
