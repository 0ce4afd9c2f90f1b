package Pg

import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory

/** Koin's instance factories under their shortened names. */
typealias a_2<T> = FactoryInstanceFactory<T>
typealias d_2<T> = SingleInstanceFactory<T>
