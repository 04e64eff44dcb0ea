/*
 * Holds the display strings of one cart row, built by CartViewModel from a line item.
 */
package com.jalverel.helpontour.Modules.Shop.Cart

class OrderItemUIModel(val imageUrls: List<String>?,
                       val title: String?,
                       val qtyAndPrice: String?,
                       val total: String?,
                       val size: String?)
