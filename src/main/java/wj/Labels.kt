package wj

import messaging.R

/** The conversation's subtitle after its members' names, or for a survey or a channel. */
enum class Labels(val resId: Int) {
    Member(R.string.messaging_subtitle_member),
    Members(R.string.messaging_subtitle_members),
    Survey(R.string.messaging_subtitle_survey),
    Channel(R.string.messaging_subtitle_channel),
}
