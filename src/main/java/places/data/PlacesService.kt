package places.data

/** The places API's repository, under the name that the domain repository calls it by. */
typealias PlacesService = PlacesRepository
