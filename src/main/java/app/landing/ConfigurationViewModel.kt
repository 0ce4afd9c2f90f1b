/*
 * Exposes the configuration's recover and discover URLs as flows; each emits null whenever the
 * configuration or its urls is null.
 */
package app.landing

import app.profile.BaseViewModel
import kotlinx.coroutines.flow.map
import app.wallet3.ConfigurationRepository

class ConfigurationViewModel(configurationRepository: ConfigurationRepository) : BaseViewModel() {

  val recoverUrlFlow = configurationRepository.configurationFlow
    .map {
      it?.urls?.recover
    }
  val discoverUrlFlow = configurationRepository.configurationFlow
    .map {
      it?.urls?.discover
    }
}
