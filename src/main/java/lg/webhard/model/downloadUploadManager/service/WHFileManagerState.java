/*
 * Tracks the file manager's lifecycle state and whether that state changed since the last poll.
 * Public methods are synchronized on this object, and the handler callback takes the same lock, so
 * a delayed promotion cannot interleave with a direct transition. A looper thread started at
 * construction moves READY to RUNNING half a second after the last add. Pause, clear and finish
 * cancel any pending promotion before they set their own state.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valdafen.library.util.Log;

public class WHFileManagerState {

	//~ Instance Fields ----------------------------------------------------------------- //////////////////////////////////////////////////////

	private ReadyWaitThread mReadyWait  = new ReadyWaitThread();
	private STATE           mState      = STATE.INIT;
	/**
	 * Starts true, so the first poll after construction reports a change.
	 */
	private boolean         mIsChanaged = true;

	//~ Constructors -------------------------------------------------------------------- //////////////////////////////////////////////////////

	public WHFileManagerState() {
		// The helper's handler exists only after its run() has prepared a looper, so kick waits for
		// it and close called before then does nothing.
		mReadyWait.start();
	}

	//~ Methods ------------------------------------------------------------------------- //////////////////////////////////////////////////////

	public synchronized void init() {
		setState(STATE.INIT);
	}

	public synchronized void start() {
		setState(STATE.RUNNING);
	}

	public synchronized void pause() {
		// FINISH is terminal for pause. Every other state, including INIT, READY and CANCEL,
		// becomes PAUSE, and any pending promotion is dropped.
		if (getState() != STATE.FINISH) {
			mReadyWait.close();
			setState(STATE.PAUSE);
		}
	}

	public synchronized void resume() {
		Log.e("state : " + getState());
		// Only PAUSE resumes. For example, resume while READY leaves the state at READY.
		if (getState() == STATE.PAUSE) setState(STATE.RUNNING);
	}

	public synchronized void add() {
		// While RUNNING or PAUSE, adding keeps the state. Otherwise the state becomes READY and
		// the 0.5s timer restarts, so adds arriving within 0.5s of each other keep postponing the
		// promotion.
		if ((getState() != STATE.RUNNING) && (getState() != STATE.PAUSE)) {
			setState(STATE.READY);
			mReadyWait.kick();
		}
	}

	public synchronized void addDir() {
		if ((getState() != STATE.RUNNING) && (getState() != STATE.PAUSE)) {
			// Unlike add, this does not kick the timer. A READY set here stays until add, start or
			// another transition.
			setState(STATE.READY);
		}
	}

	public synchronized void clear() {
		mReadyWait.close();
		setState(STATE.CANCEL);
	}

	public synchronized void finish() {
		mReadyWait.close();
		setState(STATE.FINISH);
	}

	public synchronized STATE getState() {
		return mState;
	}

	/**
	 * Read-and-reset: after a change, only the first call returns true.
	 */
	public synchronized boolean isChanaged() {
		boolean isChanged = mIsChanaged;

		mIsChanaged = false;
		return isChanged;
	}

	/**
	 * Callers must hold this object's monitor. The flag is raised only on a real change, so
	 * setting RUNNING twice raises it once.
	 */
	private void setState(STATE state) {
		if (mState != state) {
			Log.d("FileManager state is " + startToString(state));
			Log.e("SetState : " + state);
			mIsChanaged = true;
		}

		mState = state;
	}

	private String startToString(STATE state) {
		if (state == STATE.INIT) return "STATE.INIT"; else if (state == STATE.READY) return "STATE.READY"; else if (state ==
				STATE.RUNNING) return "STATE.RUNNING"; else if (state == STATE.PAUSE) return "STATE.PAUSE"; else if (state ==
						STATE.CANCEL) return "STATE.CANCEL"; else if (state == STATE.FINISH) return "STATE.FINISH"; else return null;
	}

	//~ Inner Classes ------------------------------------------------------------------- //////////////////////////////////////////////////////

	private class ReadyWaitThread extends Thread {

		//~ Instance Fields ------------------------------------------------------------- //////////////////////////////////////////////////////

		private volatile Handler mHandler = null;
		private final Object     mHandlerLock = new Object();

		//~ Methods --------------------------------------------------------------------- //////////////////////////////////////////////////////

		// Override ----------------------------------------------------------------------------------------------------------------------------

		@Override public void run() {
			Looper.prepare();
			// The no-argument Handler binds to the looper just prepared on this thread, so its
			// messages run here.
			mHandler = new Handler() {
						@Override public void handleMessage(Message msg) {
							synchronized (WHFileManagerState.this) {
								// Only READY is promoted. If pause or clear ran before the message
								// fired, the state is left alone.
								if (mState == STATE.READY) setState(STATE.RUNNING);
							}
							super.handleMessage(msg);
						}
					};
			// Wakes any kick blocked in awaitHandler. The handler is assigned before this, so a
			// waiter that rechecks under the lock sees it.
			synchronized (mHandlerLock) {
				mHandlerLock.notifyAll();
			}
			// Blocks for as long as the looper runs.
			Looper.loop();
			super.run();
		}

		public void kick() {
			Handler handler = awaitHandler();
			if (handler != null) {
				// Dropping the queued message before posting again keeps at most one promotion
				// pending.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 500); // 0.5s wait
			}
		}

		private Handler awaitHandler() {
			boolean interrupted = false;
			synchronized (mHandlerLock) {
				// Looping handles spurious wakeups. Checking under the lock means a notify sent
				// before the wait is not missed.
				while (mHandler == null) {
					try {
						mHandlerLock.wait();
					} catch (InterruptedException e) {
						interrupted = true;
					}
				}
			}
			// Waiting continues through interrupts; the interrupt status is restored once the
			// handler is available.
			if (interrupted) Thread.currentThread().interrupt();
			return mHandler;
		}

		public void close() {
			// Before the looper thread has created its handler, nothing can be pending, so there
			// is nothing to cancel.
			if (mHandler != null) {
				mHandler.removeMessages(0);
			}
		}
	}

	/**
	 * @brief 파일 관리자의 상태값
	 *
	 */
	public enum STATE { //~ Enum constants ------------------------------------------------------------------------------------------------- ///////////////////////////////////////////////////////
		INIT,
		READY,
		RUNNING,
		PAUSE,
		CANCEL,
		FINISH;

		/**
		 * Maps an ordinal back to a constant. An out-of-range value falls back to INIT; for
		 * example, 9 gives INIT.
		 */
		public static STATE valueOf(int val) {
			if (INIT.ordinal() == val) return INIT;
			if (READY.ordinal() == val) return READY;
			if (RUNNING.ordinal() == val) return RUNNING;
			if (PAUSE.ordinal() == val) return PAUSE;
			if (CANCEL.ordinal() == val) return CANCEL;
			if (FINISH.ordinal() == val) return FINISH;
			return INIT;
		}
	}
}
