package address

import android.content.Context

/**
 * Holds the application context for address look-ups; BaseApplication initializes it once at
 * start-up.
 */
object AddressRepository {
    lateinit var context: Context
        private set

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }
}
