@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package Rg

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module

/** Koin's Module and its members under their shortened names. */
typealias a_2 = Module

/** Module.indexPrimaryType */
fun Module.f(instanceFactory: InstanceFactory<*>) = indexPrimaryType(instanceFactory)

/** Module._createdAtStart */
fun Module.e(): Boolean = _createdAtStart

/** Module.prepareForCreationAtStart */
fun Module.h(instanceFactory: SingleInstanceFactory<*>) = prepareForCreationAtStart(instanceFactory)
