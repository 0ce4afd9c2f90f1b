/*
 * Empty final class with no fields or methods, holding no state.
 */
package app.replay;

public final class Placeholder {
}
