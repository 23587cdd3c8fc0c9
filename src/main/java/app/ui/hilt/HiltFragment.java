/*
 * Abstract fragment base whose W1 returns a cached ContextWrapper built lazily from super.W1() via
 * f_2.b, with contextFlag taken from Mh.a_2.a at the same moment. X2 and Y2 both build that
 * wrapper and then call injectIfNeeded, which reaches the ComponentRegistry through O0() on a
 * lazily created f_2 and registers a ThemeHelper once per instance. k3 clones the parent's
 * LayoutInflater onto a context from f_2.c, and V0 wraps the parent's factory with Ph.a_2.b.
 */
package app.ui.hilt;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.m_2;
import androidx.lifecycle.g0_2;

import Qh.f_2;
import Sh.c_2;
import Sh.d_2;
import Sh.e_2;

public abstract class HiltFragment extends m_2 implements c_2 {
    public ContextWrapper contextWrapper;
    public boolean contextFlag;

    /**
     * volatile, so the unlocked first read in getComponentManager sees a fully published instance.
     */
    public volatile f_2 componentManager;
    public final Object componentLock = new Object();

    /**
     * Set before registration, so X2 and Y2 together register at most once.
     */
    public boolean injected = false;

    private void ensureContextWrapper() {
        // 首次访问时创建包装后的 Context
        if (contextWrapper == null) {
            // Both fields are written only here and only once, so a later change in super.W1()
            // does not replace the cached wrapper.
            contextWrapper = f_2.b(super.W1(), this);
            contextFlag = Mh.a_2.a(super.W1());
        }
    }

    /**
     * Layout 构造
     */
    public HiltFragment(
            @LayoutRes int contentLayoutId
    ) {
        super(contentLayoutId);
    }

    /**
     * 在 super.W1() 为空且 contextFlag 未设置时返回 null
     */
    @Override
    @Nullable
    public Context W1() {
        // With contextFlag set, the cached wrapper is returned even when the parent yields null.
        if ((super.W1() == null) && !contextFlag) {
            return null;
        } else {
            ensureContextWrapper();
            return contextWrapper;
        }
    }

    @Override
    public void X2(android.app.Activity activity) {
        super.X2(activity);
        // Read before ensureContextWrapper runs: on the first call it is null and the condition
        // holds; on a repeat call, the wrapper's f_2.d result must be this activity.
        android.content.ContextWrapper wrapper = contextWrapper;

        // 校验：多次 onAttach 时 Context 必须一致
        d_2.c(wrapper == null || f_2.d(wrapper) == activity,
                        "onAttach called multiple times with different Context! " +
                                "Hilt Fragments should not be retained.");

        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public void Y2(Context context) {
        super.Y2(context);
        ensureContextWrapper();
        injectIfNeeded();
    }


    /**
     * 创建组件管理器
     */
    public f_2 createComponentManager() {
        // Overridable hook; getComponentManager calls it at most once, under componentLock.
        return new f_2(this);
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) { // Double check
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public void injectIfNeeded() {
        if (!injected) {
            // If registerComponent throws, the flag is already set and no retry happens.
            injected = true;
            ((ComponentRegistry)
                    O0()).registerComponent((ThemeHelper) e_2.a(this));

        }
    }

    /**
     * 关键点：覆盖默认的 Inflater 逻辑
     */
    @Override
    public android.view.LayoutInflater k3(
            @Nullable Bundle savedInstanceState) {
        // --- 第一阶段：获取父类的 LayoutInflater ---
        android.view.LayoutInflater systemInflater = super.k3(savedInstanceState);

        // --- 第二阶段：包装 Inflater 的上下文 ---
        Context hiltAwareContext = f_2.c(systemInflater, this);

        // --- 第三阶段：克隆一个使用包装后上下文的 Inflater 实例 ---
        return systemInflater.cloneInContext(hiltAwareContext);
    }

    @Nullable
    @Override
    public g0_2.c_2 V0() {
        // 第一步：拿到父类默认的工厂
        g0_2.c_2 base = super.V0();
        // 第二步：包装父类的工厂
        return Ph.a_2.b(this, base);
    }
}
