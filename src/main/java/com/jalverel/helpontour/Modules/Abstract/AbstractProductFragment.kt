/*
 * Base fragment for a product screen, with subclasses supplying the product id, the repositories
 * and the toolbar update. onCreate builds a fragment-scoped StoreProductViewModel and registers
 * LiveData observers, and onCreateView builds a StoreProductView through Anko and fills it from
 * the current view model values. The observers write into productView and the image adapter, which
 * are assigned only in onCreateView, and LiveData delivers to a fragment owner only once it is
 * started, after the view exists. User actions in the view call back into the view model, whose
 * LiveData changes then redraw the view.
 */
package com.jalverel.helpontour.Modules.Abstract

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Data.CartRepository
import com.jalverel.helpontour.Data.ProductRepository
import com.jalverel.helpontour.presentation.legacy.components.modalDialog.ModalDialogFragment
import com.jalverel.helpontour.Modules.Picker.PickerFragment
import com.jalverel.helpontour.Modules.Shop.Product.StoreProductImagesAdapter
import com.jalverel.helpontour.Modules.Shop.Product.StoreProductView
import com.jalverel.helpontour.Modules.Shop.Product.StoreProductViewModel
import com.jalverel.helpontour.Modules.Shop.Product.StoreProductViewModelFactory
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.internals.AnkoInternals

abstract class AbstractProductFragment: Fragment() {
    lateinit var viewModel: StoreProductViewModel
    lateinit var productView: StoreProductView
    private lateinit var adapter: StoreProductImagesAdapter
    abstract val productsRepository: ProductRepository
    abstract val cartRepository: CartRepository
    abstract val productId: Int
    /**
     * Called at the start of every onCreateView, before the product view is built.
     */
    protected abstract fun updateToolbar()

    /**
     * Runs whenever addedToCart emits; by default it only redraws the submit button.
     */
    protected open fun onAddedToCartValueChanged() {
        updateSubmitButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModelFactory = StoreProductViewModelFactory(productId,productsRepository, cartRepository)
        // The provider scopes the view model to this fragment, so the same instance, built by the
        // factory with productId and both repositories, is returned when the view is recreated.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(StoreProductViewModel::class.java)
        addObservers()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        updateToolbar()
        // Runs on every view creation, before the new view is built and drawn.
        viewModel.reset()
        val anko = object: AnkoComponent<AbstractProductFragment> {
            override fun createView(ui: AnkoContext<AbstractProductFragment>): StoreProductView = with(ui) {
                val storeProductView = StoreProductView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
                AnkoInternals.addView(this, storeProductView)
                storeProductView
            }
        }
        // The anonymous component adds the new StoreProductView to the Anko context and returns
        // it, so it becomes the fragment's root view.
        productView = anko.createView(AnkoContext.create(inflater.context, this))
        adapter = StoreProductImagesAdapter(context!!)
        productView.viewPager.adapter = adapter
        // Draws the view model's current values right away instead of waiting for the next
        // emission.
        updateProductUI()
        observeUI()
        updateSizeButton()

        return productView
    }

    private fun addObservers() {
        viewModel.product.observe(this, Observer { updateProductUI() })
        viewModel.variants.observe(this, Observer {
            // A null or empty variant list hides the size button.
            productView.setSizeButtonVisible(it?.isNotEmpty() ?: false)
        })
        viewModel.addButtonEnabled.observe(this, Observer {
            // Null values are ignored and leave the button state unchanged.
            it ?: return@Observer
            productView.setButtonEnabled(it) })
        viewModel.error.observe(this, Observer {
            if(it != null) {
                val alertDialog = AlertDialog.Builder(context).create()
                alertDialog.setMessage(it)
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,"OK", DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    // Clears the error in the view model once the user closes the alert.
                    viewModel.dismissError()
                })
                alertDialog.show()

            }
        })
        viewModel.priceInButton.observe(this, Observer {
            updateSubmitButton()
        })

        viewModel.addedToCart.observe(this, Observer {
            onAddedToCartValueChanged()
        })

        viewModel.isLoading.observe(this, Observer {
            // Null is treated like false and hides the indicator.
            productView.progressIndicator.visibility = if(it == true) { View.VISIBLE} else { View.GONE }
        })
    }

    private fun observeUI() {
        productView.viewPager.addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(p0: Int) {
                // The page indicator is synced only when the scroll state changes, using the
                // pager's current item rather than the callback argument.
                productView.pageIndicator.selection = productView.viewPager.currentItem
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
            }
        })
        productView.onAddToCart = {
            viewModel.addToCart()
        }
        productView.sizeButton.setOnClickListener {

            val dialog = ModalDialogFragment()
            val picker = PickerFragment()
            // Null variants open an empty picker.
            picker.setItems(viewModel.variants.value ?: emptyList())
            dialog.setContentFragment(picker)
            picker.setOnClose {
                dialog.dismiss()
            }
            picker.setOnItemSelected {
                dialog.dismiss()
                // The chosen item is stored as the selected variant, which updateSizeButton later
                // uses as an index into the variants list.
                viewModel.selectedVariant = it
                updateSizeButton()
            }
            dialog.show(this.fragmentManager?.beginTransaction(),"PickerFragment")
        }
    }

    private fun updateProductUI() {
        val product = viewModel.product.value
        val images = product?.imageURLs ?: emptyList()
        adapter.images = product?.imageURLs ?: emptyList()
        adapter.notifyDataSetChanged()
        // Zero or one image hides the indicator; with three images it shows a count of 3 and marks
        // the pager's current page.
        if(images.size < 2) {
            productView.pageIndicator.visibility = View.GONE
        } else {
            productView.pageIndicator.visibility = View.VISIBLE
            productView.pageIndicator.count = images.size
            productView.pageIndicator.selection = productView.viewPager.currentItem
        }

        productView.descriptionTV.text = product?.description
        productView.titleTV.text = product?.title
        productView.priceTV.text = product?.price


        // `!= false` is true when the product or price is null or the price is blank, so a missing
        // price or one such as "  " hides the label.
        productView.priceTV.visibility = if( product?.price?.isBlank() != false ) { View.GONE } else { View.VISIBLE }
    }

    fun updateSizeButton() {
        val variantIndex = viewModel.selectedVariant
        if( variantIndex != null ) {
            // An index beyond the variants list, or a null list, sets the text to null.
            productView.sizeButton.textView?.text = viewModel.variants.value?.getOrNull( variantIndex )
        } else {
            productView.sizeButton.textView?.text = ""
        }
    }

    private fun updateSubmitButton() {
        // Does nothing if the fragment is no longer attached to a context.
        val ctx = context ?: return
        if(viewModel.addedToCart.value == true) {
            productView.fillSubmitButton(ctx.getString(R.string.shop_product_added_to_cart),R.drawable.check_icon, true)
        } else {
            var hint = ctx.getString(R.string.shop_product_add_button)
            viewModel.priceInButton.value?.let {
                // With a price such as "9.99" the hint becomes "9.99 - " followed by the
                // add-button string.
                hint = "$it - $hint"
            }
            productView.fillSubmitButton(hint,R.drawable.shopping_cart_icon, false)
        }
    }
}
