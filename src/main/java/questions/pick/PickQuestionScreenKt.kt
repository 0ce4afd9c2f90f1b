/*
 * Renders a pick question as Compose UI driven by PickQuestionViewModel. Screen reads the view
 * model's LiveData, flow and getters into one PickScreenState. It hands ScreenContent that state
 * plus callbacks that send clicks, comment edits, skip and submit back to the view model.
 * ScreenContent puts a fixed header above a scrolling column holding the answers, an optional
 * comment field and the footer. PickAnswers picks a row composable for each item subtype: single
 * and multi picks are coloured by checked state, while quiz picks also show whether the answer is
 * locked and correct.
 */
package questions.pick

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources2.StringResources
import app.ui.common.clickableRipple
import app.ui.common.toggleableRipple
import app.ui.components2.UserAvatar
import app.ui.question.CommentAnswer
import app.ui.question.PulseFooter
import app.ui.question.PulseHeader
import app.ui.sizes.IconSize
import app.text.text
import designsystem.theme.AppTheme
import hr.vellenex.widget.helper.interfaces.DisplayableUser
import questionnaire.PickItem
import questionnaire.PickQuestionViewModel
import questionnaire.ScreenState as PickScreenState

// desired space to be allocated at the bottom of the list
private val ITEM_SPACING_PLACEHOLDER = 24.dp

// minimal height of each item in the list (text will be center)
private val MIN_ANSWER_HEIGHT = 75.dp

// spacing between each item
private val ANSWER_SPACING = 8.dp

/**
 * Everything shown comes from screenState and every user action leaves through the four callbacks;
 * apart from the scroll position it keeps no state of its own.
 */
@Composable
private fun ScreenContent(
    screenState: PickScreenState,
    onItemClick: (PickItem) -> Unit,
    onCommentChange: (String) -> Unit,
    onSkip: () -> Unit,
    onSubmit: () -> Unit
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .background(
            color = AppTheme.colors.background.screen,
            shape = AppTheme.shapes.screen
        )
        .padding(horizontal = 20.dp)
        .navigationBarsPadding(),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    PulseHeader(
        questionTitle = screenState.questionTitle,
        subTitle = screenState.instruction,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp)
    )

    // weight(1f) gives this column all the height left under the header, and verticalScroll
    // scrolls the answers, comment and footer together inside it, so the footer moves with the
    // content rather than staying pinned.
    Column(
        modifier = Modifier
            .weight(1f)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PickAnswers(
            items = screenState.items,
            user = screenState.user,
            onItemClick = onItemClick
        )
        // The comment field appears only when showComment is true, and is read-only once the
        // screen is locked.
        if (screenState.showComment) {
            CommentAnswer(
                readOnly = screenState.isLocked,
                comment = screenState.comment,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 24.dp),
                onCommentWritten = onCommentChange
            )
        }
        // The validate button stays disabled until at least one item is checked, as worked out in
        // Screen.
        PulseFooter(
            showSkipButton = screenState.showSkip,
            validateLabel = screenState.validateButtonLabel,
            onSkip = onSkip,
            onValidate = onSubmit,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            validateButtonEnabled = screenState.isValidateButtonEnabled
        )
    }
}

/**
 * Draws one row per item in list order, each at least MIN_ANSWER_HEIGHT tall and ANSWER_SPACING
 * apart; the bottom padding adds an ITEM_SPACING_PLACEHOLDER gap before the comment or footer.
 */
@Composable
private fun PickAnswers(items: List<PickItem>, user: DisplayableUser, onItemClick: (item: PickItem) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = ITEM_SPACING_PLACEHOLDER),
        verticalArrangement = Arrangement.spacedBy(ANSWER_SPACING),
        horizontalAlignment = Alignment.Start
    ) {
        val rowsModifier = Modifier.defaultMinSize(minHeight = MIN_ANSWER_HEIGHT)
        // Single and multi picks share one row style, and quiz picks also get the user for the
        // avatar. Any other PickItem subtype reaches the empty else branch and draws nothing, so a
        // new subtype stays invisible until it gets a branch here.
        items.forEach { pickItem ->
            when (pickItem) {
                is PickItem.SinglePickItem, is PickItem.MultiPickItem -> {
                    SimpleOrMultiPickAnswer(
                        modifier = rowsModifier,
                        item = pickItem
                    ) { onItemClick(it) }
                }
                is PickItem.QuizPickItem -> {
                    QuizAnswer(
                        modifier = rowsModifier,
                        item = pickItem,
                        user = user
                    ) { onItemClick(it) }
                }
                else -> {}
            }
        }
    }
}

/**
 * Checked items use the selected background with inverse text, and unchecked ones use the neutral
 * pair. A tap only calls onClick with the item and never flips isChecked here, so the look changes
 * only when the view model emits an updated list.
 */
