package app.di.owners

import android.content.ComponentCallbacks
import Eg.a
import Lg.a
import Lg.b
import Lg.d

/**
 * Branch order matters: the first matching receiver type decides which scope is returned.
 */
fun ComponentCallbacks.getKoinScope(): Wg.a_2 {
    return when (this) {
        is Eg.a_2 -> this.a()
        is Lg.b_2 -> this.a()
        is Lg.a_2 -> this.getKoin().d().b()
        else -> Mg.b_2.get().d().b()
    }
}
