/*
 * A base view holder for feed rows that display a SocialActivity. Each row view is looked up once,
 * when the holder is created. bindActivity sets the subtitle through the subclass's buildSubtitle
 * and binds the thumbnail and name itself. The countdown, badge, details and actions are left to
 * subclass hooks. buildActivityType gives subclasses a coloured label chosen by the activity's
 * represented type. A program name is appended only when the holder's current item reports
 * isTeamVisible. The injected DateFormatProvider formats event start times.
 */
package hr.vellenex.feed

import widget.adapter.ItemViewHolder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import app.common.getScreenSize
import util.extensions.isToday
import app.donations.ViewIds
import hr.vellenex.core.remotemodels.activities.GatheringCategory
import hr.vellenex.core.remotemodels.activities.RepresentedType
import hr.vellenex.core.remotemodels.activities.SocialActivity
import hr.vellenex.core.remotemodels.activities.SocialActivityCategory
import hr.vellenex.core.remotemodels.social.SocialProgram
import hr.vellenex.feed.view.CountdownTextView
import hr.vellenex.widget.view.stackimage.StackImageView
import app.resources2.StringResources
import theme.BottomSheetStyles
import designsystem.color.ColorResources
import app.analytics.CloudinaryImageUrl.ScaleType
import app.analytics.getContextColor
import app.analytics.loadCloudinary
import app.util.DateFormatProvider
import coil.dispose
import coil.size.Precision

/**
 * The layout a subclass passes must contain every id looked up below.
 */
