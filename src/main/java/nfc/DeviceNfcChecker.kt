/*
 * Reports NFC as available when the system NFC service yields a default adapter, which shows the
 * device has NFC but not whether it is switched on. Any thrown exception counts as unavailable.
 */
package nfc

import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.NfcManager

class DeviceNfcChecker(private val context: Context) : NfcChecker {

    override fun isAvailable(): Boolean = try {
        val nfcManager = context.getSystemService(Context.NFC_SERVICE) as? NfcManager
        val adapter: NfcAdapter? = nfcManager?.defaultAdapter
        adapter != null
    } catch (exception: Exception) {
        false
    }
}
