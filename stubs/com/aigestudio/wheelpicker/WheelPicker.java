// Stand-in for the AigeStudio WheelPicker view (not served): a vertical wheel that draws its items, scrolls by drag, taps or code, and reports the pick.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    /**
     * Fixed at five rows, whereas the library's WheelPicker lets the count be set with
     * setVisibleItemCount.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final List<Object> data = new ArrayList<>();
    private int selectedPosition;
    private OnItemSelectedListener listener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private final int touchSlop;
    private float downY;
    /** 手指拖动的距离（像素），松手后归零 */
    private float dragOffset;
    private boolean dragging;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        itemHeight = (int) (textSize * 2.2f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<?> data) {
        this.data.clear();
        if (data != null) {
            for (Object item : data) {
                this.data.add(item);
            }
        }
        if (selectedPosition >= this.data.size()) {
            selectedPosition = 0;
        }
        dragOffset = 0;
        requestLayout();
        invalidate();
    }

    /** 代码设置选中项：范围外的值被截到两端；不通知监听器 */
    public void setSelectedItemPosition(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
        } else {
            selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        }
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    /** 用户停在某一项上：更新选中项，变化时通知监听器 */
    private void pick(int position) {
        if (data.isEmpty()) {
            return;
        }
        position = Math.max(0, Math.min(position, data.size() - 1));
        boolean changed = position != selectedPosition;
        selectedPosition = position;
        dragOffset = 0;
        invalidate();
        if (changed && listener != null) {
            listener.onItemSelected(this, data.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedWidth = getPaddingLeft() + getPaddingRight();
        float widest = 0;
        for (Object item : data) {
            widest = Math.max(widest, textPaint.measureText(String.valueOf(item)));
        }
        wantedWidth += (int) widest + itemHeight;
        int wantedHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float centerY() {
        int top = getPaddingTop();
        return top + (getHeight() - top - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = centerY();
        // 选中框上下两条线
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2f;
        int rows = getHeight() / itemHeight / 2 + 2;
        for (int i = selectedPosition - rows; i <= selectedPosition + rows; i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            float y = cy + (i - selectedPosition) * itemHeight + dragOffset;
            float distance = Math.abs(y - cy);
            boolean center = distance < itemHeight / 2f;
            textPaint.setColor(center ? Color.parseColor("#333333") : Color.parseColor("#AAAAAA"));
            canvas.drawText(String.valueOf(data.get(i)), cx, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // 两端不能拖过头
                    float max = selectedPosition * itemHeight;
                    float min = -(data.size() - 1 - selectedPosition) * itemHeight;
                    dragOffset = Math.max(min, Math.min(max, dy));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Releasing snaps straight to the nearest item with no fling or settling
                // animation, whereas the library's wheel keeps scrolling with the finger's speed
                // before it reports a pick.
                if (dragging) {
                    // 往下拖是往前翻，停在最近的一项
                    pick(selectedPosition - Math.round(dragOffset / itemHeight));
                } else {
                    // 点击选中框上下的某一行
                    int rowsFromCenter = Math.round((event.getY() - centerY()) / itemHeight);
                    pick(selectedPosition + rowsFromCenter);
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
