/*
 * Preconfigures EmojiCategorySelection for pot categories with a fixed emoji and no-category
 * label, so callers give only the request key and list.
 */
package app.pot2

import hr.vellenex.core.remotemodels.pot.PotCategory
import app.navigation.EmojiCategorySelection
import app.resources2.StringResources as Strings

class PotCategoryPicker(
    requestKey: String,
    categories: List<PotCategory>
) : EmojiCategorySelection(
    categories,
    "\u263a\ufe0f",
    Strings.noCategoryLabel,
    requestKey
)
