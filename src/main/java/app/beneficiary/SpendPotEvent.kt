/*
 * Marker type for spend-pot events; concrete events are nested in SpendPotEvents.
 */
package app.beneficiary

interface SpendPotEvent : SpendPotEvents
