/*
 * Declares one boolean test per StackTraceElement; a lambda can implement it.
 */
package app.diagnostics;

public interface StackTraceFilter {
    boolean shouldSkip(StackTraceElement element);
}
