/*
 * Shows an image that can be dragged with one finger and pinch-zoomed between minZoom and maxZoom,
 * all through one Matrix applied in MATRIX scale mode. While the zoom is 1, onMeasure fits the
 * drawable to the view and centres it. It records the fitted size and side margins, which the
 * scale listener uses to work out how far the image may be dragged. The touch listener passes
 * every event to the ScaleGestureDetector first, then applies drag steps clamped to maxTransX and
 * maxTransY. clampTranslation pulls the image back inside the view after measuring and after each
 * scale step. A lift that moved less than COUNT_PIXELS on both axes becomes performClick.
 */
package ru.nortemex.fishbook.ui.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    /**
     * Measured view size, refreshed on each onMeasure; clampTranslation and the scale pivot read
     * it.
     */
    int viewWidth;
    int viewHeight;

    /**
     * Size used by the last fit; onMeasure skips refitting while the measured size equals it.
     */
    int prevWidth;
    int prevHeight;

    /**
     * Image size after the zoom-1 fit, in view pixels; multiplied by currentZoom to get the
     * on-screen size.
     */
    protected float origWidth;
    protected float origHeight;

    /**
     * Empty margin left on each side by centring at zoom 1, used in the maxTransX and maxTransY
     * formulas.
     */
    private float offsetX;
    private float offsetY;

    Matrix matrix;
    /**
     * Reused buffer for the nine matrix entries, so reading the translation allocates nothing per
     * event.
     */
    float[] values;
    /**
     * lastTouch advances with each drag step, while startTouch stays at the ACTION_DOWN point for
     * tap detection.
     */
    PointF lastTouch = new PointF();
    PointF startTouch = new PointF();

    static final int NONE = 0;  //режим по умолчанию
    static final int TOUCH = 1; //режим прокрутки
    static final int SCALE = 2; //режим масштабирования
    /**
     * Drag steps are applied only in TOUCH, which only ACTION_DOWN sets; SCALE and NONE both stop
     * panning.
     */
    int touchMode = NONE;

    ScaleGestureDetector scaleDetector;
    float minZoom = 1;                  //минимальная зоом (100% размер)
    float maxZoom = 3;                  //максимальный zoom (300% размер)
    float currentZoom = 1;              //текущий уровент zoom'a

    float viewportWidth;
    float viewportHeight;
    /**
     * Largest leftward and upward translation a drag allows; they are computed only in onScale, so
     * they hold 0 until the first pinch.
     */
    float maxTransX;
    float maxTransY;                    //максимальное перемещение по X и Y

    Context context;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }
    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Keeps a scrolling parent from taking over the gesture while the image is being dragged.
     */
    private void disallowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(true);
    }
    private void allowParentIntercept() {
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    private void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        values = new float[9];
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees the event first, so onScaleBegin can switch touchMode to SCALE
                // before the drag code reads it.
                scaleDetector.onTouchEvent(event);
                // The current translation is read before moving, so the code can test where the
                // image would land.
                matrix.getValues(values);
                float x = values[Matrix.MTRANS_X];
                float y = values[Matrix.MTRANS_Y];
                PointF curr = new PointF(event.getX(), event.getY());

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = TOUCH;
                        disallowParentIntercept();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == TOUCH) {
                            //перемещения
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;
                            // Where the left and top edges would end up after this step.
                            float deltaXView = x + deltaX; // смещение по Х
                            float deltaYView = y + deltaY; // смещение по Y

                            //получение размера view с учетом zoom`a
                            float viewWidthWithZoom = Math.round(origWidth * currentZoom);
                            float viewHeightWithZoom = Math.round(origHeight * currentZoom);

                            //находим Y и X, чтобы ограничить их
                            if (viewWidthWithZoom < viewportWidth) { //Y
                                deltaX = 0;
                                if (deltaYView > 0)
                                    deltaY = -y;
                                else if (deltaYView < -maxTransY)
                                    deltaY = -(y + maxTransY);
                            }
                            else if (viewHeightWithZoom < viewportHeight) { //X
                                deltaY = 0;
                                if (deltaXView > 0)
                                    deltaX = -x;
                                else if (deltaXView < -maxTransX)
                                    deltaX = -(x + maxTransX);
                            }
                            else { //X and Y
                                if (deltaXView > 0)
                                    deltaX = -x;
                                else if (deltaXView < -maxTransX)
                                    deltaX = -(x + maxTransX);
                                if (deltaYView > 0)
                                    deltaY = -y;
                                else if (deltaYView < -maxTransY)
                                    deltaY = -(y + maxTransY);
                            }

                            //не мешаем прокрутке списку,
                            //когда достигли левой или правой границы
                            if (deltaX == 0) allowParentIntercept();
                            else disallowParentIntercept();

                            //перемещение изображения на deltaX и deltaY
                            matrix.postTranslate(deltaX, deltaY);
                            //повторяем все снова с текущей позиции пальца
                            lastTouch.set(curr.x, curr.y);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        int xDiff = (int) Math.abs(curr.x - startTouch.x);
                        int yDiff = (int) Math.abs(curr.y - startTouch.y);
                        // Example: lifting 2 px right and 1 px down from the start counts as a
                        // tap; 3 px on either axis does not.
                        if (xDiff < COUNT_PIXELS && yDiff < COUNT_PIXELS) {
                            performClick();
                        }
                        allowParentIntercept();
                        break;

                    // After one finger of a pinch lifts, the remaining finger does not pan the
                    // image until a new ACTION_DOWN.
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                }

                setImageMatrix(matrix);
                invalidate();

                return true; //event обработано
            }
        });
    }

    private static final int COUNT_PIXELS = 3;
    //конечный диапазон для touch
    //если между точками касания экрана
    //пройдено меньше <count_pixels>, то
    //это не перемещение, а просто касние
    // (кт вызыает performClick())

    public void setMaxZoom(float x) {
        // Takes effect on the next onScale, which pulls a zoom already above the new limit down to
        // it.
        maxZoom = x;
    }

    /**
     * Shifts the image so that, on each axis, a smaller image stays fully inside the view and a
     * larger one leaves no gap at either edge; the shift comes from getFixTranslation.
     */
    void clampTranslation() {
        matrix.getValues(values);
        float currentXTrans = values[Matrix.MTRANS_X];
        float currentYTrans = values[Matrix.MTRANS_Y];

        float deltaX = getFixTranslation(currentXTrans, viewWidth, origWidth * currentZoom);
        float deltaY = getFixTranslation(currentYTrans, viewHeight, origHeight * currentZoom);
        if (deltaX != 0 || deltaY != 0)
            matrix.postTranslate(deltaX, deltaY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        viewportWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewportHeight = MeasureSpec.getSize(heightMeasureSpec);

        //Fit to screen.
        if (prevWidth == viewWidth && prevHeight == viewHeight ||
                viewWidth == 0 || viewHeight == 0)
            return;
        prevHeight = viewHeight;
        prevWidth = viewWidth;

        if (currentZoom == 1) { //если не была произведена операция масштабирования,
            // то происходит размещение изображения по центру
            Drawable drawable = getDrawable();
            // Without a drawable or an intrinsic size, the ratios below cannot be formed, so the
            // matrix is left unchanged.
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;
            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio makes the whole image fit. Example: a 1000x500 view and a 400x400
            // image give 2.5 and 1.25, so scale is 1.25, the image is 500x500, redundantXSpace is
            // 250 and redundantYSpace is 0.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            //Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            // Equals the scaled drawable size, 500x500 in the example above.
            origWidth = viewWidth - 2 * redundantXSpace;
            origHeight = viewHeight - 2 * redundantYSpace;
            offsetX = redundantXSpace;
            offsetY = redundantYSpace;
            setImageMatrix(matrix);
        }
        // Runs even when zoomed, so a new view size cannot leave the image out of bounds.
        clampTranslation();
    }

    /**
     * Returns the shift that brings trans into its allowed range, or 0 if it is already inside.
     * Example: view 1000, content 1500 and trans -600 give minTrans -500, so the result is 100.
     */
    float getFixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Marks the gesture as a pinch, so drag steps stop until the next ACTION_DOWN.
            touchMode = SCALE;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float origScale = currentZoom;
            // After clamping, factor is recomputed so the matrix scales exactly to the limit: zoom
            // 2.8 times 1.2 would be 3.36, so zoom becomes 3 and factor 3/2.8.
            currentZoom *= factor;

            //Если превышены границы зума,
            //установка их в maxZoom или minZoom
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                factor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                factor = minZoom / origScale;
            }

            // While the zoomed image is no larger than the view on either axis, it scales around
            // the view centre and stays centred; otherwise it scales around the pinch focus.
            if (origWidth * currentZoom <= viewWidth || origHeight * currentZoom <= viewHeight)
                matrix.postScale(factor, factor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());

            //вычисление maxTransX и maxTransY
            //не даем пользователю прокручивать
            //за границы изображения
            maxTransX = (currentZoom * viewportWidth) - viewportWidth - (2 * offsetX * currentZoom);
            maxTransY = (currentZoom * viewportHeight) - viewportHeight - (2 * offsetY * currentZoom);
            // Scaling around the focus can open gaps at the edges, so the translation is pulled
            // back in.
            clampTranslation();

            return true;
        }
    }
}
