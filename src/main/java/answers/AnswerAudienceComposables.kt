/*
 * Renders a campaign's audience results as a scrolling column of items, with a full-width button
 * fixed over its bottom edge. Screen observes the view model's results LiveData and passes the
 * current list to ScreenContent. ScreenContent hands each item to QuestionAudienceItem, which
 * picks a composable by AudienceItem subtype. The button's click goes straight to the callback
 * given to showAnswersScreen.
 */
package answers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.StringResources
import answer.ui.AnswerDetail
import answer.ui.AnswerPickQuestion
import answer.ui.AnswerQuestionTitle
import answer.ui.AnswerScaleQuestion
import answer.ui.AnswersHeader
import answer.ui.AnswersSummary
import cta.ButtonSize
import cta.DSButton
import designsystem.theme.AppTheme
import designsystem.theme.DSTheme

/**
 * Draws one result row by AudienceItem subtype; the subtypes differ only in which fields they pass
 * and in their padding.
 */
@Composable
private fun QuestionAudienceItem(item: AudienceItem) {
    when (item) {
        is AudienceItem.Header -> {
            AnswersHeader(
                item.message,
                item.mate,
                modifier = Modifier.padding(top = 32.dp, start = 20.dp, end = 20.dp)
            )
            // The summary under the header is drawn only when descriptionMessage is non-null;
            // otherwise the header stands alone.
            item.descriptionMessage?.let {
                AnswersSummary(
                    it,
                    modifier = Modifier.padding(top = 24.dp, start = 20.dp, end = 20.dp)
                )
            }
        }

        is AudienceItem.AdminMessageFullScreen -> {
            // Same header as the Header case but with no padding, so it fills the space it is
            // given.
            AnswersHeader(item.message, item.mate)
        }

        is AudienceItem.QuestionItem -> {
            AnswerQuestionTitle(
                item.questionTitle,
                modifier = Modifier.padding(top = 32.dp)
            )
        }

        is AudienceItem.PickAnswerItem -> {
            // The mate is passed only for the selected choice (null otherwise); all three colours
            // come from the item's status.
            AnswerPickQuestion(
                item.label,
                item.percentChoice,
                item.status.textColor(),
                item.status.backgroundColor(),
                item.status.percentBackgroundColor(),
                item.mate.takeIf { item.isSelected },
                modifier = Modifier
                    .padding(top = 8.dp, start = 20.dp, end = 20.dp)
                    .fillMaxWidth()
            )
        }

        is AudienceItem.ScaleAnswerItem -> {
            AnswerScaleQuestion(
                item.minScale,
                item.maxScale,
                item.labelStart,
                item.labelEnd,
                item.audienceValue,
                item.userValue,
                modifier = Modifier.padding(horizontal = 20.dp)
            )
        }

        is AudienceItem.AnswerDetail -> {
            AnswerDetail(
                item.totalAnswer,
                item.skipped,
                modifier = Modifier.padding(top = 16.dp, start = 20.dp, end = 20.dp)
            )
        }
    }
}

@Composable
private fun Screen(
    viewModel: CampaignResultsViewModel,
    onClick: () -> Unit
) {
    // observeAsState starts from an empty list, so until the LiveData emits, the column is empty
    // and only the button shows.
    ScreenContent(viewModel.results.observeAsState(listOf()).value, onClick)
}

@Composable
private fun ScreenContent(items: List<AudienceItem>, onClick: () -> Unit) {
    // True only when there is exactly one item; that lone item is centred vertically instead of
    // starting at the top.
    val sizeScreen = items.size == 1

    DSTheme {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The background is applied before verticalScroll, so it stays put while the content
            // scrolls. The 80.dp bottom padding sits inside the scroll, so the last item can
            // scroll clear of the button that overlaps the column.
            Column(
                verticalArrangement = if (sizeScreen) Arrangement.Center else Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        AppTheme.colors.background.primary,
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                    )
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 80.dp)
                    .navigationBarsPadding()
            ) {
                // Items are drawn in list order with no keys, so a changed list recomposes by
                // position.
                items.forEach {
                    QuestionAudienceItem(it)
                }
            }

            // Placed after the Column in the same Box, so it is drawn on top of the scrolling
            // content, pinned to the bottom centre.
            DSButton(
                text = stringResource(StringResources.audience_button_label),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(20.dp)
                    .navigationBarsPadding(),
                size = ButtonSize.Large,
                onClick = onClick
            )
        }
    }
}

/** The campaign's results screen, as its fragment draws it; [onCloseRequest] runs on its button. */
@Composable
fun showAnswersScreen(viewModel: CampaignResultsViewModel, onCloseRequest: () -> Unit) = Screen(viewModel, onCloseRequest)
