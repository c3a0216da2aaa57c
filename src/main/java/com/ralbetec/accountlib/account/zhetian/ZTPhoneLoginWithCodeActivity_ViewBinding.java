/*
 * Runs the same bind-and-release cycle for the verification-code activity. The constructor fetches
 * the four code boxes, the phone caption, the login button and the age-tips icon from source by
 * id, with type checks. unbind nulls these fields once and throws if called again.
 */
package com.ralbetec.accountlib.account.zhetian;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.accountlib.R;

public class ZTPhoneLoginWithCodeActivity_ViewBinding implements Unbinder {
  public ZTPhoneLoginWithCodeActivity target;

  public ZTPhoneLoginWithCodeActivity_ViewBinding(ZTPhoneLoginWithCodeActivity target,
      View source) {
    this.target = target;

    target.check1 = Utils.findRequiredViewAsType(source, R.id.check_1, "field 'check1'", EditText.class);
    target.check2 = Utils.findRequiredViewAsType(source, R.id.check_2, "field 'check2'", EditText.class);
    target.check3 = Utils.findRequiredViewAsType(source, R.id.check_3, "field 'check3'", EditText.class);
    target.check4 = Utils.findRequiredViewAsType(source, R.id.check_4, "field 'check4'", EditText.class);
    target.showPhoneView = Utils.findRequiredViewAsType(source, R.id.show_phone, "field 'showPhoneView'", TextView.class);
    // The login button is bound under id phone_code_btn2, the id that the activity's onClick and
    // onTouch compare against.
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.phone_code_btn2, "field 'loginButton'", Button.class);
    target.ageTipsBtn = Utils.findRequiredViewAsType(source, R.id.age_tips, "field 'ageTipsBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZTPhoneLoginWithCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.check1 = null;
    target.check2 = null;
    target.check3 = null;
    target.check4 = null;
    target.showPhoneView = null;
    target.loginButton = null;
    target.ageTipsBtn = null;
  }
}
