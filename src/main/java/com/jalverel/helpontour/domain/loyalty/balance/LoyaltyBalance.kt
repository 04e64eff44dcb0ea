package com.jalverel.helpontour.domain.loyalty.balance

/**
 * The user's loyalty points, formatted for display (e.g. "1,250").
 */
data class LoyaltyBalance(val formattedValue: String)
