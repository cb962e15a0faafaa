/*
 * An on-screen ruler: millimetre ticks run down the left edge and tenth-inch ticks down the right,
 * both starting at y = 10. Two draggable horizontal cursor lines shade the band between them. The
 * gap is shown in centimetres on the left and inches on the right. Pixel scales come from the
 * display's xdpi in setView; until it is called they are 10 px per mm and 0 per inch tick.
 * ACTION_DOWN picks the nearer cursor and arms it within 100 px, and ACTION_MOVE moves that
 * cursor.
 */
package ej.easyjoy.cal.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import ej.fghtfg.rtgth.ujtyiyty.R;

import java.text.DecimalFormat;

public class RulerView extends View {

    private double width;
    private double height;
    private Paint paint;
    /**
     * Counts ticks so that every fifth one is long: i = 0, 5, 10 and so on get width/8, the rest
     * width/16.
     */
    private int longCm = 0;
    /**
     * Pixels per millimetre, used for the left ticks and the centimetre reading.
     */
    private double mUnit = 10;
    /**
     * Pixels per tenth of an inch, used for the right ticks and the inch reading.
     */
    private double unitIn = 0;
    /**
     * Y positions of the two cursors. Both readouts use only the gap between them, whichever one
     * is dragged.
     */
    private float moveCM = 500f;
    private float moveIn = 700f;
    private RectF rect;
    private boolean isCMLine = true;
    private boolean isSelect = false;
    private int rectColor = 0;
    private int lineColor = 0;
    private Bitmap cursorBp;
    private Rect rectSrc;
    private Rect rectDst;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private String cmUnit;
    private String inUnit;
    private int text_color = R.color.rule_text_color;

    public RulerView(Context context) {
        super(context);
        init(context);
    }

    public RulerView(Context context, AttributeSet attribute){
        super(context, attribute);
        init(context);
    }

