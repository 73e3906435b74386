/*
 * Puts the same left and right inset on every RecyclerView item; top and bottom offsets are not
 * set. Neighbouring items in a horizontal list end up 2 × spacing apart.
 */
package app.ui.listspacing;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;

    public ItemSpacingDecoration(int space) {
        this.spacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
