package reflect.proxy;

/**
 * Counts for MemberCallable: the number of arguments a callable takes.
 */
public final class Callables {

    private Callables() {
    }

    /**
     * One argument per parameter the callable declares.
     */
    public static int argumentCount(MemberCallable callable) {
        return callable.getParameters().size();
    }
}
