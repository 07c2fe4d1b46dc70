/*
 * Disables a BootstrapButton and shows a seconds-remaining label until a CountDownTimer ends, then
 * re-enables the button, restores its text and notifies the listener if one is set. Nothing runs
 * until start is called.
 */
package com.dalvolia.core;

import android.os.CountDownTimer;
import android.util.Log;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * 倒计时按钮辅助类
 */
public class CountDownButtonHelper {
	private BootstrapButton button;
	private CountDownTimer timer;
	private OnFinishListener finishListener;
	
	public CountDownButtonHelper(final BootstrapButton button, final String text,
			int totalTime, int cnt) {
		this.button = button;
		// totalTime and cnt are seconds. The tick interval is 10 ms short of cnt seconds.
		this.timer = new CountDownTimer(totalTime * 1000, cnt * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {

				// Adding 15 ms before dividing keeps slightly early ticks on the intended second:
				// 59990 ms gives 60005 / 1000 = 60.
				long timeRemain = (millisUntilFinished + 15) / 1000;
				CountDownButtonHelper.this.button.setText(timeRemain + "秒后重新获取");
				Log.d("CountDownButtonHelper", "time = " + millisUntilFinished
						+ " text = " + timeRemain);
			}
			@Override
			public void onFinish() {
				CountDownButtonHelper.this.button.setEnabled(true);
				CountDownButtonHelper.this.button.setText(text);
				if (finishListener != null) {
					finishListener.onCountdownFinished();
				}
			}
		};
	}
	
	public void start() {
		button.setEnabled(false);
		timer.start();
	}
	
	public interface OnFinishListener {
		public void onCountdownFinished();
	}
}
