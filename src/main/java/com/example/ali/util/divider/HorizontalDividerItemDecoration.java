/*
 * Draws a solid bar, size pixels tall, under each visible RecyclerView child. getItemOffsets
 * reserves that space below each item and onDraw fills it with the paint colour. Builder collects
 * the colour and size, and the constructor copies them in.
 */
package com.example.ali.util.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal line below each item. Built with Builder(context).color(c).size(px).build().
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    /**
     * Its colour is set once in the constructor; it stays 0 (transparent) when color() is never
     * called.
     */
    private final Paint paint = new Paint();

    private HorizontalDividerItemDecoration(Builder builder) {
        size = builder.size;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom grows, so each item, the last one included, gets size px below it and
        // nothing above.
        outRect.set(0, 0, 0, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the bar attached to an item while it is being animated.
            int top = child.getBottom() + Math.round(child.getTranslationY());
            // The bar spans the child's own left and right edges.
            c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
        }
    }

    public static class Builder {
        private int color;
        /**
         * 2 px unless size() is called.
         */
        private int size = 2;

        /**
         * The context is not used.
         */
        public Builder(Context context) {
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
