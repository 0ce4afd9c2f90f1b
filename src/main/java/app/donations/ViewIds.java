package app.donations;

/**
 * View resource ids.
 */
public final class ViewIds {
    
    /**
     * These fields are public and not final, so any code can overwrite them at run time. Readers
     * see the current value, not the value written here.
     */
    public static int id7f0a022e = 2131362350;
    public static int id7f0a05b2 = 2131363250;
    
    public static int id7f0a0237 = 2131362359;
    public static int id7f0a05b3 = 2131363251;
    
    public static int id7f0a0238 = 2131362360;
    public static int id7f0a05b4 = 2131363252;
    
    public static int id7f0a0239 = 2131362361;
    public static int id7f0a05b5 = 2131363253;
    
    public static int id7f0a0250 = 2131362384;
    public static int id7f0a05b9 = 2131363257;
    
    public static int id7f0a028a = 2131362442;
    public static int id7f0a05ba = 2131363258;
    
    public static int id7f0a028b = 2131362443;
    public static int id7f0a05bb = 2131363259;
    
    public static int id7f0a02a5 = 2131362469;
    public static int id7f0a061e = 2131363358;
    
    public static int id7f0a02a6 = 2131362470;
    public static int id7f0a061f = 2131363359;
    
    public static int id7f0a02b0 = 2131362480;
    public static int id7f0a0620 = 2131363360;
    
    public static int id7f0a02b1 = 2131362481;
    public static int id7f0a0621 = 2131363361;
    
    public static int id7f0a02b2 = 2131362482;
    public static int id7f0a0631 = 2131363377;
    
    public static int id7f0a02d2 = 2131362514;
    public static int id7f0a0632 = 2131363378;
    
    public static int id7f0a02d3 = 2131362515;
    public static int id7f0a0633 = 2131363379;
    
    public static int id7f0a02d4 = 2131362516;
    public static int id7f0a063f = 2131363391;
    
    public static int id7f0a02d5 = 2131362517;
    public static int id7f0a0640 = 2131363392;
    
    public static int id7f0a02d6 = 2131362518;
    public static int id7f0a0641 = 2131363393;
    
    public static int id7f0a02d7 = 2131362519;
    public static int id7f0a0642 = 2131363394;
    
    public static int id7f0a02d8 = 2131362520;
    public static int id7f0a0643 = 2131363395;
    
    public static int id7f0a02d9 = 2131362521;
    public static int id7f0a065b = 2131363419;
    
    public static int id7f0a02f0 = 2131362544;
    public static int id7f0a067f = 2131363455;
    
    public static int id7f0a034b = 2131362635;
    public static int id7f0a0693 = 2131363475;
    
    public static int id7f0a0351 = 2131362641;
    public static int id7f0a0694 = 2131363476;
    
    public static int id7f0a036e = 2131362670;
    public static int id7f0a0695 = 2131363477;
    
    public static int id7f0a0381 = 2131362689;
    public static int id7f0a0696 = 2131363478;
    
    public static int id7f0a03dc = 2131362780;
    public static int id7f0a0697 = 2131363479;
    
    /**
     * Blank lines only group the fields visually. No field depends on another, and the groups
     * carry no meaning in the code.
     */
    public static int id7f0a006f = 2131361903;
    public static int id7f0a03dd = 2131362781;
    public static int id7f0a0698 = 2131363480;
    
    public static int id7f0a0070 = 2131361904;
    public static int id7f0a03df = 2131362783;
    public static int id7f0a0699 = 2131363481;
    
    public static int id7f0a007e = 2131361918;
    public static int id7f0a03e1 = 2131362785;
    public static int id7f0a069a = 2131363482;
    
    public static int id7f0a007f = 2131361919;
    public static int id7f0a03e3 = 2131362787;
    public static int id7f0a069b = 2131363483;
    
    public static int id7f0a0080 = 2131361920;
    public static int id7f0a03e4 = 2131362788;
    public static int id7f0a069c = 2131363484;
    
    public static int id7f0a00b6 = 2131361974;
    public static int id7f0a03e5 = 2131362789;
    public static int id7f0a069d = 2131363485;
    
    public static int id7f0a00bc = 2131361980;
    public static int id7f0a03e6 = 2131362790;
    /**
     * ToolbarIds.id7f0a06c2 holds the same value, but it is a separate mutable field. Reassigning
     * one leaves the other unchanged.
     */
    public static int id7f0a06c2 = 2131363522;
    
    public static int id7f0a00de = 2131362014;
    public static int id7f0a03fd = 2131362813;
    public static int id7f0a06c6 = 2131363526;
    
    public static int id7f0a00e2 = 2131362018;
    public static int id7f0a03fe = 2131362814;
    public static int id7f0a06cb = 2131363531;
    
    public static int id7f0a0105 = 2131362053;
    public static int id7f0a03ff = 2131362815;
    public static int id7f0a072c = 2131363628;
    
    public static int id7f0a0106 = 2131362054;
    public static int id7f0a0430 = 2131362864;
    public static int id7f0a0732 = 2131363634;
    
    public static int id7f0a0107 = 2131362055;
    public static int id7f0a0431 = 2131362865;
    public static int id7f0a0733 = 2131363635;
    
    public static int id7f0a0108 = 2131362056;
    public static int id7f0a043e = 2131362878;
    public static int id7f0a0734 = 2131363636;
    
    public static int id7f0a0109 = 2131362057;
    public static int id7f0a046e = 2131362926;
    public static int id7f0a0787 = 2131363719;
    
    public static int id7f0a010a = 2131362058;
    public static int id7f0a0476 = 2131362934;
    
    public static int id7f0a0112 = 2131362066;
    public static int id7f0a04a7 = 2131362983;
    
    public static int id7f0a0114 = 2131362068;
    public static int id7f0a04a8 = 2131362984;
    
    public static int id7f0a0136 = 2131362102;
    public static int id7f0a04a9 = 2131362985;
    
    public static int id7f0a0137 = 2131362103;
    public static int id7f0a04aa = 2131362986;
    
    public static int id7f0a0138 = 2131362104;
    public static int id7f0a04ab = 2131362987;
    
    public static int id7f0a0148 = 2131362120;
    public static int id7f0a04c6 = 2131363014;
    
    public static int id7f0a01a9 = 2131362217;
    public static int id7f0a04d5 = 2131363029;
    
    public static int id7f0a01b6 = 2131362230;
    public static int id7f0a0565 = 2131363173;
    
    public static int id7f0a01be = 2131362238;
    public static int id7f0a0566 = 2131363174;
    
    public static int id7f0a01bf = 2131362239;
    public static int id7f0a058f = 2131363215;
    
    public static int id7f0a01c1 = 2131362241;
    public static int id7f0a05b1 = 2131363249;
}
