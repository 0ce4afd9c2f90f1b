/*
 * Flattens a results state plus the current mate into an ordered list of `AudienceItem` rows for
 * display. A state without an answer becomes a single admin-message row. A state with answers
 * becomes a header, then for each question a title row, its answer rows and a detail row. When the
 * state is anonymous, the mate is left out of the header rows.
 */
package answers

import hr.vellenex.core.remotemodels.mate.Mate

object AnswerScreenStateMapper {

    fun toListItems(screenState: CampaignResultsViewModel.ResultsState, mate: Mate?): List<AudienceItem> {
        // With no mate, the result is empty for every state, even though the admin message exists.
        if (mate == null) return emptyList()

        return buildList {
            when (screenState) {
                is CampaignResultsViewModel.ResultsState.WithoutAnswer -> {
                    add(buildMateHeader(mate, screenState))
                }
                is CampaignResultsViewModel.ResultsState.WithAnswer -> {
                    // Order example: a scale question then a three-choice pick question give
                    // header, title, scale, detail, title, three pick rows, detail, which is nine
                    // rows.
                    add(buildQuestionHeader(screenState, mate))

                    screenState.questionsAudience.forEach { question ->
                        add(AudienceItem.QuestionItem(question.questionTitle))
                        addAll(buildQuestionItems(question, mate))
                    }
                }
            }
        }
    }

    /**
     * Anonymous results keep the admin message but drop the mate, so no sender is shown.
     */
    private fun buildMateHeader(
        mate: Mate,
        state: CampaignResultsViewModel.ResultsState
    ): AudienceItem.AdminMessageFullScreen {
        return AudienceItem.AdminMessageFullScreen(
            mate = if (state.isAnonymous) null else mate,
            message = state.adminMessage
        )
    }

    private fun buildQuestionHeader(
        state: CampaignResultsViewModel.ResultsState.WithAnswer,
        mate: Mate
    ): AudienceItem.Header {
        return AudienceItem.Header(
            descriptionMessage = state.descriptionMessage,
            mate = if (state.isAnonymous) null else mate,
            message = state.adminMessage
        )
    }

    private fun buildQuestionItems(
        question: QuestionResult,
        mate: Mate
    ): List<AudienceItem> {
        val items = mutableListOf<AudienceItem>()

        when (question) {
            is QuestionResult.Scale -> {
                items.add(
                    AudienceItem.ScaleAnswerItem(
                        minScale = question.minScale,
                        maxScale = question.scaleNumber,
                        labelStart = question.labelStart,
                        labelEnd = question.labelEnd,
                        userValue = question.userValue,
                        audienceValue = question.audienceValue
                    )
                )
            }

            is QuestionResult.Pick -> {
                // `percentPerChoice` is read by the same index as `choices`, so it must be at
                // least as long or the lookup throws. `toInt` drops any fraction, so 66.7 becomes
                // 66.
                question.choices.forEachIndexed { index, choice ->
                    val answerStatus = when {
                        // An empty correct set means the question has no right answer, so every
                        // choice is UNKNOWN rather than INCORRECT.
                        question.correctChoices.isEmpty() -> AudienceItem.AnswerStatus.UNKNOWN
                        // Choices are matched by their label value, so repeated labels share one
                        // status. A null `userChoices` leaves every row unselected.
                        question.correctChoices.contains(choice) -> AudienceItem.AnswerStatus.CORRECT
                        else -> AudienceItem.AnswerStatus.INCORRECT
                    }

                    items.add(
                        AudienceItem.PickAnswerItem(
                            label = choice,
                            percentChoice = question.percentPerChoice[index].toInt(),
                            isSelected = question.userChoices?.contains(choice) ?: false,
                            status = answerStatus,
                            mate = mate
                        )
                    )
                }
            }
        }

        // Added for both question types, after all answer rows, so each question block ends with
        // its totals and skipped flag.
        items.add(
            AudienceItem.AnswerDetail(
                totalAnswer = question.totalAnswer,
                skipped = question.isQuestionSkipped
            )
        )

        return items
    }
}
