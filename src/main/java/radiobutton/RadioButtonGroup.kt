package radiobutton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Компонент для отображения списка радиокнопок.
 *
 * Используется для выбора одного значения из списка вариантов.
 *
 * Пример использования:
 * ```
 * RadioButtonGroup(
 *     entries = listOf("A", "B", "C"),
 *     selectedIndex = 0,
 *     size = RadioButtonSize.Small,
 *     enabled = true,
 *     onClick = { index -> },
 * )
 * ```
 *
 * @param entries список элементов.
 * @param selectedIndex индекс выбранного элемента.
 * @param onClick действие при выборе элемента.
 * @param size размер радиокнопки.
 * @param enabled доступность радиокнопки.
 * @param spacing расстояние между элементами.
 */
@Composable
fun RadioButtonGroup(
    entries: List<String>,
    selectedIndex: Int?,
    size: RadioButtonSize,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    spacing: Dp = 4.dp,
    onClick: (index: Int) -> Unit,
) {
    // spacedBy adds the gap only between rows, so three entries with the default 4dp get 8dp in
    // total.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(spacing)) {
        // A null or out-of-range selectedIndex selects no row. Rows with the same text are still
        // told apart, because onClick reports the position, not the text.
        entries.forEachIndexed { index, entries ->
            RadioButtonGroupItem(
                selected = selectedIndex == index,
                text = entries,
                modifier = Modifier.fillMaxWidth(),
                size = size,
                enabled = enabled,
                onClick = { onClick.invoke(index) },
            )
        }
    }
}
