/*
 * Describes a reflectively callable member that takes an argument array and exposes its
 * parameters, Member, return type and suspend flag. CallableHelper adds an argument-count check
 * and an isDefaultCall that always returns false.
 */
package reflect.proxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Member;
import java.lang.reflect.Type;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface MemberCallable {

    abstract class CallableHelper {

        public static void checkArgCount(MemberCallable callable, Object[] args) {
            Intrinsics.checkNotNullParameter(args, "args");
            // The expected count comes from Callables.argumentCount; for example, 2 expected with
            // 3 given throws IllegalArgumentException.
            if (Callables.argumentCount(callable) != args.length) {
                throw new IllegalArgumentException("Callable expects " + Callables.argumentCount(callable) + " arguments, but " + args.length + " were provided.");
            }
        }

        public static boolean isDefaultCall(MemberCallable callable) {
            return false;
        }
    }

    Object call(Object[] args) throws IllegalAccessException, InstantiationException, InvocationTargetException;

    List<?> getParameters();

    Member getMember();

    Type getReturnType();

    boolean isSuspend();
}
