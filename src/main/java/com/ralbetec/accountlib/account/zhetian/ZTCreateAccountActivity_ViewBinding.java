/*
 * Fills the seven view fields of a ZTCreateAccountActivity from the root view, looking each one up
 * by resource id as a required view of the stated type. The activity reference is the only state.
 * The first unbind clears it and every field, and a second call finds it null and throws
 * IllegalStateException.
 */
package com.ralbetec.accountlib.account.zhetian;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.accountlib.R;

public class ZTCreateAccountActivity_ViewBinding implements Unbinder {
  public ZTCreateAccountActivity activity;

  public ZTCreateAccountActivity_ViewBinding(ZTCreateAccountActivity activity, View rootView) {
    this.activity = activity;
    // The quoted field description is used only in the error text raised when a required view is
    // missing from the layout or has another type.
    activity.accountView = Utils.findRequiredViewAsType(rootView, R.id.create_account_account, "field 'accountView'", EditText.class);
    activity.pwdView = Utils.findRequiredViewAsType(rootView, R.id.create_account_pwd, "field 'pwdView'", EditText.class);
    activity.pwdRepeatView = Utils.findRequiredViewAsType(rootView, R.id.create_account_pwd_repeat, "field 'pwdRepeatView'", EditText.class);
    activity.btnShowPwdView = Utils.findRequiredViewAsType(rootView, R.id.btn_show_pwd, "field 'btnShowPwdView'", ImageView.class);
    activity.btnShowPwdRepeatView = Utils.findRequiredViewAsType(rootView, R.id.btn_show_pwd_repeat, "field 'btnShowPwdRepeatView'", ImageView.class);
    activity.loginButton = Utils.findRequiredViewAsType(rootView, R.id.btn_goto_create, "field 'loginButton'", Button.class);
    activity.ageTipsBtn = Utils.findRequiredViewAsType(rootView, R.id.age_tips, "field 'ageTipsBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZTCreateAccountActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.accountView = null;
    activity.pwdView = null;
    activity.pwdRepeatView = null;
    activity.btnShowPwdView = null;
    activity.btnShowPwdRepeatView = null;
    activity.loginButton = null;
    activity.ageTipsBtn = null;
  }
}
