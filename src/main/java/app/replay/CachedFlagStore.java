/*
 * Flag store over a preferences file named by the caller. Missing keys become a FallbackFlag by
 * default, and keys are encoded through PrefsStore.toKey.
 */
package app.replay;

import android.content.Context;

import androidx.annotation.NonNull;

public final class CachedFlagStore extends BaseFlagStore<Flag> {
    public CachedFlagStore(@NonNull Context context, @NonNull String prefName) {
        super(context, prefName);
    }

    @NonNull
    public Flag createDefault() {
        return new FallbackFlag();
    }

    @NonNull
    public String encodeKey(@NonNull String key) {
        return PrefsStore.toKey(key);
    }

    public Flag createFlag(@NonNull String key) {
        Flag.FlagValue flagValue;
        Object rawValue = prefs.getAll().get(key);
        // A stored value of any type is kept under tag 0, while a key absent from the file gets
        // tag 1 with false.
        if (rawValue != null) {
            flagValue = new Flag.FlagValue(0, rawValue);
        } else {
            flagValue = new Flag.FlagValue(1, false);
        }
        return new Flag(key, flagValue);
    }
}
