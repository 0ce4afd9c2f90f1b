package app.remote.mapping

import hr.vellenex.core.remotemodels.BackendUser
import hr.vellenex.core.remotemodels.User

/**
 * A null mealVoucher stays null.
 */
fun BackendUser.toUser() = User(
    id = id,
    email = email,
    uuid = uuid,
    phoneNumber = phoneNumber,
    firstName = firstName,
    lastName = lastName,
    avatarPicture = avatarPicture,
    jobTitle = jobTitle,
    nickname = nickname,
    title = title,
    birthday = birthday,
    lunchrCardAvailable = lunchrCardAvailable,
    mealVoucher = mealVoucher?.toMealVoucher(),
    accountUUID = accountUUID,
    xPayEnable = xPayEnable,
    companies = companies,
    cgps = cgps,
    hasAnonymousCard = hasAnonymousCard
)
