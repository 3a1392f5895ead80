// Small replacement for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), written
// from this app's calls. The load-more footer: a plain view drawing three balls in the given colour.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class BallPulseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BallPulseView(Context context) {
        super(context);
        paint.setColor(Color.GRAY);
    }

    public void setAnimatingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float cy = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(getWidth() / 2f + i * 14 * density, cy, 4 * density, paint);
        }
    }
}
