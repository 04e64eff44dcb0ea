package com.jalverel.helpontour.Models

import com.jalverel.helpontour.Misc.CardType

/**
 * A card brand by the name the store keeps for a card (its cc_type), and the card type it is.
 */
enum class CardBrand(val brandName: String, val cardType: CardType) {
    VISA("visa", CardType.VISA),
    MASTERCARD("master", CardType.MASTERCARD),
    DISCOVER("discover", CardType.DISCOVER),
    AMEX("american_express", CardType.AMEX),
    UNIONPAY("union_pay", CardType.UNIONPAY),
    JCB("jcb", CardType.JCB),
    DINERS_CLUB("diners_club", CardType.DINERS_CLUB);

    companion object {
        fun getFromBrandName(name: String): CardBrand? = values().firstOrNull { it.brandName.equals(name, true) }

        fun getFromCardType(cardType: CardType): CardBrand? = values().firstOrNull { it.cardType == cardType }
    }
}
