/*
 * Holds typed references to the ten views of activity_text_recognize_result and offers static
 * factories that inflate that layout or attach to a view already inflated from it. Besides
 * standard widgets, it exposes the project's TitleBar, ExtractTextImageView and
 * LineDividerEditText, plus two separate ScrollViews, svImage and scText. rlContainer is the
 * layout's root view, so it is available as a field here and not only through getRoot. The
 * overloads without a component use DataBindingUtil's default component, and each path ends in
 * ViewDataBinding with this layout id.
 */
package com.smart.scan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.smart.scan.R;
import com.smart.scan.library.ui.widget.TitleBar;
import com.smart.scan.recognition.ExtractTextImageView;
import com.smart.scan.widget.LineDividerEditText;

/**
 * Base binding for activity_text_recognize_result; its view fields are set once in the constructor.
 */
public abstract class ActivityTextRecognizeResultBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LineDividerEditText etResult;

  @NonNull
  public final FrameLayout flBottomOperator;

  @NonNull
  public final ImageView ivImageToggle;

  @NonNull
  public final ExtractTextImageView ivResult;

  /**
   * The subclass fills this from slot 0, the root of the layout, so it is the same view that
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final ScrollView scText;

  @NonNull
  public final ScrollView svImage;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvImageToggle;

  /**
   * The subclass supplies all ten views in this parameter order, which differs from their slot
   * order. The parameter list and the subclass's bindings[] casts must be changed together.
   */
  protected ActivityTextRecognizeResultBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clContent, LineDividerEditText etResult,
      FrameLayout flBottomOperator, ImageView ivImageToggle, ExtractTextImageView ivResult,
      RelativeLayout rlContainer, ScrollView scText, ScrollView svImage, TitleBar titleBar,
      TextView tvImageToggle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContent = clContent;
    this.etResult = etResult;
    this.flBottomOperator = flBottomOperator;
    this.ivImageToggle = ivImageToggle;
    this.ivResult = ivResult;
    this.rlContainer = rlContainer;
    this.scText = scText;
    this.svImage = svImage;
    this.titleBar = titleBar;
    this.tvImageToggle = tvImageToggle;
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true the view is added to root. A non-null root also supplies layout
    // params.
    return ViewDataBinding.<ActivityTextRecognizeResultBinding>inflateInternal(inflater, R.layout.activity_text_recognize_result, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTextRecognizeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null root and false returns a detached view with no parent layout params.
    return ViewDataBinding.<ActivityTextRecognizeResultBinding>inflateInternal(inflater, R.layout.activity_text_recognize_result, null, false, component);
  }

  public static ActivityTextRecognizeResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTextRecognizeResultBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id mapping to a subclass of this type.
    return (ActivityTextRecognizeResultBinding)bind(component, view, R.layout.activity_text_recognize_result);
  }
}
