/*
 * Maps AP model strings to categories. isWax32 matches one exact model. getApType returns 3, 1 or
 * 2 for the listed models and falls back to 1, which the adapters use to pick the mounting, panel
 * or outdoor icon.
 */
package app.ap.model

fun isWax32(apModel: String) = when (apModel) {
  "ZD-WAX32-H/X" -> true
  else -> false
}

/**
 * Matching is exact and case-sensitive, so any unlisted spelling gets 1.
 */
fun getApType(model:String) = when (model) {
  "DS-3WA12-E","DS-3WA12-S",
  "DS-3WAF12-E","DS-3WAF12-S",
  "DS-3WAF03-E","DS-3WAF03-S",
  "DS-3WAX30-E","DS-3WAX30-S",
  "DS-3WA17-E","DS-3WA17-S",
  "DS-3WA13-E","DS-3WA13-S",
  "ZD-WAX32-H/X",
  "ZD-WAX18-H/X" -> 3      // 吸顶AP
  "DS-3WAF12T-E","DS-3WAF12T-S",
  "DS-3WAF03T-E","DS-3WAF03T-S",
  "ZD-WAX18-H/M",
  "DS-3WA12T-E","DS-3WA12T-S" -> 1      // 面板AP
  "ZD-WAX18-H/W",
  "DS-3WA12W-E","DS-3WA12W-S" -> 2      // 室外AP
  else -> 1
}
