/*
 * Two-state sheet position with boolean shorthands for testing the current state.
 */
package com.ralvirex.premiumapp3.composable.contents

enum class BottomSheetState {
    Collapsed, Expanded;

    val isCollapsed get() = this == Collapsed
    val isExpanded get() = this == Expanded
}
