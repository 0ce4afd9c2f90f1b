package app.socialactivity

import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.activities.SocialActivityData

/**
 * A null receiver yields SocialActivityData() with its defaults, so callers never get null.
 */
fun SocialActivity?.toData(): SocialActivityData {
    // Category always resolves through fromKey here, whatever the represented type.
    return if (this != null) SocialActivityData(
        id = this.id,
        category = SocialActivityCategory.fromKey(this.category),
        title = this.name,
        coverImageUrl = this.bannerUrl,
        description = this.description,
        location = this.address,
        startTime = this.startTime,
        endTime = this.endTime,
        isPrivate = this.isPrivate,
        website = this.website,
        capacity = capacity
    ) else
        SocialActivityData()
}
