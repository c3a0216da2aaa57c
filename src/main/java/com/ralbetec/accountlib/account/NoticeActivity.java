/*
 * Shows a notice page whose only exit is its read button, and tapping that button finishes the
 * activity. Pressing the button shrinks it to 95% and releasing it restores it, each over 200 ms,
 * while key presses are not passed to the default handling.
 */
package com.ralbetec.accountlib.account;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import activitybase.BaseRalbetecActivity;

import com.ralbetec.accountlib.R;

public class NoticeActivity extends BaseRalbetecActivity {

    @BindView(R.id.notice_read)
    public Button readBtn;

    // 注意点：
    // 该页面活动时，拦截物理返回键，防止页面关闭

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lib_notice);
        ButterKnife.bind(this);

        readBtn.setOnClickListener(v -> {
            this.finish();
        });
        readBtn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP){
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(readBtn,"scaleX",0.95f, 1.0f);
                scaleX.setDuration(200);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(readBtn,"scaleY",0.95f, 1.0f);
                scaleY.setDuration(200);
                scaleX.start();
                scaleY.start();
            }else if (event.getAction() == MotionEvent.ACTION_DOWN){
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(readBtn,"scaleX",1.0f, 0.95f);
                scaleX.setDuration(200);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(readBtn,"scaleY",1.0f, 0.95f);
                scaleY.setDuration(200);
                scaleX.start();
                scaleY.start();
            }
            // Returning false leaves the touch unconsumed, so the click listener still fires and
            // finishes the page.
            return false;
        });

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so the default key-down handling for every key, back
        // included, is skipped.
        return false;
    }
}
