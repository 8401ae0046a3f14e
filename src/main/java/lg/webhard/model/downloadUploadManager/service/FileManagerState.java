/*
 * Tracks a lifecycle state (INIT, READY, RUNNING, PAUSE, CANCEL, FINISH) through synchronized
 * transition methods and keeps a change flag that isChanaged reads and clears. add moves an idle
 * state to READY and asks a private looper thread to post a message 500 ms later that promotes
 * READY to RUNNING. pause, clear and finish cancel that pending message. The looper thread's
 * handler takes the same monitor as the public methods, so the delayed promotion cannot interleave
 * with other transitions.
 */
package lg.webhard.model.downloadUploadManager.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valdafen.library.util.Log;

public class FileManagerState {
	public enum STATE {
		INIT, READY, RUNNING, PAUSE, CANCEL, FINISH;
		/**
		 * Unknown codes fall back to INIT, so both 6 and -1 give INIT.
		 */
		public static STATE valueOf(int code) {
			if (INIT.ordinal() == code) {
				return INIT;
			} else if (READY.ordinal() == code) {
				return READY;
			} else if (RUNNING.ordinal() == code) {
				return RUNNING;
			} else if (PAUSE.ordinal() == code) {
				return PAUSE;
			} else if (CANCEL.ordinal() == code) {
				return CANCEL;
			} else if (FINISH.ordinal() == code) {
				return FINISH;
			}

			return INIT;
		}
	}

	private STATE state = STATE.INIT;
	private ReadyWaitThread readyWaitThread;
	private boolean changed;

	public FileManagerState() {
		// Starting true makes the first isChanaged call report a change even though the state is
		// still INIT.
		changed = true;
		// Each instance owns a looper thread. kick waits until that thread has created its
		// handler; close does nothing before then.
		readyWaitThread = new ReadyWaitThread();
		readyWaitThread.start();
	}
	
	public synchronized void init() {
		setState(STATE.INIT);
	}

	public synchronized void start() {
		setState(STATE.RUNNING);
	}

	public synchronized void pause() {
		if (getState() != STATE.FINISH) {
			readyWaitThread.close();
			setState(STATE.PAUSE);
		}
	}

	public synchronized void resume() {
		Log.e("state : "+getState());
		if (getState() == STATE.PAUSE) {
			setState(STATE.RUNNING);
		}
	}
	
	public synchronized void add() {
		// Only a state that is not RUNNING or PAUSE becomes READY. Calling add again while READY
		// re-kicks and restarts the 500 ms delay. kick can block until the handler exists, and it
		// blocks while holding this object's lock.
		if (getState() != STATE.RUNNING && getState() != STATE.PAUSE) {
			setState(STATE.READY);
			readyWaitThread.kick();
		}
	}
	
	public synchronized void addDir() {
		// Unlike add, nothing is scheduled, so READY stays until add or start is called.
		if (getState() != STATE.RUNNING && getState() != STATE.PAUSE) {
			setState(STATE.READY);
		}
	}

	public synchronized void clear() {
		readyWaitThread.close();
		setState(STATE.CANCEL);
	}

	public synchronized void finish() {
		readyWaitThread.close();
		setState(STATE.FINISH);
	}

	public synchronized STATE getState() {
		return state;
	}
	
	public synchronized boolean isChanaged() {
		// Reading resets the flag, so two calls right after one transition return true and then
		// false.
		boolean result = changed;
		changed = false;
		return result;
	}

	private void setState(STATE state) {
		// The flag is set only on a real change, so setting the current state again leaves it
		// untouched.
		if (this.state != state) {
			Log.d("FileManager state is " + stateName(state));
			Log.e("SetState : "+state);
			changed = true;
		}
		this.state = state;
	}
	
	private String stateName(STATE state) {
		if (state == STATE.INIT) {
			return "STATE.INIT";
		} else if (state == STATE.READY) {
			return "STATE.READY";
		} else if (state == STATE.RUNNING) {
			return "STATE.RUNNING";
		} else if (state == STATE.PAUSE) {
			return "STATE.PAUSE";
		} else if (state == STATE.CANCEL) {
			return "STATE.CANCEL";
		} else if (state == STATE.FINISH) {
			return "STATE.FINISH";
		}

		return null;
	}

	// Moves a READY state to RUNNING after a short delay unless closed first.
	private class ReadyWaitThread extends Thread {
		/**
		 * volatile so kick and close, running on other threads, see the handler assigned on the
		 * looper thread.
		 */
		private volatile Handler handler = null;

		@Override
		public void run(){
			Looper.prepare();
			
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Runs on the looper thread, so it takes the outer lock. It promotes only a
					// still-READY state, so a pause or clear that ran first is kept.
					synchronized (FileManagerState.this) {
						if (FileManagerState.this.state == STATE.READY) {
							FileManagerState.this.setState(STATE.RUNNING);
						}
					}
					super.handleMessage(msg);
				}
			};
			// Wakes any kick call that is waiting for the handler to be assigned.
			synchronized (this) {
				notifyAll();
			}
	
			Looper.loop();
			
			super.run();
		}
		
		public void kick() {
			synchronized (this) {
				// The loop covers spurious wakeups. On interrupt, the flag is restored and the
				// loop exits, and with no handler nothing is scheduled.
				while (handler == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						break;
					}
				}
			}
			if (handler != null) {
				// Clearing first keeps at most one pending promotion, timed from the latest kick.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 500);
			}
		}
		
		public void close() {
			// Before the handler exists, nothing can be pending, so there is nothing to remove.
			if (handler != null) {
				handler.removeMessages(0);
			}
		}
	}
}
