/*
 * Wires the fields of a phone-login activity to views found in a given layout, and later releases
 * them. The constructor looks up each id under source, checks that the view exists and has the
 * expected widget class, and stores it directly into the activity's field. unbind clears the same
 * fields and drops the activity reference. Each instance must be constructed before unbind is
 * called, and unbind may run only once.
 */
package com.ralbetec.accountlib.account.zhetian;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.accountlib.R;

public class ZTPhoneLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks bindings that are already
   * released, and unbind checks for it.
   */
  public ZTPhoneLoginActivity target;

  public ZTPhoneLoginActivity_ViewBinding(ZTPhoneLoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the named class.
    // The quoted field text is used only in that error message, so a layout missing any one of
    // these 24 views stops binding here.
    target.area1 = Utils.findRequiredViewAsType(source, R.id.area_1, "field 'area1'", RelativeLayout.class);
    target.area2 = Utils.findRequiredViewAsType(source, R.id.area_2, "field 'area2'", RelativeLayout.class);
    target.area5 = Utils.findRequiredViewAsType(source, R.id.area_5, "field 'area5'", RelativeLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.checkBoxRead = Utils.findRequiredViewAsType(source, R.id.checkbox_read, "field 'checkBoxRead'", CheckBox.class);
    target.area3 = Utils.findRequiredViewAsType(source, R.id.area_3, "field 'area3'", RelativeLayout.class);
    target.area4 = Utils.findRequiredViewAsType(source, R.id.area_4, "field 'area4'", RelativeLayout.class);
    target.phoneNumberView = Utils.findRequiredViewAsType(source, R.id.login_phoneNumber, "field 'phoneNumberView'", EditText.class);
    target.codeBtn = Utils.findRequiredViewAsType(source, R.id.phone_code_btn, "field 'codeBtn'", Button.class);
    target.gotoPwdLogin = Utils.findRequiredViewAsType(source, R.id.goto_pwd_login, "field 'gotoPwdLogin'", TextView.class);
    target.gotoWhyError = Utils.findRequiredViewAsType(source, R.id.goto_why_login_error, "field 'gotoWhyError'", TextView.class);
    target.area3_2 = Utils.findRequiredViewAsType(source, R.id.area_3_2, "field 'area3_2'", RelativeLayout.class);
    target.area4_2 = Utils.findRequiredViewAsType(source, R.id.area_4_2, "field 'area4_2'", RelativeLayout.class);
    target.loginPwdAccountView = Utils.findRequiredViewAsType(source, R.id.login_pwd_phone, "field 'loginPwdAccountView'", EditText.class);
    target.loginPwdPwdView = Utils.findRequiredViewAsType(source, R.id.login_pwd_pwd, "field 'loginPwdPwdView'", EditText.class);
    target.btnShowPwd = Utils.findRequiredViewAsType(source, R.id.btn_show_pwd, "field 'btnShowPwd'", ImageView.class);
    target.gotoPhoneLogin = Utils.findRequiredViewAsType(source, R.id.goto_phone_login, "field 'gotoPhoneLogin'", TextView.class);
    target.gotoCreatePhoneAndPwd = Utils.findRequiredViewAsType(source, R.id.goto_create_pwd, "field 'gotoCreatePhoneAndPwd'", TextView.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.phone_login_btn, "field 'loginBtn'", Button.class);
    target.areaIndentify = Utils.findRequiredViewAsType(source, R.id.area_indentify, "field 'areaIndentify'", RelativeLayout.class);
    target.indentifyNameView = Utils.findRequiredViewAsType(source, R.id.login_indentify_name, "field 'indentifyNameView'", EditText.class);
    target.indentifyIdView = Utils.findRequiredViewAsType(source, R.id.login_indentify_id, "field 'indentifyIdView'", EditText.class);
    target.identifyBtn = Utils.findRequiredViewAsType(source, R.id.phone_identify_btn, "field 'identifyBtn'", Button.class);
    target.ageTipsBtn = Utils.findRequiredViewAsType(source, R.id.age_tips, "field 'ageTipsBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local before the field is cleared, so the activity can still be
    // reached to null its views after this.target is gone.
    ZTPhoneLoginActivity target = this.target;
    // A second unbind finds the field already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set by the constructor is nulled here. A field added to the constructor must
    // also be added to this list, or the activity keeps holding that view after unbind.
    target.area1 = null;
    target.area2 = null;
    target.area5 = null;
    target.pb = null;
    target.checkBoxRead = null;
    target.area3 = null;
    target.area4 = null;
    target.phoneNumberView = null;
    target.codeBtn = null;
    target.gotoPwdLogin = null;
    target.gotoWhyError = null;
    target.area3_2 = null;
    target.area4_2 = null;
    target.loginPwdAccountView = null;
    target.loginPwdPwdView = null;
    target.btnShowPwd = null;
    target.gotoPhoneLogin = null;
    target.gotoCreatePhoneAndPwd = null;
    target.loginBtn = null;
    target.areaIndentify = null;
    target.indentifyNameView = null;
    target.indentifyIdView = null;
    target.identifyBtn = null;
    target.ageTipsBtn = null;
  }
}
