/*
 * Draws a ring whose finished-colour arc covers the progress share of the circle, with the rest in
 * the unfinished colour and the percentage centred inside. setProgress clamps the value and asks
 * for a redraw, onMeasure falls back to a default size, and onDraw works out the ring's square
 * from the current width and height on every pass.
 */
package cn.nordatix.worker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.nordatix.worker.R;

/**
 * Ring that shows a segment's progress (0 to 100) as a coloured arc with the percentage in its
 * middle.
 */
public class DonutProgress extends View {

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private final float strokeWidth;
    private final int defaultSize;
    /**
     * Kept within 0 to 100 by setProgress, so the sweep in onDraw stays between 0 and 360 degrees.
     */
    private int progress = 0;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = getResources().getDimension(R.dimen.donut_stroke_width);
        defaultSize = getResources().getDimensionPixelSize(R.dimen.donut_default_size);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(getResources().getColor(R.color.donut_finished_color));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(getResources().getColor(R.color.donut_unfinished_color));
        textPaint.setColor(getResources().getColor(R.color.donut_text_color));
        textPaint.setTextSize(getResources().getDimension(R.dimen.donut_text_size));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param progress percentage, 0 to 100; values outside are clamped
     */
    public void setProgress(int progress) {
        // Out-of-range values are pinned to the nearest end: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses defaultSize when the parent leaves the size open, caps it under an
        // at-most limit, and takes an exact size as given.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // The ring is centred in a square of the shorter side and inset by half the stroke so the
        // stroke stays inside the view: a 200x100 view with a 10 px stroke gives 55,5 to 145,95.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        ringRect.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        // A progress of 25 gives a 90 degree sweep.
        float sweep = progress * 360f / 100;
        // The arc starts at 12 o'clock and runs clockwise; the rest of the ring stays grey.
        canvas.drawArc(ringRect, -90 + sweep, 360 - sweep, false, unfinishedPaint);
        canvas.drawArc(ringRect, -90, sweep, false, finishedPaint);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text's vertical middle sits at the view's centre.
        float textY = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, textY, textPaint);
    }
}
