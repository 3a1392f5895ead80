/*
 * Reserves dividerHeight pixels under each item and paints a bar there across the list width,
 * inside its padding. Both constructors take an orientation, but it does not change the drawing.
 */
package com.example.ali.util.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ali.R;

/**
 * A plain line below each item of a vertical list (every caller gives
 * LinearLayoutManager.VERTICAL as the orientation).
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int dividerHeight;
    private final Paint paint = new Paint();

    /** A 1 px line in the app's grey. */
    public RecycleViewDivider(Context context, int orientation) {
        // Delegates with a height of 1 px and the colour R.color.color_gray_bg.
        this(context, orientation, 1, ContextCompat.getColor(context, R.color.color_gray_bg));
    }

    /** A line dividerHeight px thick in dividerColor. */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        this.dividerHeight = dividerHeight;
        paint.setColor(dividerColor);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved below each item, the last one included.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts below the child's bottom margin: bottom 200, margin 8 and
            // translationY 0 give a 1 px bar from 208 to 209.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            // The horizontal extent follows the list's padding rather than the child's edges.
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                    top + dividerHeight, paint);
        }
    }
}
