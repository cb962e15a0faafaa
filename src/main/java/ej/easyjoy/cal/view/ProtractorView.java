/*
 * Draws two rays from the middle of the left edge, each as long as the view is wide, and fills the
 * sector between them with part of a circle. It also prints the angle between the rays as rotated
 * text. onSizeChanged places ray one level and ray two rising toward a quarter of the height. On
 * ACTION_DOWN, isOneOrTwoLine picks the ray nearer the finger and allows a drag only if it lies
 * within 100 px. ACTION_MOVE then re-aims that ray through the finger and redraws. onSizeChanged,
 * the touch code and onDraw share the moveH*, drawX* and drawY* fields.
 */
package ej.easyjoy.cal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.text.DecimalFormat;

public class ProtractorView extends View {

    /**
     * Bounds of a circle centred on the left edge at half height. onDraw rewrites it on each call
     * so no new RectF is made per frame.
     */
    private RectF oval;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Last finite end y of each ray. When a ray's angle turns NaN, this decides whether it snaps
     * to +90 or -90 degrees.
     */
    private float lastEndYOne = 0;
    private float lastEndYTwo = 0;

    private Paint paint;

    private int width;
    private int height;

    private int circleColor;
    private int lineColor;

    /**
     * Y where each ray, if extended, would cross x = width. The slope is rebuilt from this value
     * as (moveH - height/2) / width.
     */
    private float moveHOne;
    private float moveHTwo;

    /**
     * End point of each ray as an offset from (0, height/2), scaled so the ray's length equals
     * width.
     */
    private float drawXOne;
    private float drawYOne;
    private float drawXTwo;
    private float drawYTwo;

    /**
     * true means ray one is the selected ray. isReadyMoveLine lets ACTION_MOVE change it only
     * after a press close to a ray.
     */
    private boolean isOneOrTwo = true;
    private boolean isReadyMoveLine = false;
    public ProtractorView(Context context) {
        super(context);
        init(context);
    }

