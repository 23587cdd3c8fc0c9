/*
 * Supplies a Glide transition that never animates, plus a factory whose build ignores its data
 * source and enabled flag and always returns the one shared instance a.
 */
package D3;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * 不做任何过渡的实现：a 始终返回 false。
 */
public class a_2 implements Transition {
    public static final a_2 a = new a_2();
    public static final TransitionFactory b = new a_3();

    public static TransitionFactory b() {
        return b;
    }

    @Override
    public boolean transition(Object current, Transition.ViewAdapter adapter) {
        // Returning false tells Glide this transition did not set the resource, so the target
        // applies it itself.
        return false;
    }

    /**
     * 始终返回共享实例 {@link a_2#a} 的工厂。
     */
    public static class a_3 implements TransitionFactory {
        @Override
        public Transition build(DataSource dataSource, boolean enabled) {
            return a_2.a;
        }
    }
}
