/*
 * An ImageView that draws a score string rotated 45 degrees about the view's centre, then lets
 * ImageView draw its image. The paint p_tem is shared by setScore, the text setters and onDraw.
 * setScore stores the text and invalidates so the next draw uses it, and a null score draws no
 * text.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyratec.yy.defines.CCommon;

public class HDScoreTextButton extends ImageView{

    private final float scaleX = 0.609f;

    private final float scaleY = 0.798f;
    
    CCommon cCommon = new CCommon();

    private String score;
    
    /**
     * 0－顺时针旋转45度
     * 其他－逆时针旋转45度
     */
    private int left_right = 1;


    private Context mContext;
    private Paint p_tem = new Paint();

    public HDScoreTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public HDScoreTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    public HDScoreTextButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        float xWidth = p_tem.measureText(score);
        this.score = score;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(this.score !=null) {
            canvas.save();
            if (this.left_right == 0) {
                canvas.rotate(45.0f,this.getWidth()/2, this.getHeight()/2);
            } else {
                canvas.rotate(-45.0f,this.getWidth()/2, this.getHeight()/2);
            }
            float xWidth = p_tem.measureText(score);
            // Example: a 100×100 view with text 20 px wide gives x = (100/0.609×0.6 − 20)/2 ≈ 39.3
            // and baseline y = 100×0.798/2 ≈ 39.9, both measured on the rotated canvas.
            canvas.drawText(score,(this.getWidth()/scaleX * 0.6f - xWidth)/2, this.getHeight() * scaleY/2, p_tem);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    private void init(){
        p_tem.setAntiAlias(true);        //设置抗锯齿
        // Paint text size is in pixels, 14 until setTextSize is called; the colour comes from the
        // "zb_white" colour resource.
        p_tem.setTextSize(14);
        p_tem.setColor(mContext.getResources().getColor(cCommon.getResidWithColor(mContext, "zb_white")));
    }
    
    public void setTextSize(float textSize) {
    	p_tem.setAntiAlias(true);
        p_tem.setTextSize(textSize);
    }
    
    public void setTextColor(int color) {
    	p_tem.setColor(color);
    }
    
    public void setTextOrientation(int orientation) {
    	left_right = orientation;
    }
}
