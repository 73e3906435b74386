/*
 * Holds the outcome of a background task: a code that starts at -1, error text, typed data and two
 * untyped extras; toString leaves the extras out.
 */
package acap.util;

public class AsyncResult<T>  {
    public int code = -1;
    public String errInfo;

    public T data;
    public Object attachment;
    public Object payload;

    @Override
    public String toString()
    {
        return "AsyncResult{" +
                "code=" + code +
                ", errInfo='" + errInfo + '\'' +
                ", data=" + data +
                '}';
    }
}
