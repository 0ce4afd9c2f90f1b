/*
 * Turns a DisplayableUser's raw name fields into capitalized display strings, a combined job and
 * department line, and a two-letter initials string, which is handed to the avatar loader. Most
 * functions go through capitalizeWord, which lowercases text and titlecases its first character.
 * fullName joins the raw parts, and formattedFullName then capitalizes them again word by word.
 */
package app.userformat

import app.analytics.loadImage
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import hr.vellenex.widget.view.superellipse.SuperEllipseImageView

fun DisplayableUser.formattedFirstName(): String = capitalizeWord(firstName)

fun DisplayableUser.formattedLastName(): String = capitalizeWord(lastName)

fun DisplayableUser.formattedFullName(): String {
    // Example: "anna-MARIE smith" is lowercased and capitalized per space to "Anna-marie Smith".
    // The hyphen split then titlecases each part, giving "Anna-Marie Smith".
    val nameParts = fullName().lowercase().split(" ")
    val capitalizedParts = nameParts.map { part -> capitalizeWord(part) }

    return capitalizedParts
        .joinToString(" ")
        .split("-")
        .joinToString("-") { it.replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase() else char.toString() }}
}

fun DisplayableUser.formattedJobTitle(): String? {
    val hasJobTitle = jobTitle.isNullOrBlank().not()
    val hasDepartment = department.isNullOrBlank().not()

    return when {
        // Blank values count as absent; both present gives a line such as "Engineer - Support".
        hasJobTitle && hasDepartment -> listOf(jobTitle, department).joinToString(" - ")
        hasJobTitle -> jobTitle
        hasDepartment -> department
        else -> null
    }
}

/** The names that callers format a user's full name and job title under. */
fun DisplayableUser.formatFullName(): String = formattedFullName()

@JvmName("formatFullNameOf")
fun formatFullName(user: DisplayableUser): String = user.formattedFullName()

fun DisplayableUser.formatJobTitle(): String? = formattedJobTitle()

fun DisplayableUser.fullName(): String {
    // the space is only added when both parts have visible text
    val separator = if (!firstName.isNullOrBlank() && !lastName.isNullOrBlank()) " " else ""
    return (firstName ?: "") + separator + (lastName ?: "")
}

fun capitalizeWord(name: String?): String = (name ?: "")
    .lowercase()
    .replaceFirstChar { char -> if (char.isLowerCase()) char.titlecase() else char.toString() }

/**
 * Keeps only the first word of each name. An empty name yields an empty part, so the result can
 * start or end with a space.
 */
fun DisplayableUser.shortDisplayName() = "${formattedFirstName().split(" ").firstOrNull()} ${formattedLastName().split(" ").firstOrNull()}"

/**
 * Empty words give no character and are dropped by mapNotNull, so " Smith" yields "S" and "Anna
 * Smith" yields "AS".
 */
fun DisplayableUser.initials() = this.shortDisplayName()
    .split(" ")
    .mapNotNull { word -> word.replaceFirstChar { char -> char.uppercaseChar() }.firstOrNull() }
    .take(2)
    .joinToString("")

fun SuperEllipseImageView.showInitialsAvatar(user: DisplayableUser, size: Int) {
    loadImage(user.avatarUrl, size, user.initials())
}
