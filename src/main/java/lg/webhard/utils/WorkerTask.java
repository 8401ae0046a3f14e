/*
 * Runs doInBackground on a new thread started by execute and delivers the result through a
 * main-looper Handler, where onPostExecute runs unless cancel(true) came first. onPreExecute runs
 * on the caller's thread before the worker starts, and params and result are passed between
 * threads through plain fields.
 */
package lg.webhard.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 백그라운드 스레드에서 작업하고 메인 스레드로 결과를 전달하는 간략한 AsyncTask 대체 구현
 * @param <Params>
 * @param <Progress> AsyncTask 형식에 맞춘 진행 타입 (사용하지 않음)
 * @param <Result>
 */
public abstract class WorkerTask<Params, Progress, Result> implements Runnable {
	public final int mode = 0;
	private Thread workerThread;
	private volatile boolean cancelled;
	Params [] params;
	Result result;

	public final void execute(Params... params) {
		this.params = params;
		onPreExecute();
		workerThread = new Thread(this);
		workerThread.start();
	}

	@Override
	public void run() {
		result = doInBackground(params);		
		// result is assigned before the message is sent, so the handler reads the finished value.
		// What-code 0 is also the code that cancel removes.
		handler.sendEmptyMessage(0);
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The flag is checked on the main thread, so a cancel after the message was queued but
			// before delivery still suppresses onPostExecute.
			if (!cancelled) {
				onPostExecute(result);
			}
		}
	};

	protected abstract Result doInBackground(final Params... params);

	protected void onPreExecute() {};
	protected void onPostExecute(final Result result) {};
	protected void onCancelled() {};

	public final boolean isCancelled() {
		if(workerThread != null) {
			return workerThread.isInterrupted();
		}
		return false;
	}

	/**
	 * Only interrupt=true sets the flag, interrupts the worker and drops a pending result message;
	 * true is returned in every case.
	 */
	public final boolean cancel(final boolean interrupt) {
		if (interrupt) {
			cancelled = true;
			try {
				if (workerThread!= null) {
					workerThread.interrupt();
				}
				handler.removeMessages(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}
}
