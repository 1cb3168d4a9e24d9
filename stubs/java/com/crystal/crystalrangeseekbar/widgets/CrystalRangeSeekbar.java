// Stand-in for the CrystalRangeSeekbar library, which no registry serves: a bar with two thumbs
// that selects a range between a minimum and a maximum. Only the members the app calls.
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private float minValue = 0, maxValue = 100, selectedMin = 0, selectedMax = 100;
    private int barColor = Color.GRAY, barHighlightColor = Color.BLUE;
    private int leftThumbColor = Color.BLUE, rightThumbColor = Color.BLUE;
    private int leftThumbHighlightColor = Color.DKGRAY, rightThumbHighlightColor = Color.DKGRAY;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean draggingLeft, draggingRight;

    public CrystalRangeSeekbar(Context context) {
        super(context);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The range setters here (setMinValue, setMaxValue, setMinStartValue, setMaxStartValue) take
     * effect at once: each clamps the selection, redraws and calls the change listener. In the
     * library these setters only store the value, and nothing changes on screen until apply() is
     * called.
     */
    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        selectedMin = Math.max(selectedMin, minValue);
        return changed();
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        selectedMax = Math.min(selectedMax, maxValue);
        return changed();
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        selectedMin = clamp(value);
        return changed();
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        selectedMax = clamp(value);
        return changed();
    }

    public CrystalRangeSeekbar setBarColor(int color) {
        barColor = color;
        return this;
    }

    public CrystalRangeSeekbar setBarHighlightColor(int color) {
        barHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbColor(int color) {
        leftThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbColor(int color) {
        rightThumbColor = color;
        return this;
    }

    public CrystalRangeSeekbar setLeftThumbHighlightColor(int color) {
        leftThumbHighlightColor = color;
        return this;
    }

    public CrystalRangeSeekbar setRightThumbHighlightColor(int color) {
        rightThumbHighlightColor = color;
        return this;
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
        changed();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private CrystalRangeSeekbar changed() {
        if (changeListener != null) {
            changeListener.valueChanged(Math.round(selectedMin), Math.round(selectedMax));
        }
        invalidate();
        return this;
    }

    private float toX(float value) {
        float range = maxValue - minValue;
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius();
        return getPaddingLeft() + thumbRadius() + (range <= 0 ? 0 : (value - minValue) / range * width);
    }

    private float toValue(float x) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius();
        float share = width <= 0 ? 0 : (x - getPaddingLeft() - thumbRadius()) / width;
        return clamp(minValue + share * (maxValue - minValue));
    }

    private float thumbRadius() {
        return 12 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius() / 3);
        paint.setColor(barColor);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
        paint.setColor(barHighlightColor);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        paint.setColor(draggingLeft ? leftThumbHighlightColor : leftThumbColor);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius(), paint);
        paint.setColor(draggingRight ? rightThumbHighlightColor : rightThumbColor);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                draggingLeft = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
                draggingRight = !draggingLeft;
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through: the thumb jumps to the touched place
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    selectedMin = Math.min(value, selectedMax);
                } else if (draggingRight) {
                    selectedMax = Math.max(value, selectedMin);
                }
                changed();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                draggingLeft = draggingRight = false;
                invalidate();
                if (finalValueListener != null) {
                    finalValueListener.finalValue(Math.round(selectedMin), Math.round(selectedMax));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
