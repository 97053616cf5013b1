/*
 * Draws the letters A to Z in equal slots down the view's height between its top and bottom
 * padding, and turns touch positions into a slot index. onTouchEvent maps each down or move
 * position to an index through letterAt and stores it in chosen. It calls the listener and redraws
 * only when that index changes; up or cancel set chosen back to -1 and call onClickUp. onDraw
 * reads chosen to shade the whole bar and to draw that one letter bold in the chosen colour.
 */
package ixdafen.lingxiu.com.ixdafen.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A-Z index bar beside a list: touching or sliding over it reports the letter under the
 * finger (0 for A ... 25 for Z) each time it changes, and the lifting of the finger.
 */
public class LetterView extends View {

    /**
     * The array's length of 26 sets both the slot height in onDraw and the index range that
     * letterAt clamps to.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int CHOSEN_COLOR = 0xFF3F7FD9;
    private static final int TOUCH_BACKGROUND = 0x33000000;

    public interface OnLetterChangeListener {
        /** The finger is now over the letter at position (0 = A). */
        void onLetterChange(int position);

        /** The finger left the bar. */
        void onClickUp();
    }

    private OnLetterChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The letter under the finger, -1 while the bar is not touched. */
    private int chosen = -1;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chosen >= 0) {
            canvas.drawColor(TOUCH_BACKGROUND);
        }
        int width = getWidth();
        // Float division keeps slots from being truncated: a 560 px view with 20 px padding at top
        // and bottom gives 520 / 26 = 20 px per letter.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Text is at most 13 scaled pixels but shrinks to 80% of a slot on short bars: with 20 px
        // slots and a scaled density of 3, min(39, 16) gives 16 px.
        paint.setTextSize(Math.min(13 * density, itemHeight * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            boolean isChosen = i == chosen;
            paint.setColor(isChosen ? CHOSEN_COLOR : TEXT_COLOR);
            paint.setTypeface(isChosen ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            // Ascent is negative and descent positive, so subtracting their mean from the slot
            // centre puts the glyphs' visual middle on centerY.
            float baseline = centerY - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], width / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = letterAt(event.getY());
                // Moves that stay inside one letter's slot report nothing and cause no redraw.
                if (index != chosen) {
                    chosen = index;
                    if (listener != null) {
                        listener.onLetterChange(index);
                    }
                    invalidate();
                }
                // Returning true for the down event keeps the gesture's later move and up events
                // coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Back to -1 here, so the next draw shows neither the shade nor a highlighted
                // letter.
                chosen = -1;
                invalidate();
                if (listener != null) {
                    listener.onClickUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int letterAt(float y) {
        int inner = getHeight() - getPaddingTop() - getPaddingBottom();
        if (inner <= 0) {
            return 0;
        }
        // Example: top padding 20, inner 520, y = 230 gives 210 / 520 * 26 = 10.5, truncated to 10
        // (K); a finger above or below the letters clamps to 0 or 25.
        int index = (int) ((y - getPaddingTop()) / inner * LETTERS.length);
        return Math.max(0, Math.min(LETTERS.length - 1, index));
    }
}
