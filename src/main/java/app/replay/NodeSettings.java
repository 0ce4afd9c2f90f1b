/*
 * Immutable pair of a SystemInstantiable config and a ConfigProvider source, both required to be
 * non-null when constructed.
 */
package app.replay;

import androidx.annotation.NonNull;

public final class NodeSettings {
    @NonNull
    public final SystemInstantiable config;
    @NonNull
    public final ConfigProvider source;

    public NodeSettings(@NonNull SystemInstantiable config, @NonNull ConfigProvider source) {
        this.config = config;
        this.source = source;
    }
}
