package app.replay

import android.content.Context

/**
 * CompatibilityGuard handles checking whether or not the app is compatible.
 */
class CompatibilityGuard {

    /**
     * Created once per guard and reused for every isSupported call.
     */
    private val checker = CompatibilityChecker()

    /**
     * Returns true if the app meets the compatibility requirements.
     */
    fun isSupported(context: Context) = checker?.isCompatible(context.applicationContext) ?: true
}
