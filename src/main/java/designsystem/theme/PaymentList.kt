package designsystem.theme

import designsystem.drawables.AppDrawables

/** A list of payments, the wallet's credit action beside Icon2.CardUse. */
public data object PaymentList : Icon2(drawableId = AppDrawables.paymentList)
