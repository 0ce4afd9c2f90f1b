/*
 * Two request modes, REGULAR and FORCED, with no behaviour attached to either here.
 */
package app.replay;

public enum RequestMode {
    REGULAR,
    FORCED
}
