/*
 * Builds program-selection navigation targets from the held context. A VeldaRel parameter becomes
 * a screen that can be opened as an activity or a fragment, and a fragment parameter becomes a
 * sheet provider. VeldaRelDestination keeps a reference back to the factory, so its intent is
 * built with the factory's context only when requested.
 */
package navigation2

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import app.navigation.FragmentParameter
import app.navigation.FragmentProvider
import app.navigation.TabScreen
import app.programselect.VeldaRelSheet
import program.selection.VeldaRelFragment
import hr.vellenex.core.zalretor.VeldaRel
import hr.vellenex.program.nav.VeldaRelSettings
import hr.vellenex.program.view.activty.VeldaRelActivity

class NavigationFactory(
    private val context: Context,
) {

    fun getContext(): Context = context

    fun toActivityDestination(parameter: VeldaRel): TabScreen {
        return VeldaRelDestination(
            parameter,
            this,
        )
    }

    fun toFragmentDestination(parameter: FragmentParameter): FragmentProvider {
        // The sheet is created lazily, each time the provider is invoked, rather than once here.
        return FragmentProvider {
            VeldaRelSheet.newInstance(
                parameter.requestKey,
                parameter.programs,
                parameter.selectedProgram,
            )
        }
    }

    class VeldaRelDestination(
        private val parameter: VeldaRel,
        private val factory: NavigationFactory,
    ) : TabScreen {

        /**
         * Settings are built once per destination from the request key and programs. The fragment
         * path reads the same fields directly.
         */
        private val settings = VeldaRelSettings(
            parameter.requestKey,
            parameter.programs,
        )

        override fun getIntent(): Intent {
            return VeldaRelActivity.createIntent(
                factory.getContext(),
                settings,
            )
        }

        override fun getFragment(): Fragment {
            return VeldaRelFragment.newInstance(
                parameter.requestKey,
                parameter.programs,
            )
        }
    }
}
