package app.pot2

import hr.vellenex.core.remotemodels.pot.PotCategory
import app.navigation.EmojiCategorySelection
import app.resources2.StringResources as Strings

/**
 * Named arguments stay in declaration order so the trailing positional requestKey stays valid.
 */
class PotCategoryPicker(
    requestKey: String,
    categories: List<PotCategory>
) : EmojiCategorySelection(
    categories = categories,
    defaultEmoji = "\u263a\ufe0f",
    noCatLabel = Strings.noCategoryLabel,
    requestKey
)
