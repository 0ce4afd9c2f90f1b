/*
 * Marker for DetailContent shown as list rows, like ConfirmButtonContent.
 */
package hr.vellenex.event.common.detail

sealed interface DetailListItem : DetailContent
