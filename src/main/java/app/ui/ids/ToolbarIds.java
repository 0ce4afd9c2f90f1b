/*
 * Holds four literal view ids in reassignable static ints; id7f0a06c2 equals ViewIds.id7f0a06c2 by
 * value.
 */
package app.ui.ids;

/**
 * View resource ids.
 */
public final class ToolbarIds {
    
    public static int id7f0a0099 = 2131361945;
    
    public static int id7f0a0598 = 2131363224;
    
    public static int id7f0a06c2 = 2131363522;
    
    public static int id7f0a0778 = 2131363704;
}
