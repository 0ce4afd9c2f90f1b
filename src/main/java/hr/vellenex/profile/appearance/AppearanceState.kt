/*
 * Events the appearance screen reacts to; only a saved change exists.
 */
package hr.vellenex.profile.appearance

sealed interface AppearanceState {
    class SavedState: AppearanceState
}
