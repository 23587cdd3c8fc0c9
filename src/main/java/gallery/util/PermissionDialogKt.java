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

import app.func.OneArgFunction;
import app.ids.LayoutIds;
import app.ids.ViewIds;

import inflate.BackgroundInflater;

import kotlin.jvm.internal.Intrinsics;

import strings.StringRes;

import text.HtmlText;
import text.LocaleDirection;

public abstract class PermissionDialogKt {
    public static final boolean isRtlLocale(Context context) {
        Intrinsics.checkParameterNotNull(context, "<this>");
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        // Only the first, highest-priority locale decides direction; Configuration.getLocales
        // needs API 24.
        Locale locale = localeList.get(0);
        Intrinsics.checkNotNull(locale);
        // 1 matches View.LAYOUT_DIRECTION_RTL.
        return LocaleDirection.getLayoutDirection(locale) == 1;
    }

    public static final void showPermissionDialog(FragmentActivity activity, boolean hideFirstOption, OneArgFunction oneArgFunction) {
        Intrinsics.checkParameterNotNull(activity, "<this>");
        Intrinsics.checkParameterNotNull(oneArgFunction, "onRequestPermissions");
        // The dialog is built only in the inflation callback, once the view exists.
        new BackgroundInflater(activity).inflate(LayoutIds.layoutD, null,
                (view, resId, viewGroup) -> PermissionDialogKt.buildPermissionDialog(activity, hideFirstOption, oneArgFunction, view, resId, viewGroup));
    }

    public static final void buildPermissionDialog(FragmentActivity activity, boolean hideFirstOption, final OneArgFunction oneArgFunction, View view, int resId, ViewGroup viewGroup) {
        // Not cancelable, so back presses and outside taps never close it; only a radio choice
        // dismisses it.
        final AlertDialog alert = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        Intrinsics.checkExpressionNotNull(alert, "create(...)");
        if (hideFirstOption) {
            View firstOption = view.findViewById(ViewIds.viewIdX);
            Intrinsics.checkExpressionNotNull(firstOption, "findViewById(...)");
            // 8 is View.GONE, so the hidden option takes no space and the other option's text is
            // replaced.
            firstOption.setVisibility(8);
            RadioButton radioButton = (RadioButton) view.findViewById(ViewIds.viewIdY);
            radioButton.setText(StringRes.rememberOption);
        }
        AppCompatTextView messageView = (AppCompatTextView) view.findViewById(ViewIds.viewIdBigJ);
        Object[] formatArgs = new Object[1];
        // The app label fills the message's single placeholder; a zero labelRes makes getString
        // throw Resources.NotFoundException.
        formatArgs[0] = activity.getString(activity.getApplicationInfo().labelRes);
        Intrinsics.checkExpressionNotNull(formatArgs[0], "getString(...)");
        String string = activity.getString(StringRes.messageFormat, formatArgs);
        Intrinsics.checkExpressionNotNull(string, "getString(...)");
        // The formatted string is parsed as HTML, so markup in the resource is rendered.
        messageView.setText(HtmlText.fromHtml(string, 0));
        RadioGroup radioGroup = (RadioGroup) view.findViewById(ViewIds.viewIdZ);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                PermissionDialogKt.onPermissionChoice(oneArgFunction, alert, group, checkedId);
            }
        });
        Window window = alert.getWindow();
        if (window != null) {
            // A transparent window background lets the inflated layout's own background and shape
            // show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        alert.show();
    }

    public static final void onPermissionChoice(OneArgFunction oneArgFunction, AlertDialog alertDialog, RadioGroup radioGroup, int checkedId) {
        // viewIdX answers FALSE and viewIdY TRUE; any other checked id invokes nothing but still
        // dismisses. Only the first selection counts, since the dialog closes on it.
        if (checkedId == ViewIds.viewIdX) {
            oneArgFunction.invoke(Boolean.FALSE);
        } else if (checkedId == ViewIds.viewIdY) {
            oneArgFunction.invoke(Boolean.TRUE);
        }
        alertDialog.dismiss();
    }
}
