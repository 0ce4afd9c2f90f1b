package Mg

import org.koin.core.context.GlobalContext

/** Koin's GlobalContext under its shortened name. */
typealias b_2 = GlobalContext
