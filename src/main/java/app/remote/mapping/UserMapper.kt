package app.remote.mapping

import hr.vellenex.core.remotemodels.BackendUser
import hr.vellenex.core.remotemodels.User

/**
 * Several fields are renamed: birthday to birthdate, companies to teams, cgps to programs, and
 * xPayEnable to enableXPay. A null mealVoucher stays null.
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
    birthdate = birthday,
    cardAvailable = cardAvailable,
    mealVoucher = mealVoucher?.toMealVoucher(),
    accountUuid = accountUUID,
    enableXPay = xPayEnable,
    teams = companies,
    programs = cgps,
    hasAnonymousCard = hasAnonymousCard
)
