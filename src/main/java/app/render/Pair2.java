package app.render;

import androidx.core.util.Pair;

/**
 * Helper class for 2-element tuples
 * 用于2元组的帮助类
 *
 * @param <T1> The first element type
 * @param <T2> The second element type
 * @see ValuePair
 */
public class Pair2<T1, T2> {
    public T1 first;
    public T2 second;

    public static boolean objectsEqual(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null never equals a non-null.
        return (a == b) || (a != null && a.equals(b));
    }

    public void set(T1 first, T2 second) {
        this.first = first;
        this.second = second;
    }

    // Equal only to a Pair2 holding equal values.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair2)) {
            return false;
        }
        Pair2<?, ?> p = (Pair2<?, ?>) o;
        return objectsEqual(p.first, first) && objectsEqual(p.second, second);
    }

    @Override
    public int hashCode() {
        // XOR makes swapped pairs hash alike, and a pair of two equal elements hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
