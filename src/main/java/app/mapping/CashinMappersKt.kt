/*
 * Converts a cash-in record between the Cashin model and its BackendCashin form, in both
 * directions. Every field is copied by name unchanged except donationAmount, which passes through
 * toPrice on the way out and toPriceWithCents on the way back.
 */
package app.mapping

import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents
import hr.vellenex.core.remotemodels.cashin.BackendCashin
import hr.vellenex.core.remotemodels.cashin.Cashin

/**
 * A null donationAmount stays null; otherwise it is converted with toPrice, so a round trip keeps
 * the amount only if toPriceWithCents undoes toPrice.
 */
fun Cashin.toBackendCashin(): BackendCashin =
    BackendCashin(
        id = id,
        contributorId = contributorId,
        userId = userId,
        walletId = walletId,
        cardId = cardId,
        message = message,
        donationAmount = donationAmount?.toPrice(),
        cvv = cvv,
        deviceChannel = deviceChannel,
        urlAccept = urlAccept,
        urlDecline = urlDecline,
        urlPending = urlPending,
        urlException = urlException,
        urlCancel = urlCancel,
        status = status,
        urlForward = urlForward,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )

/**
 * Mirrors toBackendCashin; the null-safe call leaves a missing donationAmount null instead of
 * converting it.
 */
fun BackendCashin.toCashin(): Cashin =
    Cashin(
        id = id,
        contributorId = contributorId,
        userId = userId,
        walletId = walletId,
        cardId = cardId,
        message = message,
        donationAmount = donationAmount?.toPriceWithCents(),
        cvv = cvv,
        deviceChannel = deviceChannel,
        urlAccept = urlAccept,
        urlDecline = urlDecline,
        urlPending = urlPending,
        urlException = urlException,
        urlCancel = urlCancel,
        status = status,
        urlForward = urlForward,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )
