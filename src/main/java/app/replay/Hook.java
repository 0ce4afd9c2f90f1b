package app.replay;

/**
 * Marker interface.
 */
public interface Hook {}
