/*
 * Converts donations and recurring donation settings between the backend models and the app's
 * models in both directions. Every field is copied as is except the amount, which goes through
 * toPriceWithCents into the app and toPrice back out; a null amount stays null.
 */
package app.mapper

import hr.vellenex.core.remotemodels.donation.BackendDonation
import hr.vellenex.core.remotemodels.donation.BackendUserDonationSettings
import hr.vellenex.core.remotemodels.donation.Donation
import hr.vellenex.core.remotemodels.donation.UserDonationSettings
import hr.vellenex.core.remotemodels.toPrice
import hr.vellenex.core.remotemodels.toPriceWithCents

/** Server donation to the app's model: the amount comes back in cents. */
fun BackendDonation.toDonation() = Donation(
    charityId = charityId,
    donationType = donationType,
    donationOrigin = donationOrigin,
    donationAmount = donationAmount?.toPriceWithCents(),
    anonymousDonation = anonymousDonation,
    createdAt = createdAt,
)

fun Donation.toBackendDonation() = BackendDonation(
    charityId = charityId,
    donationType = donationType,
    donationOrigin = donationOrigin,
    donationAmount = donationAmount?.toPrice(),
    anonymousDonation = anonymousDonation,
    createdAt = createdAt,
)

/**
 * Unlike the donation mappers, settings carry an id, which is copied both ways.
 */
fun BackendUserDonationSettings.toUserDonationSettings() = UserDonationSettings(
    id = id,
    charityId = charityId,
    charityName = charityName,
    status = status,
    donationType = donationType,
    donationStartDate = donationStartDate,
    periodicity = periodicity,
    numDay = numDay,
    anonymousDonation = anonymousDonation,
    donationAmount = donationAmount?.toPriceWithCents(),
    boosterValue = boosterValue,
)

/**
 * The arguments are named, so their order here differs from toUserDonationSettings without effect.
 */
fun UserDonationSettings.toBackendUserDonationSettings() = BackendUserDonationSettings(
    charityId = charityId,
    charityName = charityName,
    status = status,
    id = id,
    donationType = donationType,
    donationStartDate = donationStartDate,
    periodicity = periodicity,
    numDay = numDay,
    anonymousDonation = anonymousDonation,
    donationAmount = donationAmount?.toPrice(),
    boosterValue = boosterValue,
)
