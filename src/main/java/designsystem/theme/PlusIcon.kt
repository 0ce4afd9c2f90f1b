package designsystem.theme

import designsystem.drawables.AppDrawables

/** The plus sign, the counterpart of Icon2.Minus. */
public data object PlusIcon : Icon2(drawableId = AppDrawables.plus)
