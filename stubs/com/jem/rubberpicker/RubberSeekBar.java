// Stand-in for the RubberPicker library: RubberSeekBar, a horizontal slider with a whole-number value.
// Its range comes from android:min and android:max in the layout (default 0 to 100).
package com.jem.rubberpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RubberSeekBar extends View {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnRubberSeekBarChangeListener {
        void onProgressChanged(RubberSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(RubberSeekBar seekBar);

        void onStopTrackingTouch(RubberSeekBar seekBar);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int minValue;
    private final int maxValue;
    private int currentValue;
    private OnRubberSeekBarChangeListener listener;

    public RubberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        minValue = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        maxValue = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        currentValue = minValue;
    }

    public void setOnRubberSeekBarChangeListener(OnRubberSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(int value) {
        update(value, false);
    }

    private void update(int value, boolean fromUser) {
        int clamped = Math.max(minValue, Math.min(maxValue, value));
        if (clamped == currentValue) {
            return;
        }
        currentValue = clamped;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, currentValue, fromUser);
        }
    }

    private float radius() {
        return getHeight() / 4f;
    }

    private float thumbX() {
        float r = radius();
        float fraction = maxValue == minValue ? 0f : (currentValue - minValue) / (float) (maxValue - minValue);
        return r + fraction * (getWidth() - 2 * r);
    }

    /**
     * Draws a straight track and a plain circle, without the stretching rubber-band track the
     * library animates while dragging.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        paint.setStrokeWidth(r / 3);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(thumbX(), y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        float fraction = (event.getX() - r) / Math.max(1f, getWidth() - 2 * r);
        int value = minValue + Math.round(Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                update(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                update(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
