/*
 * Returns the receiver or its nearest ancestor fragment that is a CheckoutBaseFragment, else null.
 */
@file:JvmName("CheckoutBaseFragmentKt")

package com.jalverel.helpontour.Modules.CheckoutBaseFragment

import androidx.fragment.app.Fragment

fun Fragment.findCheckoutBaseFragment(): CheckoutBaseFragment? {
	return when {
		this is CheckoutBaseFragment -> this
		parentFragment != null -> parentFragment?.findCheckoutBaseFragment()
		else -> null
	}
}
