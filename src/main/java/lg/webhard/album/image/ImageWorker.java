/*
 * Loads images into ImageViews in two background stages that share static state. pushParamsStack
 * pushes a request and wakes the ImageParamsLoader thread. That thread drops the request if the
 * view now wants another URL, sends a cached bitmap to the Activity's UI thread, or else tags a
 * new BitmapLoadTask on the view and pushes it onto the task stack. The ImageTaskExcutor thread
 * pops tasks and starts them 100 ms apart. Each thread calls wait() on its own object while its
 * stack is empty or sIsImageLoaderStop is set, and a push wakes it with notify().
 */
package lg.webhard.album.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

import lg.webhard.R;
import lg.webhard.album.image.cache.ImageCacheWrapper;
import lg.webhard.album.image.data.ImageRequest;
import lg.webhard.album.image.task.BitmapLoadTask;

public abstract class ImageWorker
{
	private static Context sContext;
	/**
	 * These stay -1 until the first constructor sets the view tag IDs that hold a view's URL and
	 * its task.
	 */
	private static int sTagUrlKey = -1;
	private static int sTagTaskKey = -1;

	/**
	 * Both stacks are LIFO, so the most recently pushed entry is handled first; each stack is
	 * locked on itself.
	 */
	private static Stack<BitmapLoadTask> sTaskStack = new Stack<BitmapLoadTask>();
	private static Stack<ImageRequest> sParamsStack = new Stack<ImageRequest>();

	/**
	 * While this is true, pushes are dropped and a paused thread is not woken.
	 */
	public static AtomicBoolean sIsImageLoaderStop = new AtomicBoolean(false);
	
	/**
	 * Static, so every instance shares the same two threads.
	 */
	private static ImageTaskExcutor sImageTaskExcutor = null;
	private static ImageParamsLoader sImageParamsLoader = null;

	/* Accessors(public) : TAG KEY */

	public int getTagUrlKey()
	{
		return sTagUrlKey;
	}

	public int getTagTaskKey()
	{
		return sTagTaskKey;
	}

	/* Constructors */
	
	protected ImageWorker(Context context)
	{
		sContext = context;
		
		sTagUrlKey = R.id.tag_image_url; 
		sTagTaskKey = R.id.tag_image_task;
		
		// Each thread is created only if it is missing, so later instances reuse the running
		// threads; constructing also clears the stop flag.
		if(sImageTaskExcutor == null)
		{
			sImageTaskExcutor = new ImageTaskExcutor();
		}
		if(sImageParamsLoader == null)
		{
			sImageParamsLoader = new ImageParamsLoader();
		}
		
		sIsImageLoaderStop.set(false);
	}

	/* Task Stack. Navigate(Push, Pop, Clear) Task Stack */
	
	private void startTaskExcutor()
	{
		// Locks the thread object because notify must hold the monitor that waitForTasks waits on.
		// The thread is started on first use; after that it is only woken when it has marked
		// itself paused. A thread that is not paused finds the new task on its next loop.
		synchronized(sImageTaskExcutor)
		{	
			if(sImageTaskExcutor.getState() == Thread.State.NEW)
			{
				sImageTaskExcutor.start();
			}
			else if (sImageTaskExcutor.paused)
			{
				try
				{
					if(sIsImageLoaderStop.get() == false){
						sImageTaskExcutor.paused = false;
						sImageTaskExcutor.notify();
					}
				}
				catch(Exception e)
				{
					AppLog.e("Check and resume the thread " + e.getMessage());
				}
			}
		}
	}
	
	protected static BitmapLoadTask popTaskStack()
	{
		synchronized(sTaskStack)
		{
			// Returns null when the stack is empty.
			return !sTaskStack.isEmpty() ? sTaskStack.pop() : null;
		}
	}
	
	protected void pushTaskStack(BitmapLoadTask task)
	{
		if (task == null) {
			return;
		}
		if(sIsImageLoaderStop.get() == true) {
			return;
		}
		synchronized(sTaskStack)
		{
			sTaskStack.push(task);
		}
		
		startTaskExcutor(); //TaskStack에 Task가 있다면 Task를 실행
	}
	
	private static void clearTaskStack()
	{
		synchronized(sTaskStack)
		{
			sTaskStack.clear();
		}
	}
	
