package theme

import hr.vellenex.client.R

/** Theme colours read by the base activities. */
object ColorRes {
    const val error = R.color.error
}
