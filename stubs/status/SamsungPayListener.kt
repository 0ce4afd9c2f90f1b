// Stand-in for the Samsung Pay SDK (not served): the answer to a status or wallet-data request.
package status

import android.os.Bundle

interface SamsungPayListener {
    fun onSuccess(status: Int, bundle: Bundle)
    fun onFailure(errorCode: Int, bundle: Bundle)
}
