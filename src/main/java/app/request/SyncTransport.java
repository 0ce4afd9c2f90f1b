/*
 * Declares a transport that keeps listeners, exposes an access token that may be null, sends a
 * command with an action and may throw IOException, and asks for a token as a Play services Task.
 */
package app.request;

import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public interface SyncTransport {

    public interface Listener {
    }

    void addListener(Listener listener);

    @Nullable
    String getAccessToken();

    void sendCommand(@NonNull String command, @NonNull String action) throws IOException;

    @NonNull
    Task<String> requestToken();
}
