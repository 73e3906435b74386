/*
 * Android Handler that holds its target object only through a weak reference, so ref.get() can
 * return null.
 */
package app.ui.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakRefHandler<T>  extends Handler {
	public WeakReference<T> ref;
	public WeakRefHandler(T obj) {
		ref=new WeakReference<T>(obj);
	}
}
