/*
 * Draws a row of dots and animates one highlighted dot bouncing back and forth. A Runnable on a
 * Handler moves currentDot by direction, turns around at either end, invalidates the view and
 * posts itself again. onDraw paints the current dot with activePaint and the rest with
 * inactivePaint. Ticking starts from the constructor and again on attach, and stops on detach.
 */
package easy.smarttools.education.SystemAnalysis.systemanalysisanddesign;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {

    private int dotsCount,
            currentDot,
            direction,
            dotSpacing;
    private float dotRadius;
    private Handler handler;
    private Paint activePaint,
            inactivePaint;
    private Runnable tickRunnable;
    private int width, height;

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        handler = new Handler();
        currentDot = 0;
        dotSpacing = 7;
        dotsCount = 6;   /// Set the dots count here
        direction = 1;

        tickRunnable = new Runnable() {
            @Override
            public void run() {
                currentDot += direction;

                // With six dots the sweep runs 0 to 5; stepping to 6 becomes 4 going left, and
                // stepping to -1 becomes 1 going right, so end dots are not shown twice in a row.
                if (currentDot < 0) {
                    currentDot = 1;
                    direction = 1;
                } else if (currentDot > dotsCount - 1) {
                    // With one dot there is no second-to-last dot, so the index stays at 0.
                    if (dotsCount - 2 >= 0) {
                        currentDot = dotsCount - 2;
                        direction = -1;
                    } else {
                        currentDot = 0;
                        direction = 1;
                    }
                }

                // Reschedules itself every 300 ms until the view is detached from its window.
                invalidate();

                // Go on with tick.
                handler.postDelayed(tickRunnable, 300);
            }
        };

        initDots(context);
    }

    private void initDots(Context context) {
        dotRadius = 8;

        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setColor(this.getResources().getColor(R.color.dotactive));

        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(this.getResources().getColor(R.color.dotinactive));

        this.start();
    }

    public void start() {
        // With direction 1, the first tick lands on dot 0. Removing pending ticks first keeps
        // repeated calls, such as constructor plus attach, from running two chains.
        currentDot = -1;
        handler.removeCallbacks(tickRunnable);
        handler.post(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // left starts at half the width the dots leave free; with width 200 the row needs 96 + 35
        // = 131, so left is 34.5.
        float left = (width - (dotRadius * 2 * dotsCount) - (dotSpacing * (dotsCount - 1))) / 2,
                top = height / 2;

        for (int i = 0; i < dotsCount; i++) {
            canvas.drawCircle(left, top, (i == currentDot? dotRadius : dotRadius), (i == currentDot? activePaint: inactivePaint));
            left += dotRadius * 2 + dotSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the dot diameter, 16, plus vertical padding; width is the spec's size whatever
        // its mode.
        height = (int) dotRadius * 2 + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(width, height);
    }

    /**
     * Nothing is remeasured or restarted here; the next tick and draw use the new count.
     */
    public void setDotsCount(int count){
        this.dotsCount = count;
    }

}
