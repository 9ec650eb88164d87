/*
 * Draws 27 index letters in equal vertical cells and maps each touch to a cell by its y position.
 * The chosen field is shared between drawing and touch handling. Entering a new cell repaints the
 * highlight and reports the letter. Lifting or cancelling resets chosen to -1 and calls dismiss.
 */
package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The contact list's A-Z index. While the finger is on a letter the Call is told that letter;
 * lifting the finger calls dismiss.
 */
public class SideBar extends View {
    /**
     * 26 letters plus "#" make 27 cells, listed in order from top to bottom.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface Call {
        void show(String letter);

        void dismiss();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Call call;
    /**
     * Index into LETTERS of the highlighted letter, or -1 while no finger is down.
     */
    private int chosen = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCall(Call call) {
        this.call = call;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getHeight() / (float) LETTERS.length;
        // The text size is 80% of the smaller of the cell height and the bar width, so letters fit
        // both ways.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#ffa307") : Color.parseColor("#575656"));
            // Each baseline sits a fifth of a cell above the cell's bottom; with a cell of 20 the
            // first letter is drawn at y 16.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            invalidate();
            if (call != null) {
                call.dismiss();
            }
            return true;
        }
        // Example: with a height of 540 each cell is 20; y 95 gives 95/540*27 = 4.75, so index 4,
        // "E".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Clamping keeps a finger dragged above the bar on "A" and one dragged below it on "#".
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Reporting only on a change means moving within one cell does not call show again.
        if (index != chosen) {
            chosen = index;
            invalidate();
            if (call != null) {
                call.show(LETTERS[index]);
            }
        }
        return true;
    }
}
