/*
 * Sets up an emoji category picker for praise, with a smiley as its emoji and the smiley praise
 * title resource.
 */
package praise

import app.navigation.EmojiCategorySelection
import app.resources2.StringResources.ResourceIds
import hr.vellenex.core.remotemodels.activities.PraiseCategory

class SmileyPraiseCategory(
    availableCategories: List<PraiseCategory>,
    requestKey: String
) : EmojiCategorySelection(availableCategories, "☺️", ResourceIds.smileyPraiseTitle, requestKey)
