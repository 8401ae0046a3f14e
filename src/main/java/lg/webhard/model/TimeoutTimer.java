/*
 * One-shot timeout whose Handler calls the subclass's onTimeout once timeoutMillis have passed
 * after the latest kick; stop cancels the pending call.
 */
package lg.webhard.model;

import android.os.Handler;
import android.os.Message;

public abstract class TimeoutTimer {
	
	private int timeoutMillis = 5000;
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TimeoutTimer.this.onTimeout();
			
			super.handleMessage(msg);
		}
	};
	
	public TimeoutTimer() {
		
	}
	
	public TimeoutTimer(int timeout) {
		this.timeoutMillis = timeout;
	}
	
	public void setTimeout(int timeout) {
		this.timeoutMillis = timeout;
	}
	
	public void kick() {
		// Clearing first restarts the countdown: with 5000 ms, kicks at 0 and 3000 ms fire once,
		// at 8000 ms.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, this.timeoutMillis);
	}
	
	public void stop() {
		handler.removeMessages(0);
	}
	
	protected abstract void onTimeout();
}