	/**
	 * Removes only the first entry equal to the task; later duplicates stay on the stack.
	 */
	public static void removeTaskStack(BitmapLoadTask task)
	{
		if ( task == null ) {
			return;
		}
			
		synchronized(sTaskStack)
		{
			int i = 0;
			for( ; i < sTaskStack.size(); i++ ) {
				if ( task.equals(sTaskStack.get(i)) ) {
					sTaskStack.remove(i);
					break;
				}
			}
		}
	}
	
	/* Params Stack. Navigate(Push, Pop, Clear) Params Stack */

	private void startParamsLoader()
	{
		synchronized(sImageParamsLoader)
		{	
			if(sImageParamsLoader.getState() == Thread.State.NEW)
			{
				sImageParamsLoader.start();
			}
			else if (sImageParamsLoader.paused)
			{
				try
				{
					if(sIsImageLoaderStop.get() == false){
						sImageParamsLoader.paused = false;
						sImageParamsLoader.notify();
					}
				}
				catch(Exception e)
				{
					AppLog.e("Check and resume the thread " + e.getMessage());
				}
			}
		}
	}

	protected static ImageRequest popParamsStack()
	{
		synchronized(sParamsStack)
		{
			return !sParamsStack.isEmpty() ? sParamsStack.pop() : null;
		}
	}

	protected void pushParamsStack(ImageRequest params)
	{
		if (params == null) {
			return;
		}
		
		if(sIsImageLoaderStop.get() == true) {
			return;
		}

		synchronized(sParamsStack)
		{
			sParamsStack.push(params);
		}
		
		startParamsLoader();
	}

	private static void clearParamsStack()
	{
		synchronized(sParamsStack)
		{
			sParamsStack.clear();
		}
	}

	public static void clearAllStack()
	{
		// Setting the stop flag first makes pushes that arrive during clearing be dropped. Threads
		// that are paused stay paused until the next push.
		sIsImageLoaderStop.set(true);
		
		clearParamsStack();
		clearTaskStack();
		
		sIsImageLoaderStop.set(false);
	}
	
	public static void setImageLoaderStop( boolean stop )
	{
		sIsImageLoaderStop.set(stop);
	}
	
	/* Inner class(private):Thread.(Params) */
	
	private class ImageParamsLoader extends Thread
	{
		public boolean paused = false;
		
		public ImageParamsLoader()
		{
			// Priority 4 is one below Thread.NORM_PRIORITY (5).
			this.setPriority(4);
		}

		public void run()
		{
			while (true)
			{
				// Returns at once if requests are waiting; after a wake the stack may have been
				// cleared, so the pop can return null.
				waitForParams();
				
				ImageRequest params = popParamsStack();
		
				if (params != null)
				{
					ImageView iv = params.getImageView();
					Boolean onlyBitmap = params.isOnlyBitmap();
					Boolean onlyMemCache = params.isOnlyMemCache();
					
					ImageCallback imageCallback = params.getImageCallback();
					
					Activity activity = null;
					
					try {
						if(iv != null)
						{
							Context imContext = iv.getContext();
							
							if(imContext != null)
							{
								// A request is skipped if the view's URL tag no longer matches,
								// which means the view now wants a different image.
								if(!isViewUrlChanged(iv, params.getUrl()))
								{
									// Wrapped contexts are unwrapped to their Activity. Any other
									// context throws ClassCastException, caught below, and the
									// request is lost.
									activity = findActivity(imContext);
	
									BitmapLoadTask oldTask = (BitmapLoadTask) iv.getTag(sTagTaskKey);
	
									Bitmap bitmap = null;
									
									if(onlyMemCache) {
										bitmap = ImageCacheWrapper.getMemCache(imContext, params.getUrl());
									} else {
										bitmap = ImageCacheWrapper.getCache(imContext, params.getUrl());
									}
	
									boolean isBitmap = (bitmap != null);
									
									if(isBitmap)
									{
										// On a cache hit, the view's older task is removed from
										// the stack or stopped, so it cannot later replace the
										// cached bitmap.
										removeTaskStack(oldTask);
										
										if(isTaskRunning(oldTask)) 
										{
											oldTask.stop();
										}
										
										activity.runOnUiThread(new UiRunnalbe(iv, bitmap, onlyBitmap, imageCallback));
									}
									else
									{
										removeTaskStack(oldTask);
										
										// If the old task is still running for the URL the view
										// wants, this request is dropped and that task delivers
										// the image; if it runs for another URL, it is stopped.
										if(isTaskRunning(oldTask)) 
										{
											if(isViewUrlChanged(iv, oldTask.getUrl()))
											{
												oldTask.stop();
											}
											else
											{
												continue;
											}
										}
										
										BitmapLoadTask task = new BitmapLoadTask(params);
										// Tagging the task on the view lets a later request for
										// the same view find it and cancel it.
										iv.setTag(sTagTaskKey, task);
										
										pushTaskStack(task); //TASK의 실행순서를 제어하기위해 TASK를 스택에 저장한다.
									}
								}
							}
						}
						else
						{
							AppLog.e("iv is null");
						}	
					}catch (Exception e) {
						e.printStackTrace();
					}
					
				} else
				{
					AppLog.e("params is null");
				}
			}
		}
		
