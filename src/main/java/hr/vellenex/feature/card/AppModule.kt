package hr.vellenex.feature.card

import hr.vellenex.client.R

/**
 * View ids of the card screens' layouts, by name.
 */
object AppModule {
    val fragmentContainer: Int = R.id.fragmentContainer
}
