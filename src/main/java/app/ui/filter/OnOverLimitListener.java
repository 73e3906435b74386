/*
 * Callback fired when a filtered numeric edit would go over its allowed limit.
 */
package app.ui.filter;

public interface OnOverLimitListener {
    void onOverLimit();
}
