/*
 * Custom view that draws a filled circle centered in its bounds and, once progress is above zero,
 * a clockwise ring arc from the top whose sweep is progress/total of 360 degrees, with the
 * progress shown as percent text in the middle. setProgress stores the value and requests a
 * redraw. All sizes are raw pixels, and every paint is built once in the constructor.
 */
package com.ch.qtt.ui.activity.home.xiaoguan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ch.qtt.R;

public class TasksCompletedView extends View {
    /**
     * This and the other color fields hold resource ids, which initVariable resolves to colors.
     */
    private int mBgColor = R.color.bg_color;

    // 画笔
    private Paint mCirclePaint;
    private Paint mRingPaint;
    private Paint mTextPaint;

    // 圆形颜色
    private int mCircleColor = R.color.circle_color;

    // 圆环颜色
    private int mRingColor = R.color.ring_color;

    // 半径
    private float mRadius = 60;

    // 圆环半径
    private float mRingRadius;

    // 圆环宽度
    private float mStrokeWidth = 10;

    // 圆心x坐标
    private int mXCenter;

    // 圆心y坐标
    private int mYCenter;

    /**
     * 圆形进度
     */
    private int mProgress = 0;

    // 总进度
    private int mTotalProgress = 100;

    // 字体宽度
    private float mTxtWidth;

    // 字体高度
    private float mTxtHeight;

    /**
     * Only the attribute constructor exists, so the view is meant to be inflated from layout XML.
     */
    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVariable();
    }

    /**
     * 初始化画笔
     */
    private void initVariable() {
        // 透明度
        setBackgroundColor(getResources().getColor(mBgColor));
        // The alpha of 0.7 applies to the whole view, including the circle, ring and text.
        setAlpha(new Float(0.7));

        //加宽半径
        mRingRadius = mRadius + mStrokeWidth / 2;

        //圆形抗锯齿画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(getResources().getColor(mCircleColor));
        mCirclePaint.setStyle(Paint.Style.FILL);

        //圆环抗锯齿画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(getResources().getColor(mRingColor));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        //进度文字抗锯齿画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setARGB(255, 255, 255, 255);
        // With radius 60 the text size is 40.
        mTextPaint.setTextSize((mRadius / 2) + 10);// 默认最里面的圆半径大小的一半
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();// 返回字体参数对象
        // Line height from ascent to descent, rounded up; onDraw uses a quarter of it to lower the
        // baseline so the text sits near the center.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);// 计算文字高度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 获取圆心的x坐标  getWidth()画布宽度
        mXCenter = getWidth() / 2;
        // 获取圆心的y坐标
        mYCenter = getHeight() / 2;

        // 绘制内圆
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        // At zero only the inner circle is drawn, with no arc and no text.
        if (mProgress > 0) {
            // 用于定义的圆弧的形状和大小的界限
            RectF oval = new RectF();
            oval.left = mXCenter - mRingRadius;
            oval.top = mYCenter - mRingRadius;
            // Left plus twice the ring radius puts the bounds' right edge at center plus 65.
            oval.right = mXCenter - mRingRadius + mRingRadius * 2;
            oval.bottom = mYCenter - mRingRadius + mRingRadius * 2;

            // 绘制进度
            canvas.drawArc(oval, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint);

            // 绘制进度文字
            String txt = mProgress + "%";
            mTxtWidth = mTextPaint.measureText(txt, 0, txt.length());
            canvas.drawText(txt, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 4, mTextPaint);
        }
    }

    /**
     * 设置进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.mProgress = progress;
        // postInvalidate schedules the redraw on the UI thread, so callers on other threads can
        // use this method too.
        postInvalidate();
    }
}
