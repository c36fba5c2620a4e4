/*
 * Maps a device's panel type, model data and colour name to an image asset file name. Model and
 * both extras are joined and uppercased for substring checks. Lumbar devices get "lumbar" names,
 * chairs get a model-specific prefix, and the colour part is either "black" or "white".
 */
package com.example.sihookuiklydemo.c300i.pages

object C300ControlPanelImageResolver {
    fun resolve(type: Int, isMassage: Boolean, model: String?, colorName: String?, extra1: String?, extra2: String?): String {
        val colorSuffix = normalizeColor(colorName)
        // Null fields are dropped before joining, and uppercasing makes the checks
        // case-insensitive, e.g. "c300i-m" matches both "C300" and "I-M".
        val joined = listOfNotNull(model, extra1, extra2).joinToString("|").uppercase()
        val isLumbar = isLumbarDevice(model, joined)
        val base = if (isLumbar) "lumbar" else "chair"
        return when (type) {
            1 -> "${base}_heat_${colorSuffix}.png"
            2, 3 -> "${base}_airbag_${colorSuffix}.png"
            // E.g. type 0, not massage, model "C05A01A02" and colour "Black" give
            // "c300i_black.png".
            0 -> if (isMassage) "${base}_massage_${colorSuffix}.png" else if (isLumbar) "lumbar_default_${colorSuffix}.png" else "${resolveChairModel(model, joined)}_${colorSuffix}.png"
            else -> if (isLumbar) "lumbar_default_${colorSuffix}.png" else "c300i_${colorSuffix}.png"
        }
    }

    private fun normalizeColor(colorName: String?): String {
        val value = colorName.orEmpty().trim().lowercase()
        // A null, empty or unmatched name falls back to white; a name counts as black if it
        // contains "black" or the escaped character.
        return if (value.contains("black") || value.contains("\u9ed1")) "black" else "white"
    }

    private fun resolveChairModel(model: String?, joined: String): String {
        // The first match wins: M variants beat exact model codes, which beat second-generation
        // markers, and anything without C100 or C500 ends as c300i.
        return when {
            joined.contains("C100") && isMModel(joined) -> "c100i"
            joined.contains("C500") && isMModel(joined) -> "c500i"
            joined.contains("C300") && isMModel(joined) -> "c300i"
            model == "C05A01A09" -> "c100i_s2"
            model == "C05A01A06" -> "c300i_s2"
            model == "C05A01A10" -> "c500i_s2"
            model == "C05A01A05" -> "c100i"
            model == "C05A01A03" -> "c500i"
            model == "C05A01A02" -> "c300i"
            joined.contains("C100") && isSecondGeneration(joined) -> "c100i_s2"
            joined.contains("C500") && isSecondGeneration(joined) -> "c500i_s2"
            joined.contains("C300") && isSecondGeneration(joined) -> "c300i_s2"
            joined.contains("C100") -> "c100i"
            joined.contains("C500") -> "c500i"
            else -> "c300i"
        }
    }

    private fun isLumbarDevice(model: String?, joined: String): Boolean {
        return model == "C05A04A01" || model.orEmpty().startsWith("C05A04") || joined.contains("TC01")
    }

    private fun isSecondGeneration(joined: String): Boolean {
        return joined.contains("S2") || joined.contains("V2") || joined.contains("PRO")
    }

    private fun isMModel(joined: String): Boolean {
        return joined.contains("I-M") || joined.contains("I_M") || joined.contains("I M")
    }
}
