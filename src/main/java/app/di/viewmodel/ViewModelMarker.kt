/*
 * Declares an empty generic marker class that is flagged deprecated.
 */
package app.di.viewmodel

@Deprecated("")
class ViewModelMarker<T> {}
