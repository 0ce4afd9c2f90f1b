/*
 * Builds, once at construction, a read-only list of the quick actions to offer, adding each action
 * only when its feature flag is enabled.
 */
package quickactions2

import app.common.FeatureHelper
import app.profile.BaseViewModel

class QuickActionList(featureHelper: FeatureHelper): BaseViewModel() {

    val actions = mutableListOf<QuickAction>().also { list ->
        if (featureHelper.isSendMoneyEnabled()) {
            list.add(QuickAction.SEND_MONEY)
            list.add(QuickAction.ASK_MONEY)
        }
        if (featureHelper.isPraiseEnabled()) list.add(QuickAction.PRAISE)
        if (featureHelper.isPotEnabled()) list.add(QuickAction.POT)
        if (featureHelper.isGatheringEnabled()) list.add(QuickAction.GATHERING)
    }.toList()

}
