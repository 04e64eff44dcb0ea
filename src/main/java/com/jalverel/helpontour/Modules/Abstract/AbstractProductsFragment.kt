/*
 * Base fragment for screens that show a product list. It builds a StoreProductsViewModel from the
 * subclass's repository and URL extractor, and watches its products, error and loading LiveData.
 * The products feed a StoreProductsAdapter inside a StoreProductsView built with Anko. onCreate
 * sets up the view model, observers and first load, and onCreateView then builds the view and
 * attaches the adapter. Subclasses supply the toolbar update and the reaction to a tapped
 * position.
 */
package com.jalverel.helpontour.Modules.Abstract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.Misc.ProductsUrlExtractor
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductUIModel
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductsAdapter
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductsView
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductsViewModel
import com.jalverel.helpontour.Modules.Shop.ProductList.StoreProductsViewModelFactory
import com.jalverel.helpontour.Utils

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.custom.ankoView

abstract class AbstractProductsFragment : Fragment()
{
    protected abstract fun onProductSelected(position: Int)

    abstract val productsUrlExtractor: ProductsUrlExtractor
    abstract val productsRepository: ProductRepository
    abstract val cartRepository: CartRepository

    protected lateinit var productsView: StoreProductsView

    protected lateinit var viewModel: StoreProductsViewModel
        private set
    private val adapter = StoreProductsAdapter()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The abstract repository and extractor properties are read here, so subclasses must have
        // them ready by onCreate.
        val factory = StoreProductsViewModelFactory(productsRepository, productsUrlExtractor)
        viewModel = ViewModelProviders.of(this, factory).get(StoreProductsViewModel::class.java)

        // Seeds the adapter with any list the view model already holds, such as one kept across a
        // configuration change; otherwise it starts empty.
        adapter.dataset = viewModel.products.value ?: listOf()

        addObservers()
        // Observers are registered first; reset and reload then run on every onCreate, even when
        // the view model already holds products.
        with(viewModel) {
            reset()
            reload()
        }

        adapter.onProductSelection = {
            this.onProductSelected(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        updateToolbar()

        val ankoContext = object : AnkoComponent<AbstractProductsFragment> {
            override fun createView(ui: AnkoContext<AbstractProductsFragment>): StoreProductsView =
                ui.ankoView({ StoreProductsView(it) }, 0) {}
        }
        productsView = ankoContext.createView(AnkoContext.create(inflater.context, this, false))

        setupView()

        return productsView
    }

    protected abstract fun updateToolbar()

    private fun addObservers()
    {
        // Observers use the fragment, not its view, as lifecycle owner.
        viewModel.products.observe(this, Observer { onProductListChanged(it) })
        viewModel.error.observe(this, Observer {
            // Only a non-null error shows a dialog, and closing it calls dismissError.
            it?.let { Utils.displayDialog(context!!, it) { viewModel.dismissError() } }
        })
        viewModel.loading.observe(this, Observer { updateViewState() })
    }

    private fun setupView()
    {
        productsView.recyclerView.adapter = adapter
        updateViewState()
    }

    protected fun updateViewState()
    {
        // A missing list counts as empty and a missing loading flag as false, so before any data
        // the view gets (true, false).
        productsView.updateState(viewModel.products.value?.isEmpty() ?: true, viewModel.loading.value ?: false)
    }

    protected open fun onProductListChanged(products: List<StoreProductUIModel>?)
    {
        adapter.dataset = products ?: listOf()
        // The whole dataset is replaced, so a full refresh is signalled rather than per-item
        // changes.
        adapter.notifyDataSetChanged()
        updateViewState()
    }

}
