/*
 * Boolean feature-flag store backed by the preferences file "cs_feature_flags". saveFlags writes
 * each entry's key and boolean value through one editor and commits them with apply(). createFlag
 * reads one key back through getBoolean, which yields false for a missing or non-boolean value and
 * logs a warning in the non-boolean case.
 */
package app.replay;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import java.util.List;

import app.replay.FlagConfig.FlagEntry;
import app.replay.Logger;

public final class FeatureFlagStore extends BaseFlagStore implements Hook {
    @NonNull
    public final Logger logger = new Logger(FeatureFlagStore.class.getCanonicalName());

    public FeatureFlagStore(@NonNull Context context) {
        super(context, "cs_feature_flags");
    }

    public void saveFlags(@NonNull final List<FlagEntry> flags) {
        // The consumer only hands the editor to writeFlagsTo and is invoked right away, exactly
        // once.
        Consumer consumer = new Consumer() {

            @Override
            public final void accept(Object obj) {
                FeatureFlagStore.writeFlagsTo(flags, (SharedPreferences.Editor) obj);
            }
        };
        // All puts share one editor, so the whole list lands with a single apply(), which updates
        // memory at once and writes to disk in the background.
        SharedPreferences.Editor editor = prefs.edit();
        consumer.accept(editor);
        editor.apply();
    }

    public static void writeFlagsTo(@NonNull List<FlagEntry> flags, @NonNull SharedPreferences.Editor editor) {
        // Entries are written in list order, so a repeated key keeps the value of its last entry.
        for (FlagEntry flag : flags) {
            editor.putBoolean(flag.key, flag.value);
        }
    }

    @NonNull
    public Flag createDefault() {
        return new DefaultFlag();
    }

    @NonNull
    public Flag createFlag(@NonNull String key) {
        return new StoredFlag(key, getBoolean(key));
    }

    public boolean getBoolean(@NonNull String key) {
        // A missing key gives null here, so the result stays false without any logging.
        Object rawValue = prefs.getAll().get(key);
        boolean result = false;
        if (rawValue != null) {
            try {
                // A value stored under another type, such as a string, throws on this cast and
                // falls back to false.
                result = ((Boolean) rawValue).booleanValue();
            } catch (ClassCastException e) {
                this.logger.warnWithThrowable(e, "Only boolean values should be stored in this file, The value of %s key is not boolean", key);
            }
        }
        return result;
    }
}
