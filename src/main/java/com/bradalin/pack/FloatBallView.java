/*
 * Implements a draggable floating ball inside an activity. A touch down stops any glide and the
 * hide countdown and brings a docked ball back, moves drag it within the screen, and an up either
 * counts as a tap for the click listener or glides the ball to the left or right edge with
 * SmoothMoveTask. When the glide ends, or the two-second hideTimer from startHideTimer finishes,
 * DelayedShowTask docks the ball half off the edge at half opacity, with status choosing the
 * direction. Both tasks post to the main looper, and destroy drops their callbacks and the timer.
 */
package com.bradalin.pack;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 悬浮球视图
 */
public class FloatBallView extends FrameLayout
{
    /**
     * Raw coordinates of the press and of the latest move; isTapGesture compares them on
     * ACTION_UP.
     */
    private float currentRawX;
    private float downRawX;
    private float currentRawY;
    private float downRawY;
    public static final int STATUS_NONE = 0;
    public static final int STATUS_RIGHT = 1;
    /**
     * STATUS_TOP and STATUS_BOTTOM are only set through setCurrentStatus; snapToSide sets only
     * STATUS_RIGHT or STATUS_LEFT.
     */
    public static final int STATUS_TOP = 2;
    public static final int STATUS_LEFT = 3;
    public static final int STATUS_BOTTOM = 4;
    public static final int STATUS_DEFAULT = STATUS_NONE;
    private Activity activity;
    /**
     * View position and raw touch point taken at the press; dragTo offsets the view by how far the
     * finger has moved from startRawX and startRawY.
     */
    private float startX;
    private float startY;
    private float startRawX;
    private float startRawY;
    private View ballView;
    /**
     * Refreshed on each press and used as the bounds for dragging and for the edge target.
     */
    private int screenWidth;
    private int screenHeight;
    private SmoothMoveTask moveTask;
    private DelayedShowTask showTask;
    private BallClickListener clickListener;
    private BallTouchListener touchListener;
    /**
     * Last edge chosen; dockToEdge and restoreFromEdge use it to pick the direction of the
     * half-size shift.
     */
    private int status = STATUS_DEFAULT;
    /**
     * True while docked; it turns DelayedShowTask into a no-op and drops clicks, and
     * restoreFromEdge clears it.
     */
    private boolean hidden = false;
    /**
     * Fires once, two seconds after start(), with no work per tick; a press cancels it.
     */
    private CountDownTimer hideTimer = new CountDownTimer(2000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // 倒计时过程
        }