    public void setView(Activity activity){
        // Any exception in this block is caught and the earlier scales remain. Example: xdpi 254
        // gives mUnit = 10 px per mm and unitIn = 25.4 px per tenth inch.
        try {
            WindowManager windowManager = activity.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            Point realSize = new Point();

            display.getClass().getMethod("getRealSize", Point.class).invoke(display, realSize);
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // 1英寸=25.4mm,mUnit就是1mm的长度
            mUnit = (dm.xdpi/25.4);
            // unitIn就是0.1英寸的长度
            unitIn = (dm.xdpi/10f);
            Log.i("RulerView",""+unitIn );
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        invalidate();
    }

    private void init(Context context){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(context.getResources().getColor(text_color));
        rect = new RectF();
        rectColor = context.getResources().getColor(R.color.ruler_rectf_color);
        lineColor = context.getResources().getColor(R.color.ruler_line_color);
        cursorBp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ruler_cursor);
        rectSrc = new Rect();
        rectDst = new Rect();
        cmUnit = context.getResources().getString(R.string.cm_unit);
        inUnit = context.getResources().getString(R.string.in_unit);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_MOVE){
            if(isSelect){
                float moveY = event.getY();
                // Keeps the dragged cursor between y = 10, where the scale starts, and the bottom
                // edge.
                if(moveY < 10 || moveY > height){
                    return true;
                }
                if(isCMLine){
                    moveCM = moveY;
                }else{
                    moveIn = moveY;
                }
                invalidate();
            }

        }
        else if(event.getAction() == MotionEvent.ACTION_DOWN){
            float downY = event.getY();
            isSelect = false;
            // The nearer cursor is selected, and ties go to the cm line. It moves only if the
            // press was within 100 px of it.
            if(Math.abs(downY-moveIn) < Math.abs(downY-moveCM)){
                isCMLine = false;
                if(Math.abs(downY-moveIn) < 100){
                    isSelect = true;
                }
            }else{
                isCMLine = true;
                if(Math.abs(downY-moveCM) < 100){
                    isSelect = true;
                }
            }
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getWidth();
        height = getHeight();
        Log.i("RulerView","w="+w+",h="+h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int rulerCM = 10;
        paint.setStrokeWidth(2);
        paint.setColor(getResources().getColor(text_color));
        // The loop bound uses only the millimetre spacing, and each pass draws one left tick and
        // one right tick with the same index i.
        for (int i=0; (rulerCM+i*mUnit) <= height; i++){
            double tickLength = width/16;
            if(longCm == 0){
                tickLength = width/8;
            }
            longCm++;
            canvas.drawLine(0, (float) (rulerCM+i*mUnit), (float) tickLength, (float) (rulerCM+i*mUnit), paint);
            canvas.drawLine((float) (width-tickLength), (float) (rulerCM+i*unitIn), (float) (width), (float) (rulerCM+i*unitIn), paint);
            if(longCm == 5){
                longCm = 0;
            }
            // Every tenth tick is labelled i/10, which counts whole centimetres on the left and
            // whole inches on the right. The left label is drawn after rotating -90 degrees about
            // the origin, so its x is the negated tick y.
            if(i == 0 || i%10 == 0){
                paint.setTextSize(25f);
                canvas.rotate(-90f);
                canvas.drawText(String.valueOf(i/10), -(float) (rulerCM+i*mUnit+5-3), (float) (width/8+ 30f), paint);
                canvas.rotate(90f);
                paint.setTextSize(40f);
                float x = (float) (width-width/8-40f);
                float y = (float) (rulerCM+i*unitIn+5)-3f;
                canvas.rotate(90f, x,y);
                canvas.drawText(String.valueOf(i/10), x,y, paint);
                canvas.rotate(-90f, x,y);
            }
        }
        paint.setColor(rectColor);
        // Shades from whichever cursor is higher to the other.
        if(moveCM>moveIn) {
            canvas.drawRect(0, moveIn, (float) width, moveCM, paint);
        }else{
            canvas.drawRect(0, moveCM, (float) width, moveIn, paint);
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(5);
        canvas.drawLine(0, moveCM, (float) width, moveCM, paint);
        canvas.drawLine(0, moveIn, (float) width, moveIn, paint);

        // The cursor bitmap is scaled into a 60 × 60 px square centred on each line at mid width.
        int circle = 30;
        rectSrc.left = 0;
        rectSrc.top = 0;
        rectSrc.right = cursorBp.getWidth();
        rectSrc.bottom = cursorBp.getHeight();

        rectDst.left = (int) (width/2) - circle;
        rectDst.top = (int) moveCM-circle;
        rectDst.right = (int) (width/2) + circle;
        rectDst.bottom = (int) moveCM+circle;

        canvas.drawBitmap(cursorBp, rectSrc, rectDst, paint);

        rectDst.left = (int) (width/2) - circle;
        rectDst.top = (int) moveIn-circle;
        rectDst.right = (int) (width/2) + circle;
        rectDst.bottom = (int) moveIn+circle;
        canvas.drawBitmap(cursorBp, rectSrc,rectDst, paint);

        paint.setColor(getResources().getColor(text_color));
        paint.setTextSize(60f);

        float textX = (float) (width/3);
        float textY = (float) (height/2);
        // The left reading is turned -90 degrees and the right one +90 degrees, each about its own
        // anchor. Each rotation is undone after its text is drawn.
        canvas.rotate(-90f, textX,textY);

        // Pixel gap divided by pixels per centimetre. Example: mUnit 10 and a 200 px gap give
        // "2.00".
        double dataNum = Math.abs(moveIn-moveCM)/(mUnit*10);
        String dataL = decimalFormat.format(dataNum)+cmUnit;//可以保留2位小数
        canvas.drawText(dataL, textX,textY, paint);
        canvas.rotate(90f, textX,textY);

        textX = (float) ((width*2)/3);
        canvas.rotate(90f, textX,textY);

        // Same gap over pixels per inch. Example: unitIn 25.4 and 200 px give 200 / 254, shown as
        // "0.79".
        dataNum = Math.abs(moveIn-moveCM)/(unitIn*10);
        dataL = decimalFormat.format(dataNum)+inUnit;//可以保留2位小数
        canvas.drawText(dataL, textX,textY, paint);
        canvas.rotate(-90f, textX,textY);
        // Resets the tick counter so the next draw starts with a long tick.
        longCm = 0;
    }
}
