package app.ui.ids;

/**
 * Layout resource ids.
 */
public final class DialogLayoutIds {
    
    /**
     * Not final, so it is read at run time and not inlined as a compile-time constant.
     */
    public static int layoutId = 2131558444;
}
