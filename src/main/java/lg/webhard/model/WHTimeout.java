/*
 * Calls the subclass's onTimeout after mTime milliseconds (five seconds by default) by posting a
 * Handler message with what 0. kick removes any pending message before posting a new one, which
 * restarts the countdown, and stop cancels it.
 */
package lg.webhard.model;

import android.os.Handler;
import android.os.Message;

public abstract class WHTimeout {
	private int mTime = 1000 * 5; // 5 seconds
	
	public WHTimeout() {}
		
	public WHTimeout(int timeout) {
		mTime = timeout;
	}

	/**
	 * The new value applies from the next kick; a message already queued keeps its old delay.
	 */
	public void setTimeout(int timeout) {
		mTime = timeout;
	}
	
	public void kick() {
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, mTime);
	}
	
	public void stop() {
		mHandler.removeMessages(0);
	}
	
	protected abstract void onTimeout();
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * onTimeout runs on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			onTimeout();
			super.handleMessage(msg);
		};
	};
}
