/*
 * Holds typed references to the views of the fan live stream layout, so callers never look them up
 * by ID. inflate builds the view tree from the layout resource and passes it to bind. bind finds
 * the five required children and wraps them, with the ConstraintLayout root, in a new binding. The
 * fields are final and set once in the private constructor, so a binding keeps pointing at the
 * tree it was built from. Callers place that tree on screen through getRoot.
 */
package com.jalverel.helpontour.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalverel.helpontour.R;

public final class FanLiveStreamLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FrameLayout localVideoView;

  @NonNull
  public final ProgressBar remoteProgressBar;

  @NonNull
  public final FrameLayout remoteVideoView;

  @NonNull
  public final View videoDivider;

  private FanLiveStreamLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull FrameLayout localVideoView,
      @NonNull ProgressBar remoteProgressBar, @NonNull FrameLayout remoteVideoView,
      @NonNull View videoDivider) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.localVideoView = localVideoView;
    this.remoteProgressBar = remoteProgressBar;
    this.remoteVideoView = remoteVideoView;
    this.videoDivider = videoDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FanLiveStreamLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is created detached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FanLiveStreamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root separately below, so the parent still
    // supplies layout parameters. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fan_live_stream_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FanLiveStreamLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.localVideoView;
      FrameLayout localVideoView = ViewBindings.findChildViewById(rootView, id);
      if (localVideoView == null) {
        break missingId;
      }

      id = R.id.remoteProgressBar;
      ProgressBar remoteProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (remoteProgressBar == null) {
        break missingId;
      }

      id = R.id.remoteVideoView;
      FrameLayout remoteVideoView = ViewBindings.findChildViewById(rootView, id);
      if (remoteVideoView == null) {
        break missingId;
      }

      id = R.id.videoDivider;
      View videoDivider = ViewBindings.findChildViewById(rootView, id);
      if (videoDivider == null) {
        break missingId;
      }

      // Reached only when all five lookups return a view. The cast assumes the layout root is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new FanLiveStreamLayoutBinding((ConstraintLayout) rootView, composeView,
          localVideoView, remoteProgressBar, remoteVideoView, videoDivider);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
