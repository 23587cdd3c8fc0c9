/*
 * Binds a ConstraintLayout screen that holds a toolbar and two options, each made of a radio
 * button and an icon, along with a LinearLayoutCompat container. Only bind is provided: it takes
 * an inflated root and finds the six children by ViewIds in constructor order. It throws a
 * NullPointerException naming the first missing resource, then casts the root to ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.checksum.ViewIds;
import views.ViewFinder;

/**
 * 双选项工具栏绑定类
 */
public final class ToolbarOptionsBinding {
    // 根布局
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    // 第一个选项的单选按钮
    @NonNull
    public final AppCompatRadioButton optionRadioButton1;

    // 第二个选项的单选按钮
    @NonNull
    public final AppCompatRadioButton optionRadioButton2;

    // 第一个选项的图标
    @NonNull
    public final AppCompatImageView optionIcon1;

    // 第二个选项的图标
    @NonNull
    public final AppCompatImageView optionIcon2;

    // 工具栏
    @NonNull
    public final Toolbar navigateExplicitIntentToolbar;

    // 选项的线性布局容器
    @NonNull
    public final LinearLayoutCompat optionContainers;

    // 构造方法
    public ToolbarOptionsBinding(
            @NonNull ConstraintLayout rootConstraintLayout,
            @NonNull AppCompatRadioButton optionRadioButton1,
            @NonNull AppCompatRadioButton optionRadioButton2,
            @NonNull AppCompatImageView optionIcon1,
            @NonNull AppCompatImageView optionIcon2,
            @NonNull Toolbar navigateExplicitIntentToolbar,
            @NonNull LinearLayoutCompat optionContainers
    ) {
        // Both radio buttons share a type, and so do both icons, so the constructor cannot detect
        // options 1 and 2 passed in swapped order; bind passes them in the same order as the
        // fields.
        this.rootConstraintLayout = rootConstraintLayout;
        this.optionRadioButton1 = optionRadioButton1;
        this.optionRadioButton2 = optionRadioButton2;
        this.optionIcon1 = optionIcon1;
        this.optionIcon2 = optionIcon2;
        this.navigateExplicitIntentToolbar = navigateExplicitIntentToolbar;
        this.optionContainers = optionContainers;
    }

    // 绑定方法
    @NonNull
    public static ToolbarOptionsBinding bind(@NonNull View rootView) {
        // 第一个选项的单选按钮
        AppCompatRadioButton optionRadioButton1 = ViewFinder.find(rootView, ViewIds.optionRadioButton1);
        // The two radio buttons are separate views found by their own IDs. Nothing here groups
        // them, so any mutual exclusion depends on the layout or the caller.
        if (optionRadioButton1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.optionRadioButton1)
            );
        }

        // 第二个选项的单选按钮
        AppCompatRadioButton optionRadioButton2 = ViewFinder.find(rootView, ViewIds.optionRadioButton2);
        if (optionRadioButton2 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.optionRadioButton2)
            );
        }

        // 第一个选项的图标
        AppCompatImageView optionIcon1 = ViewFinder.find(rootView, ViewIds.optionIcon1);
        // Each icon is bound independently of its radio button; pairing option 1 with optionIcon1
        // is a naming convention that the code does not enforce.
        if (optionIcon1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.optionIcon1)
            );
        }

        // 第二个选项的图标
        AppCompatImageView optionIcon2 = ViewFinder.find(rootView, ViewIds.optionIcon2);
        if (optionIcon2 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.optionIcon2)
            );
        }

        // 工具栏
        Toolbar navigateExplicitIntentToolbar = ViewFinder.find(rootView, ViewIds.optionsToolbar);
        // The field navigateExplicitIntentToolbar is filled from ViewIds.optionsToolbar. It is
        // typed as the AndroidX Toolbar, so a platform android.widget.Toolbar at that ID would not
        // match this type.
        if (navigateExplicitIntentToolbar == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.optionsToolbar)
            );
        }

        // 选项的线性布局容器
        LinearLayoutCompat optionContainers = ViewFinder.find(rootView, ViewIds.optionContainers);
        // The container is the last lookup; once it passes, the root cast decides the outcome,
        // throwing ClassCastException for a root that is not a ConstraintLayout.
        if (optionContainers == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(ViewIds.optionContainers)
            );
        }

        // 根布局强制转换
        ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

        // 构造并返回绑定实例
        return new ToolbarOptionsBinding(
                rootConstraintLayout,
                optionRadioButton1,
                optionRadioButton2,
                optionIcon1,
                optionIcon2,
                navigateExplicitIntentToolbar,
                optionContainers
        );
    }
}
