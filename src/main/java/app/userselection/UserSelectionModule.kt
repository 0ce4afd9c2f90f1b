/*
 * Turns a UserSelection destination into the picker's settings and wraps them in a Picker, which
 * can build either an activity intent or a fragment from those same settings. Picker is an inner
 * class, so its intent uses the module's context, while the fragment needs no context.
 */
package app.userselection

import android.content.Context
import app.navigation.FragmentProvider
import app.navigation.IntentProvider
import hr.vellenex.client.R
import hr.vellenex.core.zalretor.UserSelection
import hr.vellenex.userselection.UserSelectionActivity
import hr.vellenex.userselection.UserSelectionFragment
import hr.vellenex.userselection.UserSelectionSettings

/** Navigation of the user picker, shown as a screen of its own or inside another screen. */
class UserSelectionModule(private val context: Context) {

    fun createUserSelection(destination: UserSelection) = Picker(destination.toSettings())

    inner class Picker(private val settings: UserSelectionSettings) : IntentProvider, FragmentProvider {
        override fun getIntent() = UserSelectionActivity.createIntent(context, settings)

        override fun getFragment() = UserSelectionFragment.newInstance(settings)
    }

    /**
     * Copies each field across one to one. Only backButtonRes gets a default: the arrow_back
     * drawable when the destination leaves it null.
     */
    private fun UserSelection.toSettings() = UserSelectionSettings(
        resultKey = resultKey,
        programId = programId,
        monoSelection = monoSelection,
        titleEmoji = titleEmoji,
        title = title,
        subtitle = subtitle,
        backButtonRes = backButtonRes ?: R.drawable.arrow_back,
        selectAllButtonText = selectAllButtonText,
        userPreSelected = userPreSelected,
        skipButton = skipButton,
        hiddenUsers = hiddenUsers,
        largeGroupSelectionRulesWarning = largeGroupSelectionRulesWarning,
    )
}
