/*
 * Turns a button into a countdown control: setStart disables it and counts down from 60 seconds,
 * showing the seconds left, and at zero restores its label and re-enables it. Clicks go through a
 * wrapper listener installed on the superclass, which forwards to the listener the caller stored
 * through the overridden setOnClickListener. superEnable remembers the caller's own setEnabled
 * value, so the end of the countdown does not enable a button the caller disabled. The Timer ticks
 * on a background thread, and post moves each tick onto the UI thread, where currentTime and the
 * text change.
 */
package com.welvonix.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

public class TimeButton extends Button {

  /**
   * Length of the countdown in seconds.
   */
  private long timeInterval = 60;
  private String unableText = "秒";
  private String enableText = "获取验证码";
  private long currentTime;
  private Timer timer;
  private TimerTask timerTask;
  private OnClickListener mOnclickListener;
  // 是否超类设置了可用
  private boolean superEnable = true;

  public TimeButton(Context context)
  {
    super(context);
    initTimer();
  }

  public TimeButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTimer();
  }

  public TimeButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initTimer();
  }

  private void initTimer() {
    currentTime = timeInterval;
    setEnableText();
    // Installed once on super. The overridden setOnClickListener only stores the caller's
    // listener, so this wrapper is never replaced.
    super.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOnclickListener != null) {
          mOnclickListener.onClick(v);
        }
      }
    });
  }

  private void setEnableText() {
    // Re-enables only if the caller has not disabled the button through setEnabled.
    if (superEnable) {
      super.setEnabled(true);
    }
    setText(enableText);
  }

  private void setUnableText() {
    // Calls super directly so the countdown's disabling does not overwrite superEnable.
    super.setEnabled(false);
    setText("重新获取（" + currentTime + "s)");
  }

  /**
   * Cancels and clears both objects so that a later setStart creates a fresh Timer.
   */
  public void recycle() {
    if (timerTask != null) {
      timerTask.cancel();
    }
    if (timer != null) {
      timer.cancel();
    }
    timerTask = null;
    timer = null;
  }

  @Override
  public void setOnClickListener(OnClickListener l) {
    this.mOnclickListener = l;
  }

  @Override
  public void setEnabled(boolean enabled) {
    superEnable = enabled;
    super.setEnabled(enabled);
  }

  public void setStart() {
    setUnableText();
    // A new Timer is made and started only when none exists; a second call while counting keeps
    // the running count.
    if (timer == null) {
      // The first tick comes after 1000 ms and then once a second. Starting at 60, the first tick
      // shows 59, and the 60th tick reaches 0, restores the label and recycles the timer.
      currentTime = timeInterval;
      timer = new Timer();
      timerTask = new TimerTask() {
        @Override
        public void run() {
          // post runs the update on the UI thread, where changes to the view's text and enabled
          // state are made.
          post(new Runnable() {
            @Override
            public void run() {
              currentTime--;
              if (currentTime > 0) {
                setUnableText();
              } else {
                setEnableText();
                recycle();
              }
            }
          });
        }
      };
      // 开始计时
      timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }
  }
}
