package app.donations;

/**
 * Layout resource ids.
 */
public final class LayoutIds {
    
    /**
     * Each field is a plain mutable int, so it is not a constant expression. It cannot serve as a
     * switch case label.
     */
    public static int layout7f0d0020 = 2131558432;
    
    public static int layout7f0d0021 = 2131558433;
    
    public static int layout7f0d0023 = 2131558435;
    
    public static int layout7f0d003a = 2131558458;
    
    public static int layout7f0d003e = 2131558462;
    
    public static int layout7f0d01b0 = 2131558832;
    
    public static int layout7f0d01b1 = 2131558833;
    
    public static int layout7f0d01b2 = 2131558834;
    
    public static int layout7f0d01b3 = 2131558835;
    
    public static int layout7f0d01b4 = 2131558836;
    
    public static int layout7f0d032b = 2131559211;
    
    public static int layout7f0d0340 = 2131559232;
}
