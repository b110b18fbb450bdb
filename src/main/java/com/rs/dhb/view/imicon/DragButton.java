/*
 * Makes a button that follows the finger while dragged, stays within the screen and the
 * configurable maxX and maxY limits, and on release glides to the left or right edge. init reads
 * the screen size and insets once, at construction; setMaxX and setMaxY can then narrow the area.
 * onTouchEvent works in raw screen coordinates. DOWN records the start point and stops the parent
 * from taking the gesture, MOVE shifts the view by the finger's change since the previous event,
 * and UP uses the distance from the start point to tell a drag from a tap.
 */
package com.rs.dhb.view.imicon;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.rs.dhb.utils.ScreenUtil;

/**
 * des:拖拽view
 */

public class DragButton extends AppCompatButton {
    /**
     * 上次触摸的X坐标
     **/
    private int lastRawX;
    /**
     * 上次触摸的Y坐标
     **/
    private int lastRawY;
    /**
     * 按下时Y的坐标
     **/
    private int downRawY;
    /**
     * 按下时X的坐标
     **/
    private int downRawX;
    /**
     * 是否开始拖动了
     **/
    private boolean isDragging;
    /**
     * 屏幕宽度
     **/
    private int screenWidth;
    /**
     * 屏幕高度
     **/
    private int screenHeight;
    /**
     * 屏幕一半的宽度
     **/
    private int halfScreenWidth;

    /**
     * Right and bottom limits in px. init defaults them to screenWidth and screenHeight plus
     * topInset, and MOVE applies them together with the screen bounds, so a larger value changes
     * nothing.
     */
    private int maxY, maxX;

    public DragButton(Context context) {
        super(context);
        init();
    }

    public DragButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setMaxY(int maxY) {
        this.maxY = maxY;
    }

    public void setMaxX(int maxX) {
        this.maxX = maxX;
    }

    /**
     * The screen metrics are measured only here, so the limits reflect the screen size at the time
     * the view was built.
     */
    private void init() {
        screenWidth = ScreenUtil.getScreenWidth(getContext());
        halfScreenWidth = screenWidth / 2;
        screenHeight = ScreenUtil.getScreenHeight(getContext());
        topInset = ScreenUtil.getTopInset(getContext());
        bottomInset = ScreenUtil.getBottomInset(getContext());
        maxX = screenWidth;
        maxY = screenHeight + topInset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Without this, a scrolling parent could intercept the MOVE events and the button
                // would stop following the finger.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                downRawX = rawX;
                lastRawY = rawY;
                downRawY = rawY;

                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from the previous event, not from the DOWN point, and added
                // to the current position; for example, a finger going from 100 to 130 moves x
                // from 50 to 80.
                int moveX = rawX - lastRawX;
                int moveY = rawY - lastRawY;
                float toX = moveX + getX();
                float toY = moveY + getY();

                if (toX < 0) {
                    toX = 0;
                } else if (toX > screenWidth - getWidth()) {
                    toX = screenWidth - getWidth();
                }

                if (toX < 0) {
                    toX = 0;
                } else if (toX > maxX - getWidth()) {
                    toX = maxX - getWidth();
                }

                if (toY < 0) {
                    toY = 0;
                }

                // The lower limit is the tighter of the two; with screenHeight 1920, topInset 60,
                // height 150 and the default maxY of 1980, min(1830, 1710) gives 1710.
                float maxToY = Math.min(maxY - getHeight(), screenHeight - topInset - getHeight());
                if (toY > maxToY) {
                    toY = maxToY;
                }
                setX(toX);
                setY(toY);
                lastRawX = rawX;
                lastRawY = rawY;

                break;
            case MotionEvent.ACTION_UP:
                int downX = rawX - downRawX;
                int downY = rawY - downRawY;
                // The distance from the DOWN point is truncated to int; a move of 3,4 gives 5,
                // which counts as a drag, while 2,2 gives 2.82, truncated to 2, which counts as a
                // tap. A drag clears the pressed state and consumes the event, so no click fires.
                if ((int) Math.sqrt(downX * downX + downY * downY) > 3) {
                    setPressed(false);
                    // The button snaps to the nearer side, decided by where the finger is released
                    // rather than by the view's centre, over 400 ms. The right side is the same
                    // limit that dragging keeps to.
                    if (rawX >= halfScreenWidth) {
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(400).xBy(Math.min(screenWidth, maxX) - getWidth() - getX()).start();
                    } else {
                        // Animates the x property back to 0, the left edge.
                        ObjectAnimator ox = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        ox.setInterpolator(new DecelerateInterpolator());
                        ox.setDuration(400);
                        ox.start();
                    }
                    return true;
                }
                break;
        }
        // DOWN, MOVE and short releases reach the button's normal handling, which keeps the
        // pressed feedback and click delivery.
        return super.onTouchEvent(event);
    }

    private int topInset;
    private int bottomInset;
}
