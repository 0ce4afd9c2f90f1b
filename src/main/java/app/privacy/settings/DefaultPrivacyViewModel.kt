/*
 * Supplies privacy URLs for the settings screen by turning the repository's configuration state
 * into a flow of PrivacyData. Null configurations are dropped. Each remaining configuration is
 * mapped into PrivacyData and passed on to the collector.
 */
package app.privacy.settings

import hr.vellenex.core.remotemodels.Configuration
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.wallet3.ConfigurationRepository

class DefaultPrivacyViewModel(
    configurationRepository: ConfigurationRepository
) : PrivacyViewModel() {

    /**
     * Built once per view model. Because of filterNotNull, collectors get nothing until the
     * repository holds a non-null configuration.
     */
    private val privacyDataFlow = ConfigurationPrivacyFlow(
        configurationFlow = configurationRepository.configurationState.filterNotNull()
    )

    override fun observePrivacyData(): Flow<PrivacyData> = privacyDataFlow

    // Maps each emitted configuration to the privacy URLs it holds.
    private class ConfigurationPrivacyFlow(
        private val configurationFlow: Flow<Configuration>
    ) : Flow<PrivacyData> {

        /**
         * Each call starts its own collection of the configuration flow, so two collectors
         * subscribe independently.
         */
        override suspend fun collect(collector: FlowCollector<PrivacyData>) {
            configurationFlow.collect(
                collector = ConfigurationPrivacyCollector(collector)
            )
        }

        private class ConfigurationPrivacyCollector(
            private val collector: FlowCollector<PrivacyData>
        ) : FlowCollector<Configuration> {

            /**
             * Emits once per configuration, even when the URLs match the previous ones.
             */
            override suspend fun emit(value: Configuration) {
                collector.emit(
                    PrivacyData(
                        cgps = value.urls.cgps,
                        tou = value.urls.termsOfUse,
                        legalNotice = value.urls.legalNotices
                    )
                )
            }
        }
    }
}
