package app.biometric;

import android.app.Application;

import androidx.appcompat.app.c_2;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.a_2;

import java.util.concurrent.Executor;

import oi.t_2;

import r.f_2;

import Yh.l_2;
import Yh.m_2;

import resources2.StringIds;

/**
 * showPrompt only builds the prompt and its info. authenticate() shows it and does nothing until
 * showPrompt has run.
 */
public final class BiometricViewModel extends a_2 {
    
    public final Application application;
    public final l_2 mainExecutor$delegate;
    public f_2 biometricPrompt;
    public f_2.d_2 promptInfo;
    
    public BiometricViewModel(Application application) {
        t_2.h(application, "application");
        super(application);
        this.application = application;
        // The executor is looked up on the first getExecutor call and reused after that.
        this.mainExecutor$delegate = m_2.b(() -> {
                Executor executor = L.b_2.h(application);
                t_2.g(executor, "getMainExecutor(...)");
                return executor;
            });
    }
    
    public final Executor getExecutor() {
        return (Executor) mainExecutor$delegate.getValue();
    }
    
    public final void showPrompt(c_2 activity, String title, String subtitle, String description, String negativeButtonText, f_2.a_2 callback) {
        t_2.h(activity, "activity");
        t_2.h(title, "title");
        t_2.h(negativeButtonText, "negativeButtonText");
        t_2.h(callback, "callback");
        // Each call replaces any earlier prompt and info, so only the latest callback is used.
        biometricPrompt = new f_2(activity, getExecutor(), callback);
        promptInfo = new f_2.d_2.a_2()
                .e(title)
                .d(subtitle)
                .b(description)
                .c(negativeButtonText)
                .a();
    }
    
    // Fills in defaults for the arguments whose bits are set in mask.
    public static void showPrompt$default(BiometricViewModel viewModel, c_2 activity, String title, String subtitle, String description, String negativeButtonText, f_2.a_2 callback, int mask, Object marker) {
        // The activity is never defaulted. Title, subtitle, description and button text use bits
        // 2, 4, 8 and 16. For example, mask 6 defaults only the title and subtitle.
        if ((mask & 2) != 0) {
            title = activity.getString(StringIds.biometric_prompt_title);
        }
        if ((mask & 4) != 0) {
            // Subtitle and description may be null, since showPrompt checks only the title and the
            // negative button text.
            subtitle = null;
        }
        if ((mask & 8) != 0) {
            description = null;
        }
        if ((mask & 16) != 0) {
            negativeButtonText = activity.getString(android.R.string.cancel);
        }
        viewModel.showPrompt(activity, title, subtitle, description, negativeButtonText, callback);
    }
    
    public final void showPrompt(Fragment fragment, String title, String subtitle, String description, String negativeButtonText, f_2.a_2 callback) {
        t_2.h(fragment, "fragment");
        t_2.h(title, "title");
        t_2.h(negativeButtonText, "negativeButtonText");
        t_2.h(callback, "callback");
        biometricPrompt = new f_2(fragment, getExecutor(), callback);
        promptInfo = new f_2.d_2.a_2()
                .e(title)
                .d(subtitle)
                .b(description)
                .c(negativeButtonText)
                .a();
    }
    
    // Fills in defaults for the arguments whose bits are set in mask.
    public static void showPromptForFragment$default(BiometricViewModel viewModel, Fragment fragment, String title, String subtitle, String description, String negativeButtonText, f_2.a_2 callback, int mask, Object marker) {
        // Same bit layout as showPrompt$default: mask 18 (2 + 16) defaults the title and the
        // cancel text.
        if ((mask & 2) != 0) {
            title = fragment.y2(StringIds.biometric_prompt_title);
        }
        if ((mask & 4) != 0) {
            subtitle = null;
        }
        if ((mask & 8) != 0) {
            description = null;
        }
        if ((mask & 16) != 0) {
            negativeButtonText = fragment.y2(android.R.string.cancel);
        }
        viewModel.showPrompt(fragment, title, subtitle, description, negativeButtonText, callback);
    }
    
    public final void authenticate() {
        // Returns quietly when no showPrompt call has happened yet.
        if (promptInfo == null) return;
        f_2 prompt = biometricPrompt;
        if (prompt == null) {
            // Not reached once promptInfo is set, because showPrompt assigns biometricPrompt
            // first.
            t_2.v("biometricPrompt");
            prompt = null;
        }
        f_2.d_2 info = promptInfo;
        t_2.e(info);
        prompt.b(info);
    }
}
