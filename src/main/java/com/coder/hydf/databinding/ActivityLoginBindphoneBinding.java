/*
 * Declares the typed view holder for the phone-binding login layout. It mirrors the login binding,
 * but it has no gift, mask or other-login views and it adds tvCorrectInfo. The constructor stores
 * each view once, and the static inflate and bind overloads resolve
 * R.layout.activity_login_bindphone through ViewDataBinding. The default-component overloads
 * forward to the deprecated ones that take an explicit component.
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

public abstract class ActivityLoginBindphoneBinding extends ViewDataBinding {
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
   * Uses the common-library rounded image widget, so the layout must declare that widget type for
   * this field.
   */
  @NonNull
  public final RectRoundedImageView ivHeadImage;

  @NonNull
  public final RelativeLayout llCheckboxPolicy;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final RelativeLayout llHeadImageLayout;

  @NonNull
  public final RelativeLayout rlPolicyCheck;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvAgreePrivacy;

  @NonNull
  public final TextView tvCode;

  /**
   * Has no counterpart in the login binding, so code shared between the two screens cannot rely on
   * it.
   */
  @NonNull
  public final TextView tvCorrectInfo;

  @NonNull
  public final TextView tvWelcome;

  @NonNull
  public final TextView tvWxloginNickName;

  /**
   * The Impl subclass fills these arguments from fixed array slots, so reordering parameters here
   * means changing every slot index there as well.
   */
  protected ActivityLoginBindphoneBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btLogin, CheckBox checkboxPolicy, EditText etPhoneNumber,
      EditText etVerificationCode, ImageView ivCancel, RectRoundedImageView ivHeadImage,
      RelativeLayout llCheckboxPolicy, LinearLayout llEdit, RelativeLayout llHeadImageLayout,
      RelativeLayout rlPolicyCheck, TextView tvAgree, TextView tvAgreePrivacy, TextView tvCode,
      TextView tvCorrectInfo, TextView tvWelcome, TextView tvWxloginNickName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btLogin = btLogin;
    this.checkboxPolicy = checkboxPolicy;
    this.etPhoneNumber = etPhoneNumber;
    this.etVerificationCode = etVerificationCode;
    this.ivCancel = ivCancel;
    this.ivHeadImage = ivHeadImage;
    this.llCheckboxPolicy = llCheckboxPolicy;
    this.llEdit = llEdit;
    this.llHeadImageLayout = llHeadImageLayout;
    this.rlPolicyCheck = rlPolicyCheck;
    this.tvAgree = tvAgree;
    this.tvAgreePrivacy = tvAgreePrivacy;
    this.tvCode = tvCode;
    this.tvCorrectInfo = tvCorrectInfo;
    this.tvWelcome = tvWelcome;
    this.tvWxloginNickName = tvWxloginNickName;
  }

  @NonNull
  public static ActivityLoginBindphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBindphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both inflate variants end here, using the phone-binding layout id.
    return ViewDataBinding.<ActivityLoginBindphoneBinding>inflateInternal(inflater, R.layout.activity_login_bindphone, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBindphoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBindphoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<ActivityLoginBindphoneBinding>inflateInternal(inflater, R.layout.activity_login_bindphone, null, false, component);
  }

  /**
   * Works only on a view whose layout is activity_login_bindphone, and it uses the default
   * component.
   */
  public static ActivityLoginBindphoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBindphoneBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBindphoneBinding)bind(component, view, R.layout.activity_login_bindphone);
  }
}
