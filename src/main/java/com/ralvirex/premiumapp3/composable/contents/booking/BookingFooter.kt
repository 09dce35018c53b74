/*
 * Draws the booking screen's footer as a column: a payment button and a driver-note button, three
 * animated banners for adding a payment method, promo or reward status, and adding a destination,
 * then a place-booking button with an optional schedule button. FooterView is the only entry point
 * that reads state. It collects StateFlows and observes LiveData from BookingViewModel, then
 * passes plain values down to private composables that hold no state of their own. Every tap goes
 * back into a view-model method, so the view model decides which banners show and whether booking
 * is enabled.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.collectAsState
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.contents.UiConstants
import com.ralvirex.premiumapp3.composable.controls.PrimaryActionButton
import com.ralvirex.premiumapp3.composable.controls.ShrinkingText
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.viewmodels.BookingViewModel

/**
 * Shows a tappable banner, animated in and out by visible, whose text is a bold, underlined link
 * phrase followed by normal explanatory text. Any tap on the banner calls onClick. Unlike the two
 * private banners, this one is not a ColumnScope extension, so it uses the plain
 * AnimatedVisibility overload and can be placed outside a Column.
 */
@Composable
fun AddDestinationComposable(
    visible: Boolean,
    onClick: () -> Unit
) {
    val interactableColour = colorResource(R.color.pickup_colour_text)
    // All three banners share the same transition: a linear fade from or to alpha 0 combined with
    // a vertical expand or shrink, both using tween's default 300 ms. The rows below therefore
    // slide rather than jump when a banner toggles.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(easing = LinearEasing), initialAlpha = 0f)
                + expandVertically(animationSpec = tween(easing = LinearEasing)),
        exit = fadeOut(tween(easing = LinearEasing), 0f)
                + shrinkVertically(tween(easing = LinearEasing))
    ) {
        val type = MaterialTheme.typography.bodyMedium
        val linkText = stringResource(R.string.booking_add_destination_link)
        val destinationText = stringResource(R.string.booking_add_destination_text)
        val textColour = colorResource(R.color.text_header)
        // Build a styled string as: bold/underlined link text + " " + normal suffix text.
        val annotatedText = buildAnnotatedString {
            // Interactable colour, bold, underline
            withStyle(
                SpanStyle(
                    color = interactableColour,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = type.fontFamily,
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(linkText)
            }

            // The space sits outside both styled spans, so it takes the base style passed to
            // ShrinkingText rather than either span's style.
            append(" ")

            // Regular header text colour for the rest
            withStyle(
                SpanStyle(
                    color = textColour,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = type.fontFamily
                )
            ) {
                append(destinationText)
            }
        }
        // The clip comes before clickable and background, so the ripple and the fill both stay
        // inside the rounded shape.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(AppShapes.smallRoundedAllCorners)
                .clickable(onClick = onClick)
                .background(colorResource(R.color.booking_border)),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart
            ) {
                ShrinkingText(
                    text = annotatedText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = UiConstants.smallMarginDp, vertical = 4.dp),
                    textAlign = TextAlign.Center,
                    fontSize = 6.sp,
                    maxLines = 3,
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = colorResource(R.color.text_header)
                    )
                )
            }
        }
    }
}

/**
 * Shows the add-payment banner with one phrase of the sentence highlighted as a link. Being a
 * ColumnScope extension, it can only be called inside a Column such as FooterView's.
 */
@Composable
private fun ColumnScope.AddPaymentComposable(
    visible: Boolean,
    onAddPaymentClicked: () -> Unit
) {
    val fullText = stringResource(R.string.please_add_payment_method)
    // Lowercasing lets the action phrase match its occurrence inside the sentence. The match by
    // indexOf is case-sensitive, so any other casing in fullText falls through to the unstyled
    // branch.
    val actionText = stringResource(R.string.please_add_payment_method_interactable).lowercase()

    val color = colorResource(R.color.pickup_colour_text)

    // Precompute the AnnotatedString once per string pair to avoid re-building every composition
    val annotatedString = remember(fullText, actionText) {
        buildAnnotatedString {
            // For example, fullText "Please add a payment method" and actionText "add a payment
            // method" give idx 7 and end 27. The prefix is "Please ", the styled part is the whole
            // phrase, and substring(27) is empty.
            val idx = fullText.indexOf(actionText)
            if (idx != -1) {
                val end = idx + actionText.length

                append(fullText.substring(0, idx))

                // The annotation range opens here and closes at pop(), so it covers exactly
                // actionText and not the prefix or suffix.
                pushStringAnnotation(
                    tag = "ADD_PAYMENT_TAG",
                    annotation = "ADD_PAYMENT_ACTION"
                )
                withStyle(
                    SpanStyle(
                        color = color,
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(actionText)
                }
                pop()

                append(fullText.substring(end))
            } else {
                // If the phrase is not found, the sentence is shown plainly, but the whole box is
                // still clickable.
                append(fullText)
            }
        }
    }

    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(easing = LinearEasing), initialAlpha = 0f)
                + expandVertically(tween(easing = LinearEasing)),
        exit = fadeOut(tween(easing = LinearEasing), 0f)
                + shrinkVertically(tween(easing = LinearEasing))
    ) {
        // The fixed 44 dp height matches the promo banner, and the clickable covers the whole box,
        // not just the highlighted phrase.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(AppShapes.smallRoundedAllCorners)
                .background(colorResource(R.color.booking_card_background))
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.booking_border),
                    shape = AppShapes.smallRoundedAllCorners
                )
                .clickable { onAddPaymentClicked() },
            contentAlignment = Alignment.Center
        ) {
            val textStyle = MaterialTheme.typography.bodyMedium.copy(
                color = colorResource(R.color.text_header),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold
            )
            ShrinkingText(
                text = annotatedString,
                modifier = Modifier.padding(horizontal = UiConstants.smallMarginDp),
                style = textStyle,
                maxLines = 2
            )

        }
    }
}

