package app.di14

import app.wallet3.CardRepositoryImpl
import app.wallet3.CardService
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.bind

/**
 * Adds `CardService` as a secondary type of the [CardRepositoryImpl] definition,
 * so that injecting `CardService` resolves to that definition.
 */
internal val ListBindingDefinition: Function1<BeanDefinition<CardRepositoryImpl>, Unit> = {
  it.bind<CardService>()
}
