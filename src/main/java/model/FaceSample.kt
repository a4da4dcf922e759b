package model

import java.io.File

/** One action snapshot for the face check: the JPEG, its action code and when it was taken. */
data class FaceSample(val file: File, val direction: Int, val timestampMs: Long)
