package designsystem.theme

import designsystem.drawables.AppDrawables

/** The plus sign, the counterpart of Icon2.Minus; its painter is Icon2's. */
public data object PlusIcon : Icon2(drawableId = AppDrawables.plus)
