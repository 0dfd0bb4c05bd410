package me.zhouzhuo.zztitlebar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

/**
 * ImageView that can draw a small filled circle (the point) near its top-right corner, over its
 * image.
 */
public class ZzPointImageView extends ImageView{
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showCircle;

    public ZzPointImageView(Context context) {
        super(context);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.RED);
    }

    public void setShowCircle(boolean showCircle){
        this.showCircle = showCircle;
        invalidate();
    }

    public boolean isShowCircle(){
        return showCircle;
    }

    /**
     * color is a color value, not a resource id. 0 means "not set", and the current color stays.
     */
    public void setPointColor(int color){
        if(color != 0){
            pointPaint.setColor(color);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(showCircle){
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, pointPaint);
        }
    }
}
