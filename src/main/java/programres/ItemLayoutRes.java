package programres;

import hr.vellenex.client.R;

/**
 * Resource ids of the layouts of this package, by name.
 */
public final class ItemLayoutRes {
    public static final int a = R.layout.activity_velda_rel;
    public static final int b = R.layout.bottom_sheet_velda_rel;
    public static final int c = R.layout.item_program_entity_check;
}
