package qualifier

/** Koin's qualifier types and functions under a shortened package. */
typealias Qualifier = org.koin.core.qualifier.Qualifier
typealias NamedQualifier = org.koin.core.qualifier.StringQualifier

object QualifierFactory {
    fun named(name: String): NamedQualifier = org.koin.core.qualifier.named(name)

    fun create(value: String): NamedQualifier = org.koin.core.qualifier._q(value)
}
