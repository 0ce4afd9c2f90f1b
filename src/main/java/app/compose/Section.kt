package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** A form section (the support request's): its title, then its fields, one under another. */
@Composable
fun Section(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
    title()
    content()
}
