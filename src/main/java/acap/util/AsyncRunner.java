/*
 * Runs a TaskCallback's work through a new AsyncTask for each call. The hooks fire in AsyncTask's
 * order: onStart before the work, runInBackground on a worker thread, then onComplete, with
 * onProgress for progress updates. The callback is the only state the hooks share, so results
 * travel through it. execute and execute2 use AsyncTask's default executor, while
 * executeOnCustomExecutor uses the ThreadPool executor.
 */
package acap.util;

import android.os.AsyncTask;

import app.util.ThreadPool;

public class AsyncRunner
{
    // execute2 under the name some callers use.
    public static <T> void execute(final TaskCallback<T> callback)
    {
        execute2(callback);
    }

    /**
     * AsyncTask expects to be built and started on the main thread, where onStart and onComplete
     * are then called.
     */
    public static <T> void execute2(final TaskCallback<T> callback)
    {
        // A null callback is ignored, so no hook fires.
        if (callback == null)
        {
            return;
        }

        new AsyncTask<Void, Integer, Void>()
        {
            public Void doInBackground(Void... params)
            {
                callback.runInBackground();
                // The task itself yields nothing, so anything produced must be kept on the
                // callback, for example in its result field, for onComplete to read.
                return null;
            }

            public void onPostExecute(Void unused)
            {
                callback.onComplete();
            }

            public void onProgressUpdate(Integer... values)
            {
                // Only the first progress value is passed on; any further values in the same
                // update are dropped.
                callback.onProgress(values[0]);
            }

            public void onPreExecute()
            {
                callback.onStart();
            }
        }.execute(new Void[0]);
    }

    /**
     * Uses the same hook order as execute2, but the task is handed to the executor from
     * ThreadPool.getThreadPool() instead of AsyncTask's default one.
     */
    public static void executeOnCustomExecutor(final TaskCallback callback)
    {
        if (callback == null)
        {
            return;
        }

        new AsyncTask<Void, Integer, Void>()
        {
            public Void doInBackground(Void... params)
            {
                callback.runInBackground();
                return null;
            }

            public void onPostExecute(Void unused)
            {
                callback.onComplete();
            }

            public void onProgressUpdate(Integer... values)
            {
                callback.onProgress(values[0]);
            }

            public void onPreExecute()
            {
                callback.onStart();
            }
        }.executeOnExecutor(ThreadPool.getThreadPool(), new Void[0]);

    }
}
