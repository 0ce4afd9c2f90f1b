package Ug

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

/** Koin's Qualifier and StringQualifier under their shortened names. */
typealias a_2 = Qualifier
typealias c_2 = StringQualifier

/** Koin's qualifier functions: c(name) is named(name). */
object b_2 {
    fun c(name: String): StringQualifier = named(name)
}
