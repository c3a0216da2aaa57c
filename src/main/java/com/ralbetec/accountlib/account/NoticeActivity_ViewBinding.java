/*
 * Binds readBtn of a NoticeActivity to the required notice_read Button at construction. unbind
 * clears both references, and because a second unbind throws IllegalStateException, unbinding
 * happens once per binding.
 */
package com.ralbetec.accountlib.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbetec.accountlib.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  public NoticeActivity activity;

  public NoticeActivity_ViewBinding(NoticeActivity activity, View rootView) {
    this.activity = activity;
    activity.readBtn = Utils.findRequiredViewAsType(rootView, R.id.notice_read, "field 'readBtn'", Button.class);
  }

  @Override
  public void unbind() {
    NoticeActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.readBtn = null;
  }
}
