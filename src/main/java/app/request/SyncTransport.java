package app.request;

import app.tasks.LocationSettingsTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * getAccessToken may return null. requestToken is declared to return a non-null task.
 */
public interface SyncTransport {

    /**
     * Listener with no methods.
     */
    public interface Listener {
    }

    void addListener(Listener listener);

    @Nullable
    String getAccessToken();

    void sendCommand(@NonNull String command, @NonNull String action) throws IOException;

    @NonNull
    LocationSettingsTask<String> requestToken();
}
