package app.ui.ids;

/**
 * Drawable resource ids.
 */
public final class ProgressDrawableIds {
    
    /**
     * Not final, so readers get the current value, which any code may have reassigned.
     */
    public static int drawableId = 2131231192;
}
