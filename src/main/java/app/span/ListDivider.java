/*
 * Reserves space beside each RecyclerView item and paints a drawable divider into it. For VERTICAL
 * lists, getItemOffsets leaves the drawable's intrinsic height below each item and onDraw paints
 * horizontal bars there. For HORIZONTAL lists it leaves the intrinsic width to the right and
 * paints vertical bars. showLastDivider decides whether the final adapter item also gets a
 * divider.
 */
package app.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc: 分割线
 */

public class ListDivider extends RecyclerView.ItemDecoration {
    /**
     * Loaded from the resource id in the constructor; its intrinsic size sets both the reserved
     * offset and the bar's thickness.
     */
    public Drawable divider;
    public boolean showLastDivider;
    public Context context;

    //方向，水平或者垂直
    public int orientation;

    public ListDivider(Context ctx, int orientation, int dividerId, boolean showLastDivider) {
        context = ctx;
        // Runs before the drawable is loaded, so an invalid orientation throws before any resource
        // lookup.
        setOrientation(orientation);
        divider = context.getResources().getDrawable(dividerId);
        this.showLastDivider = showLastDivider;
    }

    /**
     * 绘制垂直分割线
     */
    public void drawVertical(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The bar spans the padded height, from the top padding down to the height minus the
        // bottom padding.
        int left = parent.getPaddingTop();
        int right = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int dividePosition = parent.getChildAdapterPosition(child);
            if (showLastDivider || isNotLastItem(state, dividePosition)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts just past the child's right margin, inside the space
                // getItemOffsets reserved, and is as wide as the drawable.
                final int rightMargin = child.getRight() + params.rightMargin;
                final int leftMargin = rightMargin + divider.getIntrinsicWidth();
                divider.setBounds(rightMargin, left, leftMargin, right);
                divider.draw(c);
            }
        }
    }

    /**
     * 是否不是最后一个
     */
    public final boolean isNotLastItem(@NonNull RecyclerView.State state, int dividePosition) {
        // Compares an adapter position with the current item count; with 5 items, only position 4
        // counts as last.
        return dividePosition != state.getItemCount() - 1;
    }

    /**
     * 绘制水平分割线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final int dividePosition = parent.getChildAdapterPosition(child);

            if (showLastDivider || isNotLastItem(state, dividePosition)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The bar starts just below the child's bottom margin, is as tall as the drawable,
                // and spans the padded width.
                final int topMargin = child.getBottom() + params.bottomMargin;
                final int bottomMargin = topMargin + divider.getIntrinsicHeight();
                divider.setBounds(left, topMargin, right, bottomMargin);
                divider.draw(c);
            }
        }
    }

    /**
     * 为分割线留出偏移
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildLayoutPosition(view);
        // A view without a layout position keeps the zero offsets that the superclass call just
        // set.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The last item gets no bottom space unless showLastDivider is set.
            if (state.getItemCount() - 1 != position || showLastDivider) {
                outRect.set(0, 0, 0, divider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, 0, 0);
            }
        } else {
            // Horizontal lists reserve width after every item, including the last, even though
            // drawVertical skips painting the last bar when showLastDivider is false.
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Vertical lists stack items, so their dividers are horizontal bars; horizontal lists get
        // vertical bars.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent, state);
        } else {
            drawVertical(c, parent, state);
        }
    }

    /**
     * 设置方向
     */
    public void setOrientation(int orientation) {
        if (orientation == LinearLayoutManager.VERTICAL || orientation == LinearLayoutManager.HORIZONTAL) {
            this.orientation = orientation;
        } else {
            throw new IllegalArgumentException("invalid orientation");
        }
    }
}
