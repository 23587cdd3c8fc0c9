/*
 * Shows a non-cancelable permission-choice dialog and reports the user's pick through a callback.
 * showPermissionDialog inflates the layout off the main thread and hands the view to
 * buildPermissionDialog. That method fills in the app-name message, can hide the first option,
 * wires the radio group to onPermissionChoice and shows the dialog. onPermissionChoice maps the
 * checked option to false or true and dismisses. isRtlLocale is a separate helper.
 */
package gallery.util;

import android.content.Context;
import android.os.LocaleList;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import java.util.Locale;

import kotlin.jvm.functions.Function1;
import app.ids.LayoutIds;
import app.ids.ViewIds;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import kotlin.jvm.internal.Intrinsics;

import strings.StringRes;

import androidx.core.text.HtmlCompat;
import androidx.core.text.TextUtilsCompat;

public abstract class PermissionDialogKt {
    /**
     * Only the first locale in the configuration's list is checked; checkNotNull throws if that
     * position yields no locale.
     */
    public static final boolean isRtlLocale(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        Locale locale = localeList.get(0);
        Intrinsics.checkNotNull(locale);
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    public static final void showPermissionDialog(FragmentActivity activity, boolean hideFirstOption, Function1<? super Boolean, ?> onRequestPermissions) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(onRequestPermissions, "onRequestPermissions");
        // AsyncLayoutInflater inflates on a background thread and runs the callback on the main
        // thread, so the dialog is built and shown there; the null root means no parent layout
        // params are applied.
        new AsyncLayoutInflater(activity).inflate(LayoutIds.layoutD, null,
                (view, resId, viewGroup) -> PermissionDialogKt.buildPermissionDialog(activity, hideFirstOption, onRequestPermissions, view, resId, viewGroup));
    }

    public static final void buildPermissionDialog(FragmentActivity activity, boolean hideFirstOption, final Function1 onRequestPermissions, View view, int resId, ViewGroup viewGroup) {
        // Back presses and outside touches do not close the dialog, so it closes only when
        // onPermissionChoice dismisses it.
        final AlertDialog alert = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(alert, "create(...)");
        // With the first option gone, the only choice left reports true, and it shows the
        // rememberOption text instead.
        if (hideFirstOption) {
            View firstOption = view.findViewById(ViewIds.viewIdX);
            Intrinsics.checkNotNullExpressionValue(firstOption, "findViewById(...)");
            // The hidden option takes no space, and the other option's text is
            // replaced.
            firstOption.setVisibility(View.GONE);
            RadioButton radioButton = (RadioButton) view.findViewById(ViewIds.viewIdY);
            radioButton.setText(StringRes.rememberOption);
        }
        AppCompatTextView messageView = (AppCompatTextView) view.findViewById(ViewIds.viewIdBigJ);
        Object[] formatArgs = new Object[1];
        // The application's label fills the single format argument of the message string.
        formatArgs[0] = activity.getString(activity.getApplicationInfo().labelRes);
        Intrinsics.checkNotNullExpressionValue(formatArgs[0], "getString(...)");
        String message = activity.getString(StringRes.messageFormat, formatArgs);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        // The message is parsed as HTML in legacy mode, so tags in the string resource render as
        // styling.
        messageView.setText(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        RadioGroup radioGroup = (RadioGroup) view.findViewById(ViewIds.viewIdZ);
        // Any check change dismisses the dialog, so the first tap is final.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                PermissionDialogKt.onPermissionChoice(onRequestPermissions, alert, group, checkedId);
            }
        });
        // A transparent window background lets the inflated layout's own background show; the null
        // check skips this when the dialog has no window.
        Window window = alert.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        alert.show();
    }

    public static final void onPermissionChoice(Function1 onRequestPermissions, AlertDialog alertDialog, RadioGroup radioGroup, int checkedId) {
        // viewIdX reports false and viewIdY reports true; any other checked id invokes nothing but
        // still dismisses.
        if (checkedId == ViewIds.viewIdX) {
            onRequestPermissions.invoke(Boolean.FALSE);
        } else if (checkedId == ViewIds.viewIdY) {
            onRequestPermissions.invoke(Boolean.TRUE);
        }
        alertDialog.dismiss();
    }
}
