/*
 * Builds the typed holder for activity_main, either by inflating the layout or from an existing
 * root view. Both inflate overloads end in bind, which looks the children up one by one and keeps
 * the last id it tried. On the first child not found, it leaves the labelled block and throws with
 * that id's name.
 */
package com.jalverel.helpontour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalverel.helpontour.R;
import com.jalverel.helpontour.presentation.components.toolbar.HelpOnTourToolbar;

/**
 * Typed holder for the views of activity_main. Once bind returns, every field is non-null,
 * because a missing child makes bind throw instead.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object as mainActivity.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavBar;

  @NonNull
  public final RelativeLayout centralButtonContainer;

  @NonNull
  public final ConstraintLayout mainActivity;

  @NonNull
  public final HelpOnTourToolbar mainToolbar;

  @NonNull
  public final FragmentContainerView navigationHostContainer;

  /**
   * Private, so bind is the only way to create a binding.
   */
  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavBar, @NonNull RelativeLayout centralButtonContainer,
      @NonNull ConstraintLayout mainActivity, @NonNull HelpOnTourToolbar mainToolbar,
      @NonNull FragmentContainerView navigationHostContainer) {
    this.rootView = rootView;
    this.bottomNavBar = bottomNavBar;
    this.centralButtonContainer = centralButtonContainer;
    this.mainActivity = mainActivity;
    this.mainToolbar = mainToolbar;
    this.navigationHostContainer = navigationHostContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout params are not resolved, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added by hand, so root is the layout's own view rather
    // than the parent that an attaching inflate returns. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it names the child that was not found.
    int id;
    missingId: {
      id = R.id.bottom_nav_bar;
      BottomNavigationView bottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavBar == null) {
        break missingId;
      }

      id = R.id.central_button_container;
      RelativeLayout centralButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (centralButtonContainer == null) {
        break missingId;
      }

      // The root itself carries the id main_activity.
      ConstraintLayout mainActivity = (ConstraintLayout) rootView;

      id = R.id.main_toolbar;
      HelpOnTourToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.navigation_host_container;
      FragmentContainerView navigationHostContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationHostContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavBar,
          centralButtonContainer, mainActivity, mainToolbar, navigationHostContainer);
    }
    // A missing main_toolbar gives a message ending in its full resource name, such as
    // package:id/main_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
