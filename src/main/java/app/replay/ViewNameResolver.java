package app.replay;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

public final class ViewNameResolver {

    @NonNull
    public static String resolveViewName(@NonNull View view, String prefix) {
        Context context = view.getContext();
        int id = view.getId();
        // Use the resource entry name of the view id, else keep the given fallback
        if (!(((long) id) == 16777215 || ((long) id) == 0 || id == -1)) {
            try {
                prefix = context.getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException | NullPointerException e) {
            }
        }
        return prefix;
    }
}
