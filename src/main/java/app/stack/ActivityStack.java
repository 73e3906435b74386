/*
 * Keeps every pushed activity in one shared static stack so that finishAll can finish them all at
 * once and empty the stack.
 */
package app.stack;

import android.app.Activity;

import java.util.Stack;

/**
 * @describe：activity堆栈
 */

public class ActivityStack {
    public static Stack<Activity> activities = new Stack<>();
    /**
     * 向activities堆栈添加一个activity
     */
    public static void pushActivity(Activity activity){
        activities.push(activity);
    }

    /**
     * 退出
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (null != activity)
                activity.finish();
        }
        // Clearing drops the finished activities, so later pushes start from an empty stack.
        activities.clear();
    }
}
