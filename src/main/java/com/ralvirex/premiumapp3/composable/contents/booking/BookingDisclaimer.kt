/*
 * Builds a Compose screen that tells the user a pre-authorisation amount is needed before booking.
 * It reads that amount from BookingDisclaimerViewModel as state and sends button taps back to the
 * view model. BookingDisclaimer wraps the content in AppTheme and a Scaffold coloured from the
 * background resource. BookingDisclaimerContent stacks an illustration, a title, a two-part
 * subtitle, two InfoItem rows and a pair of buttons in one column. A weighted spacer pushes the
 * buttons to the bottom, and each new preAuthAmount value recomposes the subtitle and the button
 * caption.
 */
package com.ralvirex.premiumapp3.composable.contents.booking

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.SavedStateHandle
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.composable.theming.AppDimen
import com.ralvirex.premiumapp3.composable.theming.AppShapes
import com.ralvirex.premiumapp3.composable.theming.AppTheme
import com.ralvirex.premiumapp3.viewmodels.BookingDisclaimerViewModel

/**
 * When no model is passed, as in the preview, the default argument builds a
 * BookingDisclaimerViewModel from an empty SavedStateHandle. That instance is shared with nothing
 * else.
 */
@Preview
@Composable
fun BookingDisclaimer(
    model: BookingDisclaimerViewModel = BookingDisclaimerViewModel(SavedStateHandle())
) {
    // One colour fills the modifier background, the container and the content colour. Every Text
    // and Icon below therefore sets an explicit colour or tint, so it stays visible against the
    // background.
    val backgroundColour = colorResource(id = R.color.background)
    AppTheme {
        Scaffold(
            modifier = Modifier.background(backgroundColour),
            containerColor = backgroundColour,
            contentColor = backgroundColour,
            content = { paddingValues ->
                BookingDisclaimerContent(model = model, paddingValues = paddingValues)
            }
        )
    }
}

