/*
 * Navigation targets for celebrating an event or a social activity. Each builds a
 * CelebrationIdentifier from its id and a CelebratedObject kind, and can optionally carry the
 * source object.
 */
package app.navigation

import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.event.CelebratedObject
import hr.vellenex.core.remotemodels.event.CelebrationIdentifier
import hr.vellenex.core.remotemodels.event.Event

sealed class CelebrationTarget(val identifier: CelebrationIdentifier) : NavDestination {
  data class CelebrateEvent(val eventId: String) :
      CelebrationTarget(CelebrationIdentifier(eventId, CelebratedObject.EVENT)) {

    /** Source event, not part of equals, hashCode or toString */
    var event: Event? = null
      private set

    /**
     * The id is the only data-class property, so targets with the same id are equal whether or not
     * the object was supplied.
     */
    constructor(event: Event) : this(event.id) {
      this.event = event
    }
  }

  data class CelebrateActivity(val activityId: String) :
      CelebrationTarget(CelebrationIdentifier(activityId, CelebratedObject.ACTIVITY)) {

    /** Source activity, not part of equals, hashCode or toString */
    var activity: SocialActivity? = null
      private set

    constructor(socialActivity: SocialActivity) : this(socialActivity.id) {
      this.activity = socialActivity
    }
  }
}
