/*
 * Inherits everything from NavGraphDirections and declares no actions of its own.
 */
package com.jalverel.helpontour.Modules.Shop.Product;

import com.jalverel.helpontour.NavGraphDirections;

public class StoreProductFragmentDirections extends NavGraphDirections {
}
