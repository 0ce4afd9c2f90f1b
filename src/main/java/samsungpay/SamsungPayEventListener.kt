/*
 * Contract through which the add-card flow reports provisioning success or failure for a card.
 */
package samsungpay

import hr.vellenex.core.remotemodels.card.LunchrCard

interface SamsungPayEventListener {

    fun logSuccess(lunchrCard: LunchrCard)
    fun logFailure(reason: String, lunchrCard: LunchrCard)
}
