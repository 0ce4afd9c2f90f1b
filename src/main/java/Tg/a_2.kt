package Tg

import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder

/** Koin's ParametersHolder under its shortened name. */
typealias a_2 = ParametersHolder

/** ParametersHolder.elementAt(index, clazz) */
fun <T> ParametersHolder.b(index: Int, clazz: KClass<*>): T = elementAt(index, clazz)