/**
 * Gathers all footer state from the view model and lays out the rows in a fixed order: info
 * buttons, the add-payment banner, the promo banner, the add-destination banner, and then the
 * booking row. Each spacing gap comes from the Column's spacedBy.
 */
@Composable
fun FooterView(
    modifier: Modifier = Modifier,
    viewModel: BookingViewModel,
    spacing: Dp
) {
    val cardBackgroundColour = colorResource(R.color.booking_card_background)
    val textColour = colorResource(R.color.booking_text)
    // Until the LiveData emits, these default to 0, which Color(Int) turns into fully transparent.
    // The primary button is therefore invisible until the first value arrives.
    val primaryColour by viewModel.forcePrimaryColour.observeAsState(0)
    val primaryContrastColour by viewModel.forcePrimaryContrastColour.observeAsState(0)

    // collectAsState() without an initial value needs StateFlows, so each of these starts from the
    // flow's current value.
    val bookBtnState by viewModel.bookBtnState.collectAsState()
    val paymentBtnState by viewModel.paymentBtnState.collectAsState()
    val scheduleBtnState by viewModel.scheduleBtnState.collectAsState()
    val driverNoteBtnText by viewModel.driverNoteBtnText.collectAsState()
    val rewardsUiState by viewModel.promoRewardState.collectAsState()
    val showAddPayment by viewModel.showAddPayment.collectAsState()
    val showAddDestination by viewModel.showAddDestination.collectAsState()

    // ButtonColors is rebuilt only when either primary colour changes. Disabled colours equal the
    // enabled ones, so the disabled look comes only from the alpha applied to the booking button.
    val primaryButtonColors by remember(primaryColour, primaryContrastColour) {
        mutableStateOf(
            ButtonColors(
                containerColor = Color(primaryColour),
                contentColor = Color(primaryContrastColour),
                disabledContainerColor = Color(primaryColour),
                disabledContentColor = Color(primaryContrastColour)
            )
        )
    }
    // Keyed on the card background only. The disabled content colour equals the container colour.
    val secondaryButtonColors by remember(cardBackgroundColour) {
        mutableStateOf(
            ButtonColors(
                containerColor = cardBackgroundColour,
                contentColor = textColour,
                disabledContainerColor = cardBackgroundColour,
                disabledContentColor = cardBackgroundColour
            )
        )
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            // weight(0.5f, fill = false) caps each button at half of the width left after the
            // spacer but lets it be narrower. SpaceBetween then pushes the two buttons to the
            // row's edges.
            BookingInfoButton(
                text = paymentBtnState.text,
                iconResId = paymentBtnState.iconResId,
                isDigitalWallet = paymentBtnState.isDigitalWallet,
                modifier = Modifier.weight(0.5f, false)
            ) { viewModel.onPaymentClicked() }

            Spacer(Modifier.width(spacing))

            BookingInfoButton(
                text = driverNoteBtnText,
                iconResId = R.drawable.ic_note,
                modifier = Modifier.weight(0.5f, false)
            ) { viewModel.onDriverNoteClicked() }
        }

        // Each banner gets its visibility or state plus a lambda that calls the matching
        // view-model method.
        AddPaymentComposable(showAddPayment) { viewModel.onAddPaymentActionClicked() }
        PromoRewardComposable(rewardsUiState) { viewModel.onManagePromoLoyaltyClicked() }
        AddDestinationComposable(showAddDestination) { viewModel.onAddDestinationClicked() }

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // bookBtnState is a Pair: first is the enabled flag and second is the label.
            val enabled = bookBtnState.first
            val label = bookBtnState.second
            // When disabled, the button is drawn at half alpha, because its colours do not change
            // with enabled.
            PrimaryActionButton(
                enabled = enabled,
                text = label,
                style = MaterialTheme.typography.labelMedium.copy(
                    color = Color(primaryContrastColour),
                    fontWeight = FontWeight.Bold
                ),
                colors = primaryButtonColors,
                cornerRadius = 2,
                modifier = Modifier
                    .weight(1f, false)
                    .alpha(if (enabled) 1f else 0.5f)
            ) { viewModel.onPlaceBookingClicked() }

            // The spacer is inside the condition, so hiding the schedule button leaves no trailing
            // gap beside the booking button.
            if (scheduleBtnState.isVisible) {
                Spacer(Modifier.width(spacing))
                // A 54 dp square with zero content padding centres the 24 dp icon. Its icon comes
                // from scheduleBtnState.
                Button(
                    shape = AppShapes.smallRoundedAllCorners,
                    colors = secondaryButtonColors,
                    elevation = ButtonDefaults.buttonElevation(
                        dimensionResource(R.dimen.card_elevation_5)
                    ),
                    onClick = { viewModel.onTimeClicked() },
                    border = BorderStroke(1.dp, colorResource(R.color.booking_info_btn_border)),
                    modifier = Modifier.size(54.dp),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Icon(
                        painter = painterResource(scheduleBtnState.iconResId),
                        contentDescription = stringResource(R.string.schedule),
                        modifier = Modifier.size(24.dp),
                        tint = colorResource(R.color.booking_text)
                    )
                }
            }
        }
    }
}

