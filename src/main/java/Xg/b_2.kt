package Xg

import org.koin.core.module.Module
import org.koin.dsl.ModuleDeclaration
import org.koin.dsl.module

/** Koin's `module {}` DSL under its shortened name. */
object b_2 {
    fun b(createdAtStart: Boolean = false, moduleDeclaration: ModuleDeclaration): Module =
        module(createdAtStart, moduleDeclaration)
}
