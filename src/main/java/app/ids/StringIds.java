/*
 * Holds three non-final int literals, stringA to stringC, that any code may reassign.
 */
package app.ids;

public abstract class StringIds {

    public static int stringA = 2132082991;
    public static int stringB = 2132082992;
    public static int stringC = 2132083108;
}
