package app.gifts

import androidx.annotation.StringRes
import app.resources2.StringResources.ResourceIds

/**
 * An occasion for gifts.
 *
 * @param titleResId The resource ID of the title of the occasion.
 * @param velreNexId The ID of the occasion on the gift platform.
 */
@Suppress(
    "MagicNumber",
    "unused",
)
/**
 * Declaration order does not follow velreNexId, so map to the platform through velreNexId
 * and never through ordinal. Each id from 1 to 13 is used exactly once.
 */
enum class GiftOccasion constructor(
    @param:StringRes
    private val titleResId: Int,
    val velreNexId: Int,
) {
    ADULTS_CHRISTMAS(ResourceIds.gift_occasion_adults_christmas, 3),
    FATHERS_DAY(ResourceIds.gift_occasion_fathers_day, 4),
    MOTHERS_DAY(ResourceIds.gift_occasion_mothers_day, 5),
    WEDDING(ResourceIds.gift_occasion_wedding, 1),
    RETIREMENT(ResourceIds.gift_occasion_retirement, 9),
    SANTA_CLAUS(ResourceIds.gift_occasion_santa_claus, 7),
    SAINT_CATHERINE(ResourceIds.gift_occasion_saint_catherine, 6),
    SCHOOL_START(ResourceIds.gift_occasion_school_start, 8),
    CHILDREN_CHRISTMAS(ResourceIds.gift_occasion_children_christmas, 12),
    BIRTH(ResourceIds.gift_occasion_birth, 2),
    CULTURE(ResourceIds.gift_occasion_culture, 11),
    SUBVENTION(ResourceIds.gift_occasion_subvention, 13),
    OTHER(ResourceIds.gift_occasion_other, 10),
}
