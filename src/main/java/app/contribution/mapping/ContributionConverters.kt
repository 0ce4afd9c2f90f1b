package app.contribution.mapping

import hr.vellenex.core.remotemodels.contribution.BackendContribution
import hr.vellenex.core.remotemodels.contribution.Contribution
import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents

/**
 * Fields are copied one to one. Null amounts stay null.
 * Amounts go through toPrice here, while toContribution uses toPriceWithCents, so a change to
 * either amount helper must be mirrored in the other direction.
 */
fun Contribution.toBackendContribution() =
    BackendContribution(
        id = this.id,
        contributorId = this.contributorId,
        potId = this.potId,
        cardId = this.cardId,
        walletId = this.walletId,
        donationAmount = this.donationAmount?.toPrice(),
        pendingDonationAmount = this.pendingDonationAmount?.toPrice(),
        amountHidden = this.amountHidden,
        hidden = this.hidden,

        cvv = this.cvv,
        deviceChannel = this.deviceChannel,

        urlAccept = this.urlAccept,
        urlDecline = this.urlDecline,
        urlPending = this.urlPending,
        urlException = this.urlException,
        urlCancel = this.urlCancel,
        urlForward = this.urlForward,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        status = this.status
    )

/**
 * Inverse of toBackendContribution: non-null amounts pass through
 * toPriceWithCents.
 */
fun BackendContribution.toContribution() =
    Contribution(
        id = this.id,
        contributorId = this.contributorId,
        potId = this.potId,
        cardId = this.cardId,
        walletId = this.walletId,
        donationAmount = this.donationAmount?.toPriceWithCents(),
        pendingDonationAmount = this.pendingDonationAmount?.toPriceWithCents(),
        amountHidden = this.amountHidden,
        hidden = this.hidden,

        cvv = this.cvv,
        deviceChannel = this.deviceChannel,

        urlAccept = this.urlAccept,
        urlDecline = this.urlDecline,
        urlPending = this.urlPending,
        urlException = this.urlException,
        urlCancel = this.urlCancel,
        urlForward = this.urlForward,
        createdAt = this.createdAt,
        updatedAt = this.updatedAt,
        status = this.status
    )
