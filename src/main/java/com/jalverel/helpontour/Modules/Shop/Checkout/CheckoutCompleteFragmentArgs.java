/*
 * Reads the confirmation email from a navigation Bundle under the key "email", the key the review
 * order action writes it with.
 */
package com.jalverel.helpontour.Modules.Shop.Checkout;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Arguments of the checkout-complete screen: the email the confirmation goes to (required).
 */
public class CheckoutCompleteFragmentArgs {
  @NonNull
  private final String email;

  private CheckoutCompleteFragmentArgs(@NonNull String email) {
    this.email = email;
  }

  @NonNull
  public static CheckoutCompleteFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(CheckoutCompleteFragmentArgs.class.getClassLoader());
    String email = bundle.getString("email");
    // A missing key and a stored null both throw, so getEmail never returns null.
    if (email == null) {
      throw new IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue");
    }
    return new CheckoutCompleteFragmentArgs(email);
  }

  @NonNull
  public String getEmail() {
    return email;
  }
}
