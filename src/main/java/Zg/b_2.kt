package Zg

import org.koin.mp.KoinPlatformTools

/** Koin's KoinPlatformTools under its shortened name. */
object b_2 {
    /** KoinPlatformTools.defaultLazyMode() */
    fun b(): LazyThreadSafetyMode = KoinPlatformTools.defaultLazyMode()
}
