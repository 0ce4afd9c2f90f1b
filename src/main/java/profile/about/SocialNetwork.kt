/*
 * Names three social networks as a fixed set of enum constants.
 */
package profile.about

enum class SocialNetwork {
  FACEBOOK,
  TWITTER,
  INSTAGRAM,
}
