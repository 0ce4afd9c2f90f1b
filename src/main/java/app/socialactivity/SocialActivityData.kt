/*
 * Converts a possibly null SocialActivity into SocialActivityData by mapping its fields across.
 */
package app.socialactivity

import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.activities.SocialActivityData

/**
 * A null receiver yields SocialActivityData() with its default values. For a non-null receiver,
 * website is stored under the name weblink.
 */
fun SocialActivity?.toData(): SocialActivityData {
    // Category always resolves as a gathering category here, whatever the represented type.
    return if (this != null) SocialActivityData(
        id = this.id,
        category = this.category.parseGatheringCategory(),
        name = this.name,
        bannerUrl = this.bannerUrl,
        description = this.description,
        address = this.address,
        startTime = this.startTime,
        endTime = this.endTime,
        isPrivate = this.isPrivate,
        weblink = this.website,
        capacity = capacity
    ) else
        SocialActivityData()
}
