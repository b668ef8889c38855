package cn.nordatix.worker.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: pinch to zoom, drag to move a zoomed picture, double tap to step
 * through the zoom levels. The picture first fits the view (centred); the user's zoom and move
 * are kept in a second matrix on top of that.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setOnTouchListener(this);
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        // A PhotoView hands its picture changes to the latest attacher.
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).mAttacher = this;
        }
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float scale = getScale();
                        if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE || factor > 1f)) {
                            // Kept within MIN..MAX scale.
                            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                            float f = target / scale;
                            mSuppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                            checkAndDisplayMatrix();
                        }
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                float f = target / scale;
                mSuppMatrix.postScale(f, f, e.getX(), e.getY());
                checkAndDisplayMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                boolean atEdge = checkAndDisplayMatrix();
                // At a side edge the drag goes on to the parent (e.g. a pager turns the page).
                ViewParent parent = mImageView.getParent();
                if (atEdge && parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
        update();
    }

    /**
     * Fits the current picture to the view again and drops the user's zoom; call it after the
     * picture or the view's size has changed.
     */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && viewWidth > 0 && viewHeight > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        mSuppMatrix.reset();
        mImageView.setImageMatrix(getDrawMatrix());
    }

    /** The user's zoom: 1 when the picture just fits the view. */
    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // A zoomed picture keeps the drag for itself until it reaches an edge.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN && parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Keeps the picture on screen (centred where it is smaller than the view) and shows it.
     *
     * @return whether the picture touches a side edge of the view
     */
    private boolean checkAndDisplayMatrix() {
        Drawable d = mImageView.getDrawable();
        boolean atEdge = true;
        if (d != null) {
            mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            getDrawMatrix().mapRect(mDisplayRect);
            int viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            int viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = 0;
            float dy = 0;
            if (mDisplayRect.height() <= viewHeight) {
                dy = (viewHeight - mDisplayRect.height()) / 2 - mDisplayRect.top;
            } else if (mDisplayRect.top > 0) {
                dy = -mDisplayRect.top;
            } else if (mDisplayRect.bottom < viewHeight) {
                dy = viewHeight - mDisplayRect.bottom;
            }
            if (mDisplayRect.width() <= viewWidth) {
                dx = (viewWidth - mDisplayRect.width()) / 2 - mDisplayRect.left;
            } else if (mDisplayRect.left > 0) {
                dx = -mDisplayRect.left;
            } else if (mDisplayRect.right < viewWidth) {
                dx = viewWidth - mDisplayRect.right;
            } else {
                atEdge = mDisplayRect.left >= 0 || mDisplayRect.right <= viewWidth;
            }
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDrawMatrix());
        return atEdge;
    }
}
