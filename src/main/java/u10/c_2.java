package u10;

import hr.vellenex.client.R;

/**
 * Resource ids of the layouts of this package, by name.
 */
public final class c_2 {
    public static final int a = R.layout.activity_go_renri_vex_explanation;
    public static final int b = R.layout.activity_go_renri_vex_result;
    public static final int e = R.layout.activity_select_wallet;
    public static final int l = R.layout.item_wallet;
}
