/*
 * Declares the typed view holder for the test layout: two views (a TextView and a WebView) and two
 * bindable variables, a TestViewModel and a List<Data>. The setters are abstract so that the
 * subclass decides how a new value marks the binding dirty, while the getters return the stored
 * protected fields directly. The static factories inflate or bind R.layout.activity_test in the
 * same way as the other bindings.
 */
package com.coder.hydf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coder.hydf.R;
import com.coder.hydf.test.Data;
import com.coder.hydf.test.TestViewModel;

import java.util.List;

public abstract class ActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvTest;

  @NonNull
  public final WebView wvMain;

  @Bindable
  protected TestViewModel mTestViewModel;

  @Bindable
  protected List<Data> mDataList;

  /**
   * The subclass supplies tvTest and wvMain from array slots 1 and 2 of its mapped bindings.
   */
  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTest, WebView wvMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTest = tvTest;
    this.wvMain = wvMain;
  }

  /**
   * Is reached both directly and through setVariable with BR.testViewModel, which equals 2.
   */
  public abstract void setTestViewModel(@Nullable TestViewModel testViewModel);

  @Nullable
  public TestViewModel getTestViewModel() {
    return mTestViewModel;
  }

  /**
   * Is reached both directly and through setVariable with BR.dataList, which equals 1.
   */
  public abstract void setDataList(@Nullable List<Data> dataList);

  @Nullable
  public List<Data> getDataList() {
    return mDataList;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here with the test layout id.
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityTestBinding>inflateInternal(inflater, R.layout.activity_test, null, false, component);
  }

  /**
   * Expects the root of an inflated activity_test layout and uses the default component.
   */
  public static ActivityTestBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTestBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityTestBinding)bind(component, view, R.layout.activity_test);
  }
}
