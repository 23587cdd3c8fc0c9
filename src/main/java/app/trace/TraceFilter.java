/*
 * Transforms a stack trace array; ChainedTraceFilter composes several implementations.
 */
package app.trace;

public interface TraceFilter {
    StackTraceElement[] filter(StackTraceElement[] frames);
}
