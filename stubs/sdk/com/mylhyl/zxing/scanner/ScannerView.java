// Stand-in for the zxing scanner-view library's ScannerView (not served by any registry). There is
// no camera: it draws the scan frame (and the laser line while previewing) over a dark background
// with the draw text below; onResume/onPause start and stop previewing.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ScannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private final TextView drawText;
    private OnScannerCompletionListener listener;
    private int laserFrameBoundColor = 0xFF00FF00;
    private int laserColor = 0xFF00FF00;
    private boolean previewing;
    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            setPreviewing(true);
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        drawText = new TextView(context);
        drawText.setGravity(Gravity.CENTER);
        addView(drawText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Only stored: with no camera this stub never calls the listener itself, whereas the library
     * calls it after decoding a frame.
     */
    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** bottom: text under the scan frame, else above it */
    public void setDrawText(String text, boolean bottom) {
        drawText.setText(text);
        LayoutParams lp = (LayoutParams) drawText.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL | (bottom ? Gravity.BOTTOM : Gravity.TOP);
        drawText.setLayoutParams(lp);
    }

    public void setDrawTextColor(int color) {
        drawText.setTextColor(color);
    }

    public void setLaserFrameBoundColor(int color) {
        laserFrameBoundColor = color;
        invalidate();
    }

    public void setLaserColor(int color) {
        laserColor = color;
        invalidate();
    }

    /**
     * After the delay only the previewing flag is set again; no camera preview restarts.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        handler.removeCallbacks(restart);
        handler.postDelayed(restart, delayMS);
    }

    /**
     * No camera is opened, unlike the library; only drawing of the laser line turns on.
     */
    public void onResume() {
        setPreviewing(true);
    }

    public void onPause() {
        handler.removeCallbacks(restart);
        setPreviewing(false);
    }

    private void setPreviewing(boolean on) {
        previewing = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        paint.setColor(laserFrameBoundColor);
        canvas.drawRect(left, top, left + side, top + side, paint);
        if (previewing) {
            paint.setColor(laserColor);
            canvas.drawLine(left, top + side / 2, left + side, top + side / 2, paint);
        }
    }
}
