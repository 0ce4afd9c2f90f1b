/*
 * Supplies the running device's SDK level to code that takes a BuildVersionProvider.
 */
package app.common

import android.os.Build

internal class DeviceBuildVersionProvider : BuildVersionProvider {
    override fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