/**
 * Shows the promo or reward banner only when promoRewardState.isEnabled is true. Its background
 * colour resource and text come from that state, and a separate "manage" link on the right calls
 * manageOnClick.
 */
@Composable
private fun ColumnScope.PromoRewardComposable(
    promoRewardState: BookingViewModel.PromoRewardState,
    manageOnClick: () -> Unit
) {
    AnimatedVisibility(
        visible = promoRewardState.isEnabled,
        enter = fadeIn(tween(easing = LinearEasing), initialAlpha = 0f)
                + expandVertically(tween(easing = LinearEasing)),
        exit = fadeOut(tween(easing = LinearEasing), 0f)
                + shrinkVertically(tween(easing = LinearEasing))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(AppShapes.smallRoundedAllCorners)
                .background(colorResource(promoRewardState.backgroundColour))
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.booking_border),
                    shape = AppShapes.smallRoundedAllCorners
                ),
            contentAlignment = Alignment.Center
        ) {
            // There is padding only at the start, because the manage box's own horizontal padding
            // gives the space at the end.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = UiConstants.smallMarginDp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                val type = MaterialTheme.typography.bodyMedium
                // weight(1f, fill = false) makes Row measure the unweighted spacer and manage box
                // first. The text then gets the remaining width, so a long message never squeezes
                // the link.
                ShrinkingText(
                    text = promoRewardState.text,
                    maxLines = 2,
                    textAlign = TextAlign.Start,
                    modifier = Modifier.weight(1f, fill = false),
                    style = type.copy(
                        color = colorResource(R.color.text_header),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    ),
                )
                // An explicit, remembered interaction source is needed because ripple() is passed
                // as the indication, and it keeps interactions stable across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                Spacer(Modifier.width(4.dp))
                // fillMaxHeight makes the tap target span the banner's full 44 dp height. The clip
                // bounds the ripple to the rounded shape.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .clip(AppShapes.smallRoundedAllCorners)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = ripple(color = colorResource(R.color.text_ripple)),
                            onClick = manageOnClick
                        )
                        .padding(horizontal = UiConstants.smallMarginDp),
                    contentAlignment = Alignment.Center
                ) {
                    ShrinkingText(
                        text = stringResource(R.string.manage_caps),
                        textAlign = TextAlign.Center,
                        style = type.copy(
                            color = colorResource(R.color.pickup_colour_text),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            textDecoration = TextDecoration.Underline
                        ),
                    )
                }
            }
        }
    }
}

/** Footer button actions, one per view-model call. */
fun timeClick(viewModel: BookingViewModel): Any = viewModel.onTimeClicked()

/**
 * Each wrapper passes on whatever its view-model call returns, typed only as Any. FooterView's
 * lambdas call the view model directly instead of these.
 */
fun paymentClick(viewModel: BookingViewModel): Any = viewModel.onPaymentClicked()

fun driverNoteClick(viewModel: BookingViewModel): Any = viewModel.onDriverNoteClicked()

fun addPaymentAction(viewModel: BookingViewModel): Any = viewModel.onAddPaymentActionClicked()

fun managePromoLoyalty(viewModel: BookingViewModel): Any = viewModel.onManagePromoLoyaltyClicked()

fun addDestinationClick(viewModel: BookingViewModel): Any = viewModel.onAddDestinationClicked()

/**
 * This calls the same method as the booking button's onClick, regardless of bookBtnState's enabled
 * flag.
 */
fun placeBookingClick(viewModel: BookingViewModel): Any = viewModel.onPlaceBookingClicked()
