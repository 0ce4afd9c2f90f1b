/*
 * Seven roles, from participant and invitee to organizer, celebrated and celebrant.
 */
package app.socialactivity

enum class ActivityRole {
    PARTICIPANT, INTERESTED, NOT_INTERESTED, ORGANIZER, CELEBRATED, CELEBRANT, INVITEE
}
