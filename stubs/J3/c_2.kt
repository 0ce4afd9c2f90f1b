// Stand-in for the Google Pay wallet entry point and its client options (play-services-wallet,
// not served), under the shortened names that the card selection module names: the options
// builder keeps the environment that it is given, and a client is made from the options.
package J3

import android.content.Context

object c_2 {

    /** Makes a payments client with [options]. */
    fun a(context: Context, options: a_2): b_2 = b_2(options)

    /** Client options: the environment the client runs against. */
    class a_2 private constructor(val environment: String) {

        /** Builds options; b sets the environment. */
        class a_3 {
            private var environment: String = ""

            fun b(environment: String): a_3 = apply { this.environment = environment }

            fun a(): a_2 = a_2(environment)
        }
    }
}
