/*
 * Groups the content-related profile states; each one except ContentEmpty also implements
 * MapLoadingState.
 */
package app.profile.state

sealed interface Content: ProfileState{
    class ContentItem :  MapLoadingState, Content
    class ContentRefreshed :  MapLoadingState, Content
    class ContentEmpty :  Content
    class ContentDismissed :   MapLoadingState,Content
}
