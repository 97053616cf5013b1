package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside a brand or city list: "☆", A to Z and "#" from top to bottom. Touching or
 * sliding over it reports the letter under the finger by its index in that order; lifting the
 * finger is reported too.
 */
public class BrandLetterView extends View {

    private static final String LETTERS = "\u2606ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private static final int LETTER_COLOR = 0xFF666666;
    private static final int SELECTED_COLOR = 0xFF3F7FD9;

    public interface OnLetterChangeListener {
        void onLetterChange(int selectedIndex);

        void onClickUp();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangeListener listener;
    private int selected = -1;
    private int touched = -1;

    public BrandLetterView(Context context) {
        this(context, null);
    }

    public BrandLetterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandLetterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the letter at the given index as the current one (-1 marks none), as the list beside
     * the bar scrolls.
     */
    public void setSelected(int index) {
        if (index != selected) {
            selected = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = (cell - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < LETTERS.length(); i++) {
            paint.setColor(i == selected ? SELECTED_COLOR : LETTER_COLOR);
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cell * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * LETTERS.length());
        index = Math.max(0, Math.min(LETTERS.length() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touched) {
                    touched = index;
                    setSelected(index);
                    if (listener != null) {
                        listener.onLetterChange(index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (listener != null) {
                    listener.onClickUp();
                }
                return true;
            default:
                return true;
        }
    }
}
