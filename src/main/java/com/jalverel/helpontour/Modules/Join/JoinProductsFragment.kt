/*
 * Product list screen for the Join flow. Its product and cart repositories live in the companion
 * object, so JoinProductFragment reaches the same instances through static access. Each onCreate
 * replaces both with fresh ones, and the cart uses an in-memory preferences store, so every new
 * list screen starts with empty data. Tapping a product navigates to its detail screen. When the
 * list holds exactly one product, the detail fragment replaces the list directly.
 */
package com.jalverel.helpontour.Modules.Join

import android.os.Bundle

import androidx.navigation.Navigation

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.InMemoryPreferencesRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.MainActivity
import com.jalverel.helpontour.Misc.JoinProductsUrlExtractor
import com.jalverel.helpontour.Modules.Abstract.AbstractProductsFragment
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductUIModel
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductsView

class JoinProductsFragment : AbstractProductsFragment()
{
    companion object
    {

        // Shared with JoinProductFragment through the companion, not owned by one fragment
        // instance.
        var productsRepository = ProductRepository()

        var cartRepository = CartRepository(InMemoryPreferencesRepository())


        // Fragments read these properties through getters, so after a reset they see the new
        // instances on their next access.
        fun resetRepositories()
        {
            productsRepository = ProductRepository()
            cartRepository = CartRepository(InMemoryPreferencesRepository())
        }
    }

    override val productsRepository: ProductRepository
        get() = Companion.productsRepository

    override val cartRepository: CartRepository
        get() = Companion.cartRepository

    /**
     * A new extractor is created on every access.
     */
    override val productsUrlExtractor: JoinProductsUrlExtractor
        get() = JoinProductsUrlExtractor()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        // The reset comes before super.onCreate, so anything the base class reads from the
        // repositories during creation sees the fresh instances.
        Companion.resetRepositories()
        super.onCreate(savedInstanceState)
    }

    override fun updateToolbar()
    {
        (this.activity as? MainActivity)?.let {
            it.resetToolbarState()
            it.setTitle("Join")
        }
    }

    override fun onProductSelected(position: Int)
    {
        // A position with no id is ignored and no navigation happens.
        val productId = viewModel.idForPosition(position) ?: return
        val action = JoinProductsFragmentDirections.ActionJoinDestToJoinProductDest(productId)
        Navigation.findNavController(view!!).navigate(action)
    }

    /**
     * Only a list of size exactly 1 takes the shortcut. A null list or any other size goes to the
     * base class.
     */
    override fun onProductListChanged(products: List<StoreProductUIModel>?)
    {
        // if only one product, show product fragment instead
        if (products?.size == 1)
        {
            // If the single product has no id, the method returns without calling the base class
            // either.
            val productId = viewModel.idForPosition(0) ?: return
            val fragment = JoinProductFragment()
            val args = JoinProductFragmentArgs.Builder(productId).build()
            fragment.arguments = args.toBundle()
            val transaction = this.activity?.supportFragmentManager?.beginTransaction()
            // Replaces the content of the StoreProductsView container in the activity's fragment
            // manager. No back-stack entry is added, so back navigation does not return to the
            // list.
            transaction?.replace(StoreProductsView.id, fragment)
            transaction?.commit()
            updateViewState()
        }
        else
        {
            super.onProductListChanged(products)
        }
    }
}