		private void waitForParams()
		{
			synchronized(sImageParamsLoader)
			{
				// Checks once rather than in a loop. paused is set under the same monitor that
				// startParamsLoader holds, so a push either sees paused as true and notifies, or
				// finds the thread still running.
				if(sParamsStack.isEmpty() || sIsImageLoaderStop.get() == true)
				{
					try {
						paused = true;
						wait();
					} 
					catch (Exception e)
					{
						AppLog.e(e.getLocalizedMessage());
					}
				}
			}
		}

		private Activity findActivity(Context context)
		{
			// Unwraps ContextWrapper layers until it reaches an Activity or a context that is not
			// a wrapper; for example, a ContextThemeWrapper around an Activity gives that
			// Activity.
			while (context instanceof ContextWrapper && !(context instanceof Activity))
			{
				context = ((ContextWrapper) context).getBaseContext();
			}
			return (Activity) context;
		}

		private boolean isTaskRunning(BitmapLoadTask task)
		{
			if(task == null)
			{
				return false;
			}
			return task.isRunning();
		}
		
		/**
		 * A null view or a missing URL tag counts as changed, so the request is skipped.
		 */
		private boolean isViewUrlChanged(ImageView iv, String url)
		{
			if(iv == null)
			{
				return true;
			}
			
			String tagUrl = (String) iv.getTag(sTagUrlKey);
			if(tagUrl == null)
			{
				return true;
			}
			return !tagUrl.equals(url);
		}
		/**
		 * Posted to the UI thread. When onlyBitmap is true, the view is not changed, but the
		 * callback still receives the bitmap.
		 */
		class UiRunnalbe implements Runnable {
			
			private ImageView imageView;
			private Bitmap bitmap;
			private Boolean onlyBitmap;
			private ImageCallback callback;
			
			public UiRunnalbe(ImageView imageView, Bitmap bitmap, Boolean onlyBitmap, ImageCallback callback) {
				super();
				this.imageView = imageView;
				this.bitmap = bitmap;
				this.onlyBitmap = onlyBitmap;
				this.callback = callback;
			}

			@Override
			public void run() {
				if ( imageView == null ) return;
				if(!onlyBitmap)
				{
					imageView.setImageBitmap(bitmap);
				}
				if ( callback != null ) {
					boolean isBitmap = (bitmap != null);
					callback.onImageLoadCompleted(imageView, isBitmap, bitmap);
				}
			}
		}
	}

	/* Inner class(private):Thread.(Task) */
	
	private class ImageTaskExcutor extends Thread
	{
		public boolean paused = false;
		
		public ImageTaskExcutor()
		{
			this.setPriority(4);
		}

		public void run()
		{
			while (true)
			{
				waitForTasks();
				
				BitmapLoadTask task = popTaskStack();
				
				if (task != null)
				{
					try {
						// Tasks whose URL has changed or whose type is negative are dropped
						// without starting. sleep(100) leaves 100 ms between task starts, and an
						// interruption is caught by the generic catch.
						if(!task.isChangedUrl() && task.getType() >= 0 )
						{
							task.start(); //TASK 실행!!
							
							sleep(100);
						}
						
					}catch (Exception e) {
						e.printStackTrace();
					}
				} else
				{
					AppLog.e("task is null");
				}
			}
		}

		private void waitForTasks()
		{
			synchronized(sImageTaskExcutor)
			{
				// Same single check as waitForParams, so after a wake the pop may return null, and
				// that is logged.
				if(sTaskStack.isEmpty() || sIsImageLoaderStop.get() == true)
				{
					try {
						paused = true;
						wait();
					} 
					catch (Exception e)
					{
						AppLog.e(e.getLocalizedMessage());
					}
				}
			}
		}
	}

}
