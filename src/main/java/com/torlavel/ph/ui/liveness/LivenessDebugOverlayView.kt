package com.torlavel.ph.ui.liveness

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The debug layer over the face area; nothing draws on it, and the layout keeps it gone. */
class LivenessDebugOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs)
