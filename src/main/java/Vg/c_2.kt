package Vg

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier._q

/** Koin's ScopeRegistry companion under its shortened name: a() is the root scope qualifier. */
object c_2 {
    val e: c_2 get() = this

    fun a(): Qualifier = _q("_root_")
}
