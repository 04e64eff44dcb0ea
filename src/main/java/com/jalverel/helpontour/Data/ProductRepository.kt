package com.jalverel.helpontour.Data

import com.jalverel.helpontour.Models.Product

/**
 * The products a list screen loaded last, for it and the product screens it opens.
 */
class ProductRepository {
    private var products: List<Product> = listOf()

    fun getProducts(): List<Product> = products

    fun setProducts(products: List<Product>) {
        this.products = products
    }

    fun productWithId(id: Int): Product? = products.firstOrNull { it.id == id }
}
