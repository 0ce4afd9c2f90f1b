package user

import hr.vellenex.widget.helper.interfaces.CelebratedUserItem

/** The name that a mention shows: first and last name. */
fun formatDisplayName(user: CelebratedUserItem): String = user.displayLabel
