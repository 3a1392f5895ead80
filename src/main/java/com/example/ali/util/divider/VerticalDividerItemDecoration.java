/*
 * Reserves a strip of `size` pixels on the right of every RecyclerView item and fills it with one
 * colour. getItemOffsets makes room for the strip on each item's right, and onDraw paints it
 * beside each attached child. Builder holds the colour and width until build() hands them to the
 * private constructor.
 */
package com.example.ali.util.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A vertical line right of each item. Built with Builder(context).color(c).build().
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint = new Paint();

    private VerticalDividerItemDecoration(Builder builder) {
        size = builder.size;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the right offset is set, so items are pushed apart sideways and nothing is added
        // above or below them.
        outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationX keeps the strip beside the child while it is shifted, for
            // example during an item animation.
            int left = child.getRight() + Math.round(child.getTranslationX());
            c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private int color;
        /**
         * The width in pixels, 2 by default; it sets both the reserved offset and the drawn width.
         */
        private int size = 2;

        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