@Composable
private fun SimpleOrMultiPickAnswer(item: PickItem, modifier: Modifier = Modifier, onClick: (PickItem) -> Unit) {
    val backgroundColor = if (item.isChecked) AppTheme.colors.content.selected else AppTheme.colors.background.neutral
    val textColor = if (item.isChecked) AppTheme.colors.content.inverse.primary else AppTheme.colors.content.onNeutral
    val checkedDescription = stringResource(StringResources.pickAnswerChecked, item.data)
    val uncheckedDescription = stringResource(StringResources.pickAnswerUnchecked, item.data)
    Box(
        modifier = modifier
            .semantics(mergeDescendants = false) {
                // Accessibility services read this description, built from the item's text through
                // the checked or unchecked string resource.
                stateDescription = if (item.isChecked) checkedDescription else uncheckedDescription
            }
            .toggleableRipple(checked = item.isChecked) { onClick(item) }
            .background(
                color = backgroundColor,
                shape = AppTheme.shapes.card
            )
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        text(
            text = item.data,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            color = textColor,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Once the item is locked, its colour shows correctness instead of selection and the row ignores
 * taps, since both toggleable and clickableRipple take isEnabled.
 */
@Composable
private fun QuizAnswer(
    item: PickItem.QuizPickItem,
    user: DisplayableUser,
    modifier: Modifier = Modifier,
    onClick: (PickItem) -> Unit
) {
    // Branch order matters: both locked cases come first, so a locked item shows positive or
    // negative colours whether or not it was picked. For example, locked, wrong and checked gives
    // the negative pair plus the avatar; unlocked and checked gives the selected pair and no
    // avatar.
    val (backgroundColor, textColor) = when {
        item.isLocked && item.isCorrect -> AppTheme.colors.background.positive to AppTheme.colors.content.onPositive
        item.isLocked && !item.isCorrect -> AppTheme.colors.background.negative to AppTheme.colors.content.onNegative
        !item.isLocked && item.isChecked -> AppTheme.colors.content.selected to AppTheme.colors.content.inverse.primary
        else -> AppTheme.colors.background.neutral to AppTheme.colors.content.onNeutral
    }
    val isEnabled = !item.isLocked
    // True only after locking, so before that the user's choice shows only through the selected
    // colours.
    val isChecked = item.isLocked && item.isChecked
    val checkedDescription = stringResource(StringResources.pickAnswerChecked, item.data)
    val uncheckedDescription = stringResource(StringResources.pickAnswerUnchecked, item.data)
    val modifierWithLogic = modifier
        .semantics(mergeDescendants = true) {
            // Follows item.isChecked directly, so it still reports the pick after locking even
            // though taps are disabled.
            stateDescription = if (item.isChecked) checkedDescription else uncheckedDescription
        }
        .toggleable(value = item.isChecked, enabled = isEnabled) { onClick(item) }
        .background(
            color = backgroundColor,
            shape = AppTheme.shapes.card
        )
        .fillMaxSize()
        .clickableRipple(
            enabled = isEnabled,
            onClick = { onClick(item) }
        )
    // CenterStart puts the avatar at the left edge, while the full-width text is still centred
    // across the row, so the two overlap in the same Box.
    Box(modifier = modifierWithLogic, contentAlignment = Alignment.CenterStart) {
        // once locked, the user's avatar marks the answer they picked
        if (isChecked) {
            Box(
                modifier = Modifier.padding(start = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                UserAvatar(user = user, size = IconSize.Micro)
            }
        }
        text(
            text = item.data,
            color = textColor,
            style = AppTheme.typography.body.medium.regular,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 14.dp)
                .fillMaxWidth()
        )
    }
}

/**
 * items and comment are observed, so a new list or comment recomposes this function and rebuilds
 * screenState; the other values are read from plain getters on each recomposition.
 */
@Composable
private fun Screen(viewModel: PickQuestionViewModel) {
    // Starts as an empty list until the LiveData emits, so at first no rows render and validate is
    // disabled.
    val items by viewModel.itemsLiveData.observeAsState(listOf())
    val instruction = viewModel.getActionLabel()
    val comment by viewModel.commentFlow.collectAsStateWithLifecycle("")
    // The unchecked cast throws if the repository returns something that isn't a DisplayableUser.
    val user = viewModel.userRepository.getUser() as DisplayableUser
    // This screen-level lock only makes the comment read-only; each answer row locks itself
    // through its own item.isLocked.
    val isLocked = viewModel.question.hasQuizAnswer()
    // Whether the comment field shows follows isValidateEnabled() rather than a separate flag.
    val isShowComment = viewModel.isValidateEnabled()
    val questionTitle = viewModel.question.surveyQuestion.label
    val isShowSkip = viewModel.isSkipAllowed()
    val validateButtonLabel = viewModel.submitLabel
    // any returns false for an empty list, so with no items the button stays disabled.
    val isValidateButtonEnabled = items.any { it.isChecked }
    val screenState = PickScreenState(
        items = items,
        instruction = instruction,
        comment = comment,
        user = user,
        isLocked = isLocked,
        showComment = isShowComment,
        showSkip = isShowSkip,
        isValidateButtonEnabled = isValidateButtonEnabled,
        questionTitle = questionTitle,
        validateButtonLabel = validateButtonLabel
    )
    // Each callback passes straight to the view model, which handles toggling, comment updates,
    // skipping and submission and feeds the results back through items and commentFlow.
    ScreenContent(
        screenState = screenState,
        onItemClick = { viewModel.toggleItem(it) },
        onCommentChange = { viewModel.updateComment(it) },
        onSkip = { viewModel.skipQuestion() },
        onSubmit = { viewModel.submitAnswer() }
    )
}

/** The pick question screen, as its fragment draws it. */
@Composable
fun PickQuestionScreen(viewModel: PickQuestionViewModel) = Screen(viewModel)
