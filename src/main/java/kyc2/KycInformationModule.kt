/*
 * Wraps the KycInformation composable in a ComposableScreen, so navigation can show it from a
 * TextResource.
 */
package kyc2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.navigation.ComposableScreen
import app.navigation.TextResource
import kyc.composables.KycInformation as kycInformation

internal class KycInformationModule {


    fun createContent(parameters: TextResource): ComposableScreen {
        return KycInformationContent(parameters)
    }


   private class KycInformationContent(private val parameters: TextResource) : ComposableScreen {
       @Composable
       override fun Content(modifier: Modifier) {
            // The text is resolved during composition, on every call to Content.
            kycInformation(parameters.value(), modifier)
       }
   }
}