abstract class SocialActivityViewHolder<T : FeedItem>(
    parent: ViewGroup,
    @LayoutRes layout: Int,
    private val dateFormatProvider: DateFormatProvider,
) : ItemViewHolder<T>(parent, layout) {

    /**
     * requireViewById throws if the id is missing from the layout, so a wrong layout fails when
     * the holder is created, not at bind time. Unlike the other views, thumbnail is public.
     */
    val thumbnail = itemView.requireViewById<ImageView>(ViewIds.thumbnail)
    private val nameView = itemView.requireViewById<TextView>(ViewIds.name)
    private val subtitleView = itemView.requireViewById<TextView>(ViewIds.subtitle)
    protected val dateView = itemView.requireViewById<TextView>(ViewIds.date)
    protected val countdownView = itemView.requireViewById<CountdownTextView>(ViewIds.countdown)
    protected val avatarStack = itemView.requireViewById<StackImageView>(ViewIds.avatarStack)
    protected val statusView = itemView.requireViewById<TextView>(ViewIds.status)
    protected val cardView = itemView.requireViewById<CardView>(ViewIds.card)
    protected val captionView = itemView.requireViewById<TextView>(ViewIds.caption)

    /**
     * With no banner URL, only the placeholder background is set and no image load is started; a
     * recycled row's pending load is cancelled and its previous banner cleared.
     */
    private fun bindThumbnail(socialActivity: SocialActivity) {
        val url = socialActivity.bannerUrl

        if (url == null) {
            thumbnail.dispose()
            thumbnail.setImageDrawable(null)
            thumbnail.setBackgroundResource(ColorResources.placeholderBackground)
            return
        }

        // The requested width and height are the x and y of getScreenSize, and the image is scaled
        // with CENTER_INSIDE.
        thumbnail.loadCloudinary(
            url = url,
            width = thumbnail.getScreenSize().x,
            height = thumbnail.getScreenSize().y,
            scale = ScaleType.CENTER_INSIDE,
        ) {
            // options on the image loader's request builder
            it.precision(Precision.EXACT)
            // With EXACT precision, the image is decoded at exactly the requested size.
            it.crossfade(true)
        }
    }

    private fun bindName(socialActivity: SocialActivity) {
        nameView.text = socialActivity.name
    }

    /**
     * The colour span wraps both the prefix and the optional program suffix. The subtitle text
     * appearance covers only the prefix.
     */
    private fun buildArticleTitle(program: SocialProgram?): SpannedString {
        return buildSpannedString {
            val articleColor = context.getContextColor(ColorResources.articleColor)
            inSpans(ForegroundColorSpan(articleColor)) {
                inSpans(TextAppearanceSpan(context, BottomSheetStyles.subtitleStyle)) { append(context.getString(StringResources.articlePrefix)) }
                if (program != null) {
                    // For a program named P, the text becomes the prefix followed by " • P".
                    append(" \u2022 ${program.name}")
                }
            }
        }
    }

    /**
     * The text starts with the category title. Optional parts follow in a fixed order, each after
     * " • ": date or time, private label, program name.
     */
    private fun buildEventTitle(
        eventType: GatheringCategory,
        socialActivity: SocialActivity,
        program: SocialProgram?,
        showDateTime: Boolean,
    ): SpannedString {
        val eventTypeString = context.getString(eventType.title)
        // A start today shows only the time, placed inside eventDateTimeFormat. Any other day uses
        // the day-month-time pattern.
        val details = if (socialActivity.startTimeLocal.isToday()) {
            context.getString(
                StringResources.eventDateTimeFormat,
                socialActivity.startTimeLocal.format(dateFormatProvider.time),
            )
        } else {
            socialActivity.startTimeLocal.format(dateFormatProvider.dayMonthTime)
        }

        return buildSpannedString {
            val eventColor = context.getContextColor(ColorResources.eventColor)
            inSpans(ForegroundColorSpan(eventColor)) {
                inSpans(TextAppearanceSpan(context, BottomSheetStyles.subtitleStyle)) { append(eventTypeString) }
                // The date part is skipped only when a caller passes false; buildActivityType
                // defaults it to true.
                if (showDateTime) {
                    append(" \u2022 $details")
                }
                if (socialActivity.isPrivate) {
                    append(" \u2022 ${context.getString(StringResources.privateLabel)}")
                }
                if (program != null) {
                    append(" \u2022 ${program.name}")
                }
            }
        }
    }

    /**
     * This has the same shape as the article label, with the pot colour and label.
     */
    private fun buildPotTitle(program: SocialProgram?): SpannedString {
        return buildSpannedString {
            val potColor = context.getContextColor(ColorResources.potColor)
            inSpans(ForegroundColorSpan(potColor)) {
                inSpans(TextAppearanceSpan(context, BottomSheetStyles.subtitleStyle)) { append(context.getString(StringResources.potLabel)) }
                if (program != null) {
                    append(" \u2022 ${program.name}")
                }
            }
        }
    }

    /**
     * This has the same shape as the article label, with the campaign colour and label.
     */
    private fun buildCampaignTitle(program: SocialProgram?): SpannedString {
        return buildSpannedString {
            val campaignColor = context.getContextColor(ColorResources.campaignColor)
            inSpans(ForegroundColorSpan(campaignColor)) {
                inSpans(TextAppearanceSpan(context, BottomSheetStyles.subtitleStyle)) { append(context.getString(StringResources.campaignLabel)) }
                if (program != null) {
                    append(" \u2022 ${program.name}")
                }
            }
        }
    }

    /**
     * Only the first program counts. It returns null when the list is null or empty, or when the
     * current item is not team-visible.
     */
    private fun findProgram(socialActivity: SocialActivity): SocialProgram? {
        return socialActivity.programs
            ?.firstOrNull()
            ?.takeIf { item.isTeamVisible() }
    }

    /**
     * The raw category is converted with parseGatheringCategory before buildSubtitle
     * sees it. The other parts bind afterwards, in the order shown.
     */
    protected fun bindActivity(socialActivity: SocialActivity) {
        val category = socialActivity.category

        subtitleView.text = buildSubtitle(
            socialActivity = socialActivity,
            eventCategory = category.parseGatheringCategory(),
        )

        bindThumbnail(socialActivity)
        bindName(socialActivity)
        bindCountdown(socialActivity)
        bindBadge(socialActivity)
        bindDetails(socialActivity)
        bindActions(socialActivity)
    }

    /**
     * For POT, CAMPAIGN and ARTICLE, category and showDateTime are ignored. Every other
     * represented type, including a null one, builds the event title from category.
     */
    protected fun buildActivityType(
        category: GatheringCategory,
        socialActivity: SocialActivity,
        showDateTime: Boolean = true,
    ): SpannedString {
        val program = findProgram(socialActivity)

        return when (socialActivity.representedType) {
            RepresentedType.POT -> buildPotTitle(program)

            RepresentedType.CAMPAIGN -> buildCampaignTitle(program)

            RepresentedType.ARTICLE -> buildArticleTitle(program)

            else -> {
                buildEventTitle(
                    eventType = category,
                    socialActivity = socialActivity,
                    program = program,
                    showDateTime = showDateTime,
                )
            }
        }
    }

    /**
     * Subclasses bind their own views from the same activity; bindActivity invokes these four
     * hooks after the thumbnail and name.
     */
    abstract fun bindDetails(socialActivity: SocialActivity)

    abstract fun bindCountdown(socialActivity: SocialActivity)

    abstract fun bindActions(socialActivity: SocialActivity)

    abstract fun bindBadge(socialActivity: SocialActivity)

    /**
     * bindActivity calls this first, before the thumbnail, name or any hook is bound. Its result
     * becomes the subtitle text.
     */
    abstract fun buildSubtitle(socialActivity: SocialActivity, eventCategory: GatheringCategory): CharSequence
}
