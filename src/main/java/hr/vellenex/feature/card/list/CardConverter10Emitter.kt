/*
 * Forwards already parsed converter data to the view model as a ConverterSelected event.
 */
package hr.vellenex.feature.card.list

class CardConverter10Emitter(private val impl: SmartCardsViewModelImpl, private val parsed: CardConverterData) {
  suspend fun emit() {
    impl.events.emit(SmartCardsEvent.ConverterSelected(parsed))
  }
}
