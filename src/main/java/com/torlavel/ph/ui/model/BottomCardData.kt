/*
 * Holds a bottom card's optional title, its content and an image resource ID that defaults to 0.
 */
package com.torlavel.ph.ui.model

data class BottomCardData(
    val title: String? = null,
    val content: String? = null,
    val imageResId: Int = 0
)
