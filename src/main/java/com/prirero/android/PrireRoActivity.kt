package com.prirero.android

// TEMPORARY compile aid on branch lock-ui only; the real activity comes from part-start.
open class PrireRoActivity : androidx.appcompat.app.AppCompatActivity() {
    fun applyTheme(theme: com.fasterxml.jackson.databind.JsonNode) {}
}
