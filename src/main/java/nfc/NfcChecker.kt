/*
 * Declares the one availability check that DeviceNfcChecker answers from the system NFC service.
 */
package nfc

interface NfcChecker {

    fun isAvailable(): Boolean
}
