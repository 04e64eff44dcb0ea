/*
 * Holds one product's display data; every field may be null.
 */
package com.jalverel.helpontour.Modules.Shop.ProductList

class StoreProductUIModel(val title: String?, val imageURLs: List<String>?, val price: String?, val description: String?) {
}
