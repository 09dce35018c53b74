/*
 * Wraps composable content in a Material 3 theme whose colour roles are read from the app's colour
 * resources, so composables that use MaterialTheme colours match the resource-based views.
 */
package com.ralvirex.premiumapp3.composable.theming

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.ralvirex.premiumapp3.R

/**
 * The app's Material theme, coloured from the app's colour resources.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Roles not passed here, such as tertiary or surfaceVariant, keep the lightColorScheme
    // defaults, and onSurface and onBackground both take text_body.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = colorResource(R.color.primary),
            onPrimary = colorResource(R.color.white),
            secondary = colorResource(R.color.accent),
            background = colorResource(R.color.background),
            onBackground = colorResource(R.color.text_body),
            surface = colorResource(R.color.card_background),
            onSurface = colorResource(R.color.text_body),
            error = colorResource(R.color.red),
            outline = colorResource(R.color.divider),
        ),
        content = content
    )
}
