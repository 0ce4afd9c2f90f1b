/*
 * Carries an SCA error as a UserFeaturesBase case for device activation.
 */
package app.wallet3

import hr.vellenex.core.errors.SCAError

data class DeviceActivationError(val scaError: SCAError) : UserFeaturesBase()
