package wj

import designsystem.drawables.AppDrawables

/** The app's icons by name (the design system's drawables). */
enum class AppIcons(private val resId: Int) {
    Pencil(AppDrawables.edit),
    Trash(AppDrawables.trash);

    fun getResId(): Int = resId
}
