/*
 * A unit of work for AsyncRunner; each instance starts with a fresh AsyncResult that its hooks
 * share.
 */
package acap.util;

public abstract class TaskCallback<T>
{
    public AsyncResult<T> result;

    public TaskCallback()
    {
        result = new AsyncResult<>();
    }

    public abstract void runInBackground();

    public abstract void onComplete();

    public void onStart()
    {
    }

    public void onProgress(int progress)
    {
    }
}
