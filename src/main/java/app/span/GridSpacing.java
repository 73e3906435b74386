/*
 * Spreads a fixed spacing across grid columns so that every cell in a row gets the same total
 * horizontal inset. With includeEdge the outer edges also get the full spacing; without it the
 * outer edges get none.
 */
package app.span;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Desc: 等分布局recycleview
 */
public class GridSpacing extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacing(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // For example, with spanCount 3 and spacing 30, columns get left/right insets of
            // 30/10, 20/20 and 10/30. That gives 30 between neighbours and 30 at both outer edges.
            // Integer division can shift a pixel when the spacing does not divide evenly.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With the same numbers, this gives 0/20, 10/10 and 20/0: the inner gaps stay 30 and
            // the outer edges get nothing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, only rows after the first get a top gap; with edges, the first row
            // gets a top gap and every row gets a bottom gap.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
