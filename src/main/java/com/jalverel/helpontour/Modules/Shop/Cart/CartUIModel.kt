/*
 * Holds cart display data: line items and subtotal text, both empty by default.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

class CartUIModel (
    val items : List<OrderItemUIModel> = listOf(),
    val subtotal : String = ""
) {

}
