/*
 * A single-line text input drawn on a flat card, with its container and indicator colours set so
 * the field blends into the card. The text is owned by the caller: each edit goes to
 * onValueChangedAction, and the field shows whatever TextFieldValue is passed back in. Pressing
 * Done on the keyboard drops focus first and then runs the caller's action.
 */
package com.ralvirex.premiumapp3.composable.controls

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.shape.RoundedCornerShape
import com.ralvirex.premiumapp3.R

/**
 * One-line text field on a card. The keyboard's Done clears the focus and calls [onDoneAction].
 */
@Composable
fun CardTextField(
    text: TextFieldValue,
    onValueChangedAction: (TextFieldValue) -> Unit,
    onDoneAction: () -> Unit,
) {
    // The focus manager is read here during composition because the keyboard action lambda runs
    // later, outside composition, where CompositionLocals cannot be read.
    val focusManager = LocalFocusManager.current
    // This one colour is used for the card and for both container colours of the field, so the
    // field's background matches the card.
    val cardBackground = colorResource(R.color.card_background)
    CardWithoutTonalElevation(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(dimensionResource(R.dimen.small_corner_radius)),
        containerColor = cardBackground,
        elevation = dimensionResource(R.dimen.card_elevation_5),
    ) {
        // This is a controlled field: if the caller does not pass the new value back in as text,
        // typing has no visible effect.
        TextField(
            value = text,
            onValueChange = { onValueChangedAction(it) },
            modifier = Modifier.fillMaxWidth(),
            singleLine = true,
            textStyle = MaterialTheme.typography.bodyMedium.copy(color = colorResource(R.color.text_header)),
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                focusManager.clearFocus()
                onDoneAction()
            }),
            colors = TextFieldDefaults.colors(
                focusedContainerColor = cardBackground,
                unfocusedContainerColor = cardBackground,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
            ),
        )
    }
}

/**
 * The preview uses fixed text and no-op callbacks, so edits are dropped and "Gym" stays shown.
 */
@Preview
@Composable
private fun CardTextFieldPreview() {
    CardTextField(TextFieldValue("Gym"), {}, {})
}
