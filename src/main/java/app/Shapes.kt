package app

import androidx.compose.material.Shapes

/** Material's default shapes. */
val AppShapes = Shapes()