        @Override
        public void onFinish() {
            // showTask is null after destroy, and this check skips docking then.
            if (showTask != null) {
                showTask.schedule();
            }
        }
    };

    public FloatBallView(Activity activity)
    {
        this(activity, null);
    }

    public FloatBallView(Activity activity, AttributeSet attrs)
    {
        this(activity, attrs, 0);
        // Inflation and the ballView lookup happen only in this constructor, after the
        // three-argument one has stored the activity and created the tasks.
        View root = FrameLayout.inflate(activity,
                ResourceUtil.getLayoutId("wd_float_ball_view", activity),
                this);
        ballView = root.findViewById(ResourceUtil.getId("red_view", activity));
    }

    public FloatBallView(Activity activity, AttributeSet attrs, int defStyle)
    {
        super(activity, attrs, defStyle);
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        moveTask = new SmoothMoveTask();
        showTask = new DelayedShowTask();
        this.setClickable(true);
        initScreenSize();
    }

    public void startHideTimer() {
        if (hideTimer != null) {
            hideTimer.start();
        }
    }

    private void initScreenSize() {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getScreenHeight(activity);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Re-read on each press, so dragTo and snapToSide use the size at that moment.
                initScreenSize();
                // Stops a glide still running, so it does not keep moving the ball under the
                // finger.
                moveTask.cancelMove();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // Current equals down until a move arrives, so a press and release with no
                // ACTION_MOVE counts as a tap.
                currentRawX = downRawX;
                currentRawY = downRawY;
                // Undoes any dock first, shifting the ball back by half its size at full opacity.
                restoreFromEdge();
                // Recorded after the restore, so a drag of a docked ball starts where it now stands.
                recordTouchStart(event);
                hideTimer.cancel();
                if (touchListener != null) {
                    touchListener.onTouchDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();
                dragTo(event);
                if (touchListener != null) {
                    touchListener.onTouchMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within touch slop is a click: the ball does not snap and onTouchUp is
                // not sent.
                if (isTapGesture()) {
                    onBallClick();
                } else {
                    snapToSide();
                    if (touchListener != null) {
                        touchListener.onTouchUp(event);
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every action keeps the move and up events of the gesture coming to this view.
        return true;
    }

    /**
     * Each axis is checked on its own: with a slop of 8 px, a drift of 5 px across and 3 px down
     * is a tap, but 9 px across is not.
     */
    private boolean isTapGesture() {
        int TOUCH_THRESHOLD = ViewConfiguration.get(activity).getScaledTouchSlop();
        return Math.abs(downRawX - currentRawX) <= TOUCH_THRESHOLD &&
                Math.abs(downRawY - currentRawY) <= TOUCH_THRESHOLD;
    }

    /**
     * Glides the view toward (targetX, targetY), reposting itself until DURATION has passed and
     * then queuing showTask.
     */
    public class SmoothMoveTask implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private long startTime;
        private float targetX;
        private float targetY;
        private static final long DURATION = 1000;

        private SmoothMoveTask() {}

        @Override
        public void run() {
            // Stops without reposting once the root view has no parent, as when the view is
            // detached.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            long elapsed = System.currentTimeMillis() - startTime;
            float progress = Math.min(1.0f, (float) elapsed / DURATION);

            // Each step covers a growing share of the remaining gap: 400 px away at 250 ms moves
            // 100 px, and from 1000 ms progress is 1, so the step lands exactly on the target.
            float dx = (targetX - getX()) * progress;
            float dy = (targetY - getY()) * progress;

            moveBy(dx, dy);

            if (progress < 1.0f) {
                // Posted with no delay, so steps run as often as the main looper reaches them.
                handler.post(this);
            } else {
                // Docking is queued as soon as the glide ends; the hidden check in DelayedShowTask
                // stops a second dock if hideTimer also finishes.
                showTask.schedule();
            }
        }

        private void cancelMove() {
            handler.removeCallbacks(this);
        }

        public void startMove(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.startTime = System.currentTimeMillis();
            handler.post(this);
        }

        /**
         * Unlike cancelMove, this also drops the handler; only destroy calls it.
         */
        private void release() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }
    }

    /**
     * Docks the ball when run on the main looper, in the direction set by status.
     */
    public class DelayedShowTask implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());

        private DelayedShowTask() {}

        @Override
        public void run() {
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }

            // A repeat run while docked does nothing, so the ball shifts only once.
            if (hidden) {
                return;
            }
            hidden = true;
            dockToEdge();
        }

        /**
         * Removes a queued run and drops the handler; only destroy calls it.
         */
        private void cancelPending() {
            if (handler != null) {
                handler.removeCallbacks(this);
                handler = null;
            }
        }

        public void schedule() {
            handler.post(this);
        }
    }

    private void recordTouchStart(MotionEvent event) {
        startX = getX();
        startY = getY();
        startRawX = event.getRawX();
        startRawY = event.getRawY();
    }

    /**
     * Chooses the nearer horizontal edge and glides there at the same Y, also resetting ballView's
     * alignment rule in its RelativeLayout.
     */
    private void snapToSide() {
        float currentX = getX();
        float currentY = getY();
        // Gap from the ball's right side to the screen's right edge, compared below with currentX,
        // the gap on the left.
        float rightDistance = screenWidth - currentX - getWidth();
        getHeight();
        DimenUtil.dpToPx(50);
        float targetX = screenWidth - getWidth();
        getHeight();

        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) ballView.getLayoutParams();
        // Both rules are removed first so only the one added below is in force.
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (DeviceUtil.isLandscape()) {
            // With screenWidth 1080, width 100 and x 300, the right gap is 680, so the ball glides
            // to x 0 with STATUS_RIGHT; at x 700 the gap is 280 and it glides to x 980 with
            // STATUS_LEFT.
            if (currentX < rightDistance) {
                moveTask.startMove(0.0f, currentY);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ballView.setLayoutParams(params);
                status = STATUS_RIGHT;
            } else {
                moveTask.startMove(targetX, currentY);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ballView.setLayoutParams(params);
                status = STATUS_LEFT;
            }
        } else {
            if (currentX < rightDistance) {
                moveTask.startMove(0.0f, currentY);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ballView.setLayoutParams(params);
                status = STATUS_RIGHT;
            } else {
                moveTask.startMove(targetX, currentY);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ballView.setLayoutParams(params);
                status = STATUS_LEFT;
            }
        }
    }

    /**
     * Moves the view by the finger's travel since the press, clamped to the screen: startX 100,
     * startRawX 300 and rawX 350 give x 150, and a result below 0 becomes 0.
     */
    private void dragTo(MotionEvent event) {
        float newX = startX + event.getRawX() - startRawX;
        newX = newX <= 0 ? 0 : newX;
        float maxX = screenWidth - getWidth();
        newX = newX > maxX ? maxX : newX;
        setX(newX);
        float newY = startY + event.getRawY() - startRawY;
        newY = newY <= 0 ? 0 : newY;
        float navigationBarHeight = getHeight();
        float marginBottom = DimenUtil.dpToPx(0);
        // The lowest allowed top edge is the screen height less the view's height and
        // marginBottom.
        float maxY = screenHeight - navigationBarHeight
                - marginBottom;
        newY = newY > maxY ? maxY : newY;
        setY(newY);
    }

    private void onBallClick() {
        // Clicks are dropped while docked.
        if (hidden) {
            return;
        }
        if (clickListener != null) {
            clickListener.onClick();
        }
    }

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    /**
     * Afterward the tasks, timer and activity are null, and startHideTimer does nothing.
     */
    public void destroy() {
        if (moveTask != null) {
            moveTask.release();
            moveTask = null;
        }
        if (showTask != null) {
            showTask.cancelPending();
            showTask = null;
        }

        activity = null;
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    public void setBallClickListener(BallClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBallTouchListener(BallTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * Only the inner ballView changes visibility; this view's own visibility is left as it is.
     */
    public void setBallVisible(boolean visible) {
        if (visible) {
            ballView.setVisibility(VISIBLE);
        } else {
            ballView.setVisibility(GONE);
        }
    }

    public int getCurrentStatus() {
        return status;
    }

    /**
     * Sets status and the alignment rule without moving the view: STATUS_RIGHT aligns ballView to
     * the parent's right, and any other value, STATUS_TOP and STATUS_BOTTOM included, to its left.
     */
    public void setCurrentStatus(int status) {
        this.status = status;
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) ballView.getLayoutParams();
        params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (status == STATUS_RIGHT) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ballView.setLayoutParams(params);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ballView.setLayoutParams(params);
        }
    }

    /**
     * Shifts by half the width or height in a direction set by status, then halves the alpha: a
     * 120 px wide ball with STATUS_RIGHT, or with STATUS_NONE through the default branch, moves 60
     * px left.
     */
    private void dockToEdge() {
        int h = getHeight() / 2;
        int w = getWidth() / 2;
        switch (status) {
            case STATUS_RIGHT:
                moveBy(-w, 0);
                break;
            case STATUS_LEFT:
                moveBy(w, 0);
                break;
            case STATUS_TOP:
                moveBy(0, -h);
                break;
            case STATUS_BOTTOM:
                moveBy(0, h);
                break;
            default:
                moveBy(-w, 0);
        }
        setAlpha(0.5f);
    }

    /**
     * For RIGHT, LEFT, TOP and BOTTOM it applies the opposite of dockToEdge's shift, with no shift
     * for other values; it does nothing unless hidden is set.
     */
    private void restoreFromEdge() {
        if (!hidden) {
            return;
        }
        int h = getHeight() / 2;
        int w = getWidth() / 2;

        switch (status) {
            case STATUS_RIGHT:
                moveBy(w, 0);
                break;
            case STATUS_LEFT:
                moveBy(-w, 0);
                break;
            case STATUS_TOP:
                moveBy(0, h);
                break;
            case STATUS_BOTTOM:
                moveBy(0, -h);
                break;
        }
        setAlpha(1.0f);
        hidden = false;
    }
}