@SuppressLint("UnrememberedMutableState", "UnusedMaterial3ScaffoldPaddingParameter")
@Composable
fun BookingDisclaimerContent(
    model: BookingDisclaimerViewModel = BookingDisclaimerViewModel(SavedStateHandle()),
    paddingValues: PaddingValues
) {
    // Collecting the flow as state means each emitted amount recomposes this function. The value
    // feeds two format strings: the bold subtitle start and the book button caption.
    val preAuthAmount by model.preAuthAmount.collectAsState()

    // fillMaxSize gives the column a bounded height, which the weighted spacer further down needs
    // in order to take up the leftover space.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(40.dp))

        // Box children are drawn in order, so the card icon box is painted over the centred
        // payment icon. The 200dp circle clip also trims anything that reaches past its edge.
        Box(
            modifier = Modifier
                .size(200.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.payment_auth_circle_background)),
            contentAlignment = Alignment.Center
        ) {
            Box(modifier = Modifier.size(120.dp), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(R.drawable.ic_payment_required),
                    contentDescription = ""
                )
            }

            // This inner box is also 200dp, but its padding leaves a content area 160dp wide and
            // 180dp tall. CenterEnd puts the card icon against the right edge, with its centre at
            // 20 + 90 = 110dp from the top. That is 10dp below the circle's centre.
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .padding(start = 40.dp, top = 20.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_card_required),
                    contentDescription = ""
                )
            }
        }

        Spacer(modifier = Modifier.height(40.dp))

        Text(
            text = stringResource(R.string.booking_disclaimer_title),
            color = colorResource(R.color.text_body),
            fontSize = 28.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Start
        )

        Spacer(modifier = Modifier.height(AppDimen.standardMargin))

        // Only the first resource sits inside withStyle, so only it is bold, with preAuthAmount
        // formatted into it. The trailing space is part of the bold span and keeps the two
        // resources from running together. The end part is appended after the style block and uses
        // normal weight.
        val subtitle = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            ) {
                append(
                    stringResource(R.string.booking_disclaimer_subtitle_start, preAuthAmount) +
                            " "
                )
            }
            append(stringResource(R.string.booking_disclaimer_subtitle_end))
        }

        Text(
            text = subtitle,
            color = colorResource(R.color.text_header),
            fontSize = 14.sp,
            textAlign = TextAlign.Start
        )

        Spacer(modifier = Modifier.height(22.dp))

        // spacedBy adds standardMargin between the two InfoItem rows only, not before the first or
        // after the last.
        Column(
            verticalArrangement = Arrangement.spacedBy(AppDimen.standardMargin),
            horizontalAlignment = Alignment.Start
        ) {
            InfoItem(
                icon = painterResource(R.drawable.ic_high_fare_required),
                text = stringResource(R.string.booking_disclaimer_info_top)
            )
            InfoItem(
                icon = painterResource(R.drawable.currency_required),
                text = stringResource(R.string.booking_disclaimer_info_bottom)
            )

        }

        // Inside the outer Column, weight(1f) takes whatever height the content above and below
        // leaves free. This pins the button column to the bottom on tall screens.
        Spacer(modifier = Modifier.weight(1f))

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppDimen.standardMargin),
            horizontalAlignment = Alignment.Start
        ) {
            // A tap calls onBookClicked. The button's content is a column with the title and a
            // caption that repeats the pre-auth amount.
            Button(
                onClick = { model.onBookClicked() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(AppDimen.standardButtonHeight),
                shape = AppShapes.smallRoundedAllCorners,
                colors = ButtonDefaults.buttonColors(
                    containerColor = colorResource(R.color.action_button_background)
                ),
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(R.string.booking_disclaimer_top_button_title),
                        color = colorResource(R.color.action_button_text),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // fillMaxWidth together with TextAlign.Center centres every wrapped line of
                    // the caption. Without it, a multi-line text would be centred as a block but
                    // its lines would stay start-aligned.
                    Text(
                        text = stringResource(
                            R.string.booking_disclaimer_top_button_text,
                            preAuthAmount
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = colorResource(R.color.action_button_text),
                        fontSize = 12.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // A tap calls onBackClicked with true. The background uses the same rounded shape as
            // the button outline, so the fill follows the border's corners. heightIn sets only a
            // minimum, so the button can grow taller than standardButtonHeight.
            OutlinedButton(
                onClick = { model.onBackClicked(true) },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = AppDimen.standardButtonHeight)
                    .background(
                        colorResource(R.color.card_background),
                        AppShapes.smallRoundedAllCorners
                    ),
                shape = AppShapes.smallRoundedAllCorners,
                border = BorderStroke(
                    width = 1.dp,
                    color = colorResource(R.color.pickup_colour),
                ),
                content = {}
            )
        }

        Spacer(modifier = Modifier.height(AppDimen.standardMargin))
    }
}

/**
 * Lays out one row: a 50dp shadowed tile holding a tinted icon, a standardMargin gap, then text
 * that takes up the rest of the width.
 */
@Composable
private fun InfoItem(
    icon: Painter,
    text: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Modifiers apply in order. size sets 50dp, then the bottom padding shrinks the area used
        // by shadow and border to 50 by 46dp. Shadow and border share extraSmallRoundedAllCorners,
        // so the outline follows the clipped corners.
        Surface(
            modifier = Modifier
                .size(50.dp)
                .padding(bottom = 4.dp)
                .shadow(
                    elevation = 4.dp,
                    shape = AppShapes.extraSmallRoundedAllCorners,
                    clip = true
                )
                .border(
                    BorderStroke(
                        1.dp,
                        color = colorResource(R.color.booking_info_btn_border)
                    ),
                    AppShapes.extraSmallRoundedAllCorners
                ),
            color = colorResource(R.color.card_background)
        ) {
            // Surface passes its minimum constraints on to its child. requiredSize(20.dp)
            // overrides them so the icon stays 20dp instead of stretching to the tile, and the
            // layout centres it inside the tile.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier
                    .requiredSize(20.dp)
                    .size(20.dp),
                tint = colorResource(R.color.text_body)
            )
        }

        Spacer(modifier = Modifier.width(AppDimen.standardMargin))

        // weight(1f) gives the text only the width left after the 50dp tile and the spacer. Long
        // text therefore wraps onto more lines instead of pushing the tile out of the row.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.text_header),
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
    }
}
