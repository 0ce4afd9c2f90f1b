/*
 * A singleton (UserNeoFeatures) -> Boolean predicate that returns shouldMigrateCurrencyWallet()
 * for the given features, unchanged.
 */
package hr.vellenex.feature.card.list

import hr.vellenex.core.remotemodels.feature.UserNeoFeatures

internal object NeoFeatureCheckLambda : Function1<UserNeoFeatures, Boolean> {
    override fun invoke(userNeoFeatures: UserNeoFeatures): Boolean {
        return userNeoFeatures.shouldMigrateCurrencyWallet()
    }
}
