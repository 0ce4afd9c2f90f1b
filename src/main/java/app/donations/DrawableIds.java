package app.donations;

/**
 * Drawable resource ids.
 */
public final class DrawableIds {
    
    /**
     * Not final, so the value is read at run time rather than inlined as a compile-time constant,
     * and any code can reassign it.
     */
    public static int drawableId = 2131231132;
}
