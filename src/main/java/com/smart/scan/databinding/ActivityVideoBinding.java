/*
 * Holds typed references to the ten views of activity_video, and offers static factories that
 * inflate that layout or attach to a view already inflated from it. The exposed views cover a
 * video FrameLayout, a cover layout with a background view, a title background, and playback
 * controls made up of a back button, a play/pause button, a SeekBar and two time labels. The
 * overloads without a component use DataBindingUtil's default component, and each path ends in
 * ViewDataBinding with the activity_video layout id.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;

/**
 * Base binding for activity_video; its view fields are set once in the constructor.
 */
public abstract class ActivityVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * Declared as a plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View coverBackground;

  @NonNull
  public final ConstraintLayout coverLayout;

  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final TextView playedTimeText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FrameLayout titleBackground;

  @NonNull
  public final TextView totalTimeText;

  @NonNull
  public final FrameLayout videoContainer;

  /**
   * The views arrive in this parameter order from the concrete binding and are assigned once.
   * _localFieldCount sizes ViewDataBinding's table of observed fields.
   */
  protected ActivityVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, ConstraintLayout clRoot, View coverBackground,
      ConstraintLayout coverLayout, ImageView playPauseButton, TextView playedTimeText,
      SeekBar seekBar, FrameLayout titleBackground, TextView totalTimeText,
      FrameLayout videoContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.clRoot = clRoot;
    this.coverBackground = coverBackground;
    this.coverLayout = coverLayout;
    this.playPauseButton = playPauseButton;
    this.playedTimeText = playedTimeText;
    this.seekBar = seekBar;
    this.titleBackground = titleBackground;
    this.totalTimeText = totalTimeText;
    this.videoContainer = videoContainer;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the view is added to root. A non-null root also supplies layout
    // params.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false returns a detached view with no parent layout params.
    return ViewDataBinding.<ActivityVideoBinding>inflateInternal(inflater, R.layout.activity_video, null, false, component);
  }

  public static ActivityVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the activity_video layout id mapping to a subclass of this type.
    return (ActivityVideoBinding)bind(component, view, R.layout.activity_video);
  }
}
