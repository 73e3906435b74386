/*
 * Receives one AsyncResult carrying a task's code, error text and data.
 */
package acap.util;

public interface ResultListener<T>
{
    public void onResult(AsyncResult<T> result);
}
