/*
 * Passes the gathering categories, a fixed emoji, the gathering title resource and the caller's
 * request key to EmojiCategorySelection.
 */
package app.categories

import app.navigation.EmojiCategorySelection
import app.resources2.StringResources
import hr.vellenex.core.remotemodels.activities.GatheringCategory

class GatheringCategoryPicker(requestKey: String, categories: List<GatheringCategory>) :
    EmojiCategorySelection(categories, "☺️", StringResources.gathering_category_title, requestKey)
