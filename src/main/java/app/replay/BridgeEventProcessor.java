/*
 * Holds the BridgeHandler given to the constructor, a logger tagged BridgeEventProcessor, and
 * settable bridgeName and callback fields that start as null.
 */
package app.replay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.logging2.TaggedLogger;

/**
 * Holds the state used to process bridge events.
 */
public final class BridgeEventProcessor {
    @NonNull public final TaggedLogger logger = new TaggedLogger("BridgeEventProcessor");
    @NonNull public final BridgeHandler handler;
    @Nullable @VisibleForTesting public String bridgeName;
    @Nullable @VisibleForTesting public ViewPathInfo callback;
    /**
     * Static, so one value is shared process-wide; it starts as null.
     */
    @Nullable public static BridgeEventProcessor instance;

    @VisibleForTesting
    public BridgeEventProcessor(@NonNull final BridgeHandler handler) {
        this.handler = handler;
    }

}
