/*
 * Declares the typed view holder for the login layout, with one final field for each view that has
 * an id, all filled once by the protected constructor. Its static factories either inflate
 * R.layout.activity_login or attach to an already inflated view. Each short overload supplies
 * DataBindingUtil's default component and delegates to its deprecated counterpart, which does the
 * work through ViewDataBinding. The class is abstract, so a subclass has to provide the binding
 * logic.
 */
package com.coder.hydf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coder.hydf.R;
import com.dalbevik.commonlibrary.widget.RectRoundedImageView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final Button btLogin;

  @NonNull
  public final CheckBox checkboxPolicy;

  @NonNull
  public final EditText etPhoneNumber;

  @NonNull
  public final EditText etVerificationCode;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Uses the rounded image widget from the common library rather than a plain ImageView, so a
   * layout change must keep that widget type or the cast in the subclass fails.
   */
  @NonNull
  public final RectRoundedImageView ivHeadImage;

  @NonNull
  public final ImageView ivLoginGift;

  @NonNull
  public final ImageView ivLoginWx;

  @NonNull
  public final RelativeLayout llCheckboxPolicy;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final LinearLayout llGift;

  @NonNull
  public final RelativeLayout llHeadImageLayout;

  @NonNull
  public final LinearLayout llOtherLogin;

  @NonNull
  public final RelativeLayout rlPolicyCheck;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvNewPersonActiveContent;

  @NonNull
  public final TextView tvRegisterTips;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWxloginNickName;

  /**
   * Typed as a plain View, so only generic View operations are available on it without a cast.
   */
  @NonNull
  public final View viewMaskLogin;

  /**
   * The subclass passes views in exactly this parameter order, and _localFieldCount goes to
   * ViewDataBinding to size its tracking of observed fields.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btLogin, CheckBox checkboxPolicy, EditText etPhoneNumber,
      EditText etVerificationCode, ImageView ivCancel, RectRoundedImageView ivHeadImage,
      ImageView ivLoginGift, ImageView ivLoginWx, RelativeLayout llCheckboxPolicy,
      LinearLayout llEdit, LinearLayout llGift, RelativeLayout llHeadImageLayout,
      LinearLayout llOtherLogin, RelativeLayout rlPolicyCheck, TextView tvAgree,
      TextView tvAgreePrivacy, TextView tvCode, TextView tvNewPersonActiveContent,
      TextView tvRegisterTips, TextView tvWelcome, TextView tvWxloginNickName, View viewMaskLogin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.checkboxPolicy = checkboxPolicy;
    this.etPhoneNumber = etPhoneNumber;
    this.etVerificationCode = etVerificationCode;
    this.ivCancel = ivCancel;
    this.ivHeadImage = ivHeadImage;
    this.ivLoginGift = ivLoginGift;
    this.ivLoginWx = ivLoginWx;
    this.llCheckboxPolicy = llCheckboxPolicy;
    this.llEdit = llEdit;
    this.llGift = llGift;
    this.llHeadImageLayout = llHeadImageLayout;
    this.llOtherLogin = llOtherLogin;
    this.rlPolicyCheck = rlPolicyCheck;
    this.tvAgree = tvAgree;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvCode = tvCode;
    this.tvNewPersonActiveContent = tvNewPersonActiveContent;
    this.tvRegisterTips = tvRegisterTips;
    this.tvWelcome = tvWelcome;
    this.tvWxloginNickName = tvWxloginNickName;
    this.viewMaskLogin = viewMaskLogin;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing a null root with attachToRoot false returns a detached view tree that the caller
    // adds later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate paths end here, and the layout id chosen fixes which binding subclass comes
    // back.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and no attachment, so no parent layout params are applied to the root.
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * Expects the root view of an inflated activity_login layout and returns its binding through the
   * default component.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
