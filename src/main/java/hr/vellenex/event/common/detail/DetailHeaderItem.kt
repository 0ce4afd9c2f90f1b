/*
 * Marker for DetailContent placed in the header, implemented by ActivityHeaderContent.
 */
package hr.vellenex.event.common.detail

sealed interface DetailHeaderItem : DetailContent
