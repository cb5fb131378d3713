/*
 * Holds the app palette as plain top-level Color constants that components import directly,
 * together with the bold display font and a status formatter. prettyStatus turns underscores into
 * spaces, lowercases everything, then capitalizes the first letter, so "OUT_FOR_DELIVERY" becomes
 * "Out for delivery" and an empty string stays empty. The font family registers a single font, at
 * Bold weight.
 */
package com.obvenia.core.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvenia.chofer.R

// Paleta Obvenia.
val obveniaBg = Color(0xFFF4F5F7)
val obveniaSurface = Color(0xFFFFFFFF)
val obveniaInk = Color(0xFF14213D)
val obveniaInkLight = Color(0xFFB8C0D0)
val obveniaInkSoft = Color(0xFF33415C)
val obveniaText = Color(0xFF1F2937)
val obveniaTextSecondary = Color(0xFF4B5563)
val obveniaTextTertiary = Color(0xFF6B7280)
val obveniaTextQuaternary = Color(0xFF9CA3AF)
val obveniaBorder = Color(0xFFE5E7EB)
val obveniaBorderStrong = Color(0xFFC4C9D2)
val obveniaDivider = Color(0xFFEDEFF2)
val obveniaOnPrimary = Color(0xFFFFFFFF)
/**
 * obveniaOrange backs ObveniaAccent.ACTION and the filled PIN dots on the delivery screen.
 */
val obveniaOrange = Color(0xFFE8590C)
val obveniaOrangeLight = Color(0xFFFFB380)
val obveniaBlue = Color(0xFF1D4ED8)
val obveniaSuccess = Color(0xFF15803D)
val obveniaWarning = Color(0xFFB45309)
val obveniaError = Color(0xFFB91C1C)
val obveniaTintOrange = Color(0xFFFFEDD5)
val obveniaTintBlue = Color(0xFFDBEAFE)
/**
 * obveniaTintGray is the tile color of the counter buttons.
 */
val obveniaTintGray = Color(0xFFF3F4F6)
val obveniaTintGreen = Color(0xFFDCFCE7)
val obveniaTintRed = Color(0xFFFEE2E2)
val obveniaTintAmber = Color(0xFFFEF3C7)

/** Tipografía de montos y contadores. */
val spaceGrotesk = FontFamily(Font(R.font.space_grotesk, FontWeight.Bold))

/** "IN_TRANSIT" → "In transit": estados que la app no conoce, legibles tal cual. */
fun prettyStatus(status: String): String = status.replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