    public ProtractorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4);
        paint.setTextSize(60f);
        oval = new RectF();
        circleColor = context.getResources().getColor(R.color.ruler_rectf_color);
        lineColor = context.getResources().getColor(R.color.ruler_line_color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Ray one starts level (slope 0); ray two aims at a quarter of the height at the right
        // edge. height/2 is integer division.
        moveHOne = height/2;
        moveHTwo = height/4;
        // Dividing by slope²+1 puts the end point on a circle of radius width. Example: width 400,
        // height 800, moveHTwo 200 gives slope -0.5, drawXTwo = sqrt(160000 / 1.25) ≈ 357.8 and
        // drawYTwo ≈ -178.9. The length is then sqrt(357.8² + 178.9²) = 400.
        float slopeOne = (moveHOne-height/2)/width;
        drawXOne = (float)Math.sqrt(width*width/(slopeOne*slopeOne+1));
        drawYOne = drawXOne*slopeOne;

        float slopeTwo = (moveHTwo-height/2)/width;
        drawXTwo = (float)Math.sqrt(width*width/(slopeTwo*slopeTwo+1));
        drawYTwo = drawXTwo*slopeTwo;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(lineColor);
        canvas.drawLine(0,height/2, drawXOne,height/2+drawYOne, paint);

        canvas.drawLine(0,height/2, drawXTwo,height/2+drawYTwo, paint);
        paint.setColor(circleColor);

        float dataLongOne = drawYOne+ height/2;
        float dataLongTwo = drawYTwo+ height/2;
        // Radius is a quarter of the width. With the centre on the left edge, only the right half
        // of the circle is on screen.
        int circle_r = width / 4;
        oval.left = -circle_r;
        oval.right = circle_r;
        oval.top = height / 2 - circle_r;
        oval.bottom = height / 2 + circle_r;

        // The tangent is -drawY/drawX; its sign is flipped because screen y grows downward, so
        // upward angles are positive. Example: ray two above gives 178.9 / 357.8 = 0.5, and atan
        // gives about 26.57 degrees.
        float tanOne = (height/2-dataLongOne)/drawXOne;
        float tanTwo = (height/2-dataLongTwo)/drawXTwo;
        float acrOne = (float)Math.toDegrees(Math.atan(tanOne));
        float acrTwo = (float)Math.toDegrees(Math.atan(tanTwo));

        // A touch at exactly x = 0 makes the slope infinite, so drawX becomes 0 and drawY NaN. The
        // angle is then snapped to +90 if the ray last ended above the middle, otherwise to -90.
        if(Float.isNaN(acrOne) && Float.isNaN(dataLongOne)) {
            if(lastEndYOne<height/2)
                acrOne = 90f;
            else
                acrOne = -90f;
        }
        else{
            lastEndYOne = dataLongOne;
        }

        if(Float.isNaN(acrTwo) && Float.isNaN(dataLongTwo)) {
            if(lastEndYTwo<height/2)
                acrTwo = 90f;
            else
                acrTwo = -90f;
        }
        else{
            lastEndYTwo = dataLongTwo;
        }
        // drawArc measures clockwise on screen, so the sweep starts at minus the smaller angle and
        // runs negatively by the difference. Example: angles 0 and 26.57 give start 0 and sweep
        // -26.57, filling the upper wedge.
        canvas.drawArc(oval, -(acrOne>acrTwo ? acrTwo : acrOne), -Math.abs(acrTwo-acrOne), true, paint);
        paint.setColor(getResources().getColor(R.color.rule_text_color));

        // Absolute difference with one decimal, e.g. 26.57 becomes "26.6".
        String angleData = decimalFormat.format(Math.abs(acrTwo-acrOne));
        // Turns the text 90 degrees about its own anchor, then turns the canvas back so later
        // draws are unrotated.
        canvas.rotate(90f, width/8,height/2);
        canvas.drawText(angleData+"°", width/8,height/2, paint);
        canvas.rotate(-90f, width/8,height/2);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(isReadyMoveLine){
                float x=event.getX();
                float y=event.getY();
                // Touches left of the origin are ignored, which keeps x from going negative in the
                // division below.
                if(x<0)
                    return true;
                if(isOneOrTwo){
                    // Extends the line from (0, height/2) through the finger to x = width.
                    // Example: width 400, height/2 = 400, touch at (200, 300) gives 400 + 400 ×
                    // (-100) / 200 = 200.
                    moveHOne = height/2-width*(-(y- height/2))/x;
                    float slopeOne = (moveHOne-height/2)/width;
                    drawXOne = (float)Math.sqrt(width*width/(slopeOne*slopeOne+1));
                    drawYOne = drawXOne*slopeOne;
                }
                else{
                    moveHTwo = height/2-width*(-(y- height/2))/x;
                    float slopeTwo = (moveHTwo-height/2)/width;
                    drawXTwo = (float)Math.sqrt(width*width/(slopeTwo*slopeTwo+1));
                    drawYTwo = drawXTwo*slopeTwo;
                }
                invalidate();
            }

        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each new press disarms dragging. A press at x <= 0 leaves the previous ray selected
            // but disarmed.
            isReadyMoveLine = false;
            if (event.getX() > 0) {
                isOneOrTwo = isOneOrTwoLine(event);
            }
        }
        // Returning true for every event keeps the whole gesture delivered to this view.
        return true;
    }

    /**
     * Measures the distance from the touch to each ray's full line y = m·x + height/2 using |m·x -
     * y + height/2| / sqrt(m² + 1). Returns true when ray one is nearer or equally near. Example:
     * slopes 0 and -0.5, height/2 = 400, touch at (200, 320) gives 80 and about 17.9, so ray two
     * is chosen and armed.
     */
    private boolean isOneOrTwoLine(MotionEvent event) {

        boolean result = true;
        float x=event.getX();
        float y=event.getY();
        float slopeOne = moveHOne/width-height/(width*2f);
        float slopeTwo = moveHTwo/width-height/(width*2f);

        float fa_one = Math.abs(slopeOne*x-y+height/2)/(float)Math.sqrt(slopeOne*slopeOne+1);
        float fa_two = Math.abs(slopeTwo*x-y+height/2)/(float)Math.sqrt(slopeTwo*slopeTwo+1);
        Log.i("isOneOrTwoLine", "fa_one:" + fa_one + ",fa_two:" + fa_two);
        // An infinite slope makes the distance NaN. Setting it to 0 makes that ray count as
        // nearest.
        if(Double.isNaN(fa_one)){
            fa_one = 0;
        }
        if(Double.isNaN(fa_two)){
            fa_two = 0;
        }
        if(fa_one<=fa_two){
            result = true;
            if(fa_one<100){
                isReadyMoveLine = true;
            }
        }else{
            result = false;
            if(fa_two<100){
                isReadyMoveLine = true;
            }
        }
        return result;
    }
}
