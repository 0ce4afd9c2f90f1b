/*
 * Lists feed section kinds; each constant is read from and written as the snake_case string in its
 * SerialName.
 */
package hr.vellenex.core.remotemodels.home

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * By default, a string matching none of these SerialName values fails to decode because no
 * fallback constant exists.
 */
@Serializable
enum class FeedStruct {
  @SerialName("about_me")
  ABOUT_ME,

  @SerialName("today_celebrations")
  TODAY_CELEBRATIONS,

  @SerialName("highlight")
  HIGHLIGHT,

  @SerialName("activities_invited_to")
  ACTIVITIES_INVITED_TO,

  @SerialName("discover_almetix")
  DISCOVER_ALMETIX,

  @SerialName("month_celebrations")
  MONTH_CELEBRATIONS,

  @SerialName("public_activities")
  PUBLIC_ACTIVITIES,
}
