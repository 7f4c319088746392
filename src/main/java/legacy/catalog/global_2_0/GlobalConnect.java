/*
 * Starts a RequestAsyncTask for each server request and waits for it on a separate plain thread,
 * so the caller never blocks. That waiting thread turns a timeout into onAsyncTaskTimeout and an
 * interrupted or failed wait into onAsyncTaskFailed. asyncId lets one AsyncCallback tell
 * concurrent requests apart. The instance is a lazily created singleton.
 */
package legacy.catalog.global_2_0;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import legacy.catalog.util_2_0.RequestAsyncTask;

public class GlobalConnect {

	public interface AsyncCallback {
		public void onAsyncTaskFinished(int asyncId, String result);

		public void onAsyncTaskFailed(int asyncId);

		public void onAsyncTaskTimeout(int asyncId);
	}

	private static GlobalConnect mInstance;

	private GlobalValue globalValue;

	private GlobalConnect() {
		globalValue = GlobalValue.getInstance();
	}

	public static GlobalConnect getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalConnect();
		}
		return mInstance;
	}

	public void getData(Context context, String path, HashMap<String, String> subParams, boolean httpMulti, final AsyncCallback callback,
			final int asyncId) {

		final RequestAsyncTask task = new RequestAsyncTask(context, path, subParams, httpMulti, callback, asyncId);

		// get blocks until the task finishes or the time limit passes, which is why the wait runs
		// on its own thread rather than the caller's.
		Thread th = new Thread(new Runnable() {

			@SuppressLint("NewApi")
			@Override
			public void run() {
				try {
					// From HONEYCOMB on, tasks run on the thread pool so requests can run in
					// parallel, with a fixed 30-second wait; older versions use execute with a
					// limit of three times DOWN_TIME_LIMIT milliseconds.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get(
								30000L, TimeUnit.MILLISECONDS);
					else
						task.execute().get(globalValue.DOWN_TIME_LIMIT * 3,
								TimeUnit.MILLISECONDS);

				} catch (InterruptedException e) {
					e.printStackTrace();
					// A failed or interrupted wait reports failure here, but the task itself may
					// still call callback too, so one asyncId can get two callbacks.
					callback.onAsyncTaskFailed(asyncId);
				} catch (ExecutionException e) {
					e.printStackTrace();
					callback.onAsyncTaskFailed(asyncId);
				} catch (TimeoutException e) {
					e.printStackTrace();
					callback.onAsyncTaskTimeout(asyncId);
				}
			}
		});
		th.start();
	}

}
