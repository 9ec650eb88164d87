/*
 * Shows a row of seven tappable cells, each with an icon and a label, and marks at most one of
 * them as chosen. A tap, or a call to setClickPosition, gives the chosen cell the choose icon and
 * the #ffa307 label colour, gives the other six the unchoose icon and #575656, and then hands the
 * cell's index 0 to 6 to setPosition. setPosition keeps that index in the shared position field,
 * flags the matching container as selected and reports the index through the BaseCall listener set
 * by setCall, but only when the index differs from the stored one. The cell views come from the
 * food_week_bar layout and are bound into the annotated fields during construction, so every
 * method here depends on that setup.
 */
package com.belrivel.childcloudfamily.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivel.childcloudfamily.R;
import com.fenrilio.helper.bound.BoundClick;
import com.fenrilio.helper.bound.BoundView;
import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

public class FoodWeekBar extends RelativeLayout {
    private Context mContext;
    /**
     * Labels of the seven cells; index 0 maps to one_text and so on up to index 6 for seven_text,
     * and the chosen label gets #ffa307 while the others get #575656.
     */
    @BoundView(R.id.one_text)
    private TextView one_text;
    @BoundView(R.id.two_text)
    private TextView two_text;
    @BoundView(R.id.three_text)
    private TextView three_text;
    @BoundView(R.id.four_text)
    private TextView four_text;
    @BoundView(R.id.five_text)
    private TextView five_text;
    @BoundView(R.id.six_text)
    private TextView six_text;
    @BoundView(R.id.seven_text)
    private TextView seven_text;

    /**
     * Icons of the seven cells, switched between the choose and unchoose mipmaps with the same
     * index mapping as the labels.
     */
    @BoundView(R.id.one_img)
    private ImageView one_img;
    @BoundView(R.id.two_img)
    private ImageView two_img;
    @BoundView(R.id.three_img)
    private ImageView three_img;
    @BoundView(R.id.four_img)
    private ImageView four_img;
    @BoundView(R.id.five_img)
    private ImageView five_img;
    @BoundView(R.id.six_img)
    private ImageView six_img;
    @BoundView(R.id.seven_img)
    private ImageView seven_img;

    /**
     * Clickable containers of the seven cells; their ids are the ones listed in the BoundClick
     * annotation on click, and setPosition toggles their selected state.
     */
    @BoundView(value = R.id.week_one, isClick = true)
    private RelativeLayout week_one;
    @BoundView(value = R.id.week_two, isClick = true)
    private RelativeLayout week_two;
    @BoundView(value = R.id.week_three, isClick = true)
    private RelativeLayout week_three;
    @BoundView(value = R.id.week_four, isClick = true)
    private RelativeLayout week_four;
    @BoundView(value = R.id.week_five, isClick = true)
    private RelativeLayout week_five;
    @BoundView(value = R.id.week_six, isClick = true)
    private RelativeLayout week_six;
    @BoundView(value = R.id.week_seven, isClick = true)
    private RelativeLayout week_seven;

    /**
     * Index 0 to 6 of the chosen cell; -1 means none yet, which lets the first setPosition with
     * any valid index pass the change check and reach the listener.
     */
    private int position = -1;

    /**
     * Code-only constructor; delegates with null attributes so inflation and binding happen in the
     * three-argument constructor.
     */
    public FoodWeekBar(Context context) {
        this(context, null);
        mContext = context;
    }

    /**
     * Constructor used when the bar comes from layout XML; passes a zero default style attribute
     * on to the full constructor.
     */
    public FoodWeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Builds the bar's content in a fixed order: superclass setup first, then the layout is
     * inflated into this view, then the annotated fields are bound.
     */
    public FoodWeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // attachToRoot is true, so the layout's children become children of this RelativeLayout;
        // they have to exist before the binding call on the next line runs over this view group.
        LayoutInflater.from(context).inflate(R.layout.food_week_bar, this, true);
        // The BoundView fields and the BoundClick handler rely on this binding; before it runs
        // every view field is still null, so no other method should be called earlier.
        BoundViewHelper.boundView(this, ScaleScreenHelperFactory.getInstance()
                .loadViewGroup(this));
    }

    /**
     * Tap handler for the seven containers: finds the tapped cell from the view id, repaints all
     * seven icons and labels so only that cell looks chosen, then passes its index to setPosition.
     * Tapping the cell that is already chosen repaints the same state, but setPosition sees no
     * change, so the listener is not called again.
     */
    @BoundClick(value = {R.id.week_one, R.id.week_two, R.id.week_three, R.id.week_four, R.id.week_five, R.id.week_six, R.id.week_seven})
    public void click(View v) {

        // An id outside the seven listed ones matches no case and leaves everything unchanged.
        switch (v.getId()) {
            // First cell, index 0: its icon becomes choose and its label #ffa307, and all six
            // others are reset.
            case R.id.week_one:
                one_img.setImageResource(R.mipmap.icon_food_circle_choose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                // Every label is set, not only the old and the new one, so repainting needs no
                // record of the previous choice.
                one_text.setTextColor(Color.parseColor("#ffa307"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                // From the initial position -1, this stores 0, selects week_one and calls the
                // listener with 0.
                setPosition(0);
                break;
            // Second cell, index 1; same repaint pattern with two_img and two_text as the chosen
            // pair.
            case R.id.week_two:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_choose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#ffa307"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                // If the stored index was 0, this moves it to 1: week_one loses its selected flag,
                // week_two gains it, and the listener receives 1.
                setPosition(1);
                break;
            // Third cell, index 2.
            case R.id.week_three:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_choose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#ffa307"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                // Index 2 is reported; a repeated tap while position is already 2 stops at the
                // change check in setPosition.
                setPosition(2);
                break;
            // Fourth cell, index 3.
            case R.id.week_four:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_choose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#ffa307"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                // The index passed follows the case order, so the cell count and the 0 to 6 range
                // checked in setPosition have to change together.
                setPosition(3);
                break;
            // Fifth cell, index 4.
            case R.id.week_five:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_choose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#ffa307"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(4);
                break;
            // Sixth cell, index 5.
            case R.id.week_six:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_choose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#ffa307"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(5);
                break;
            // Seventh and last cell, index 6, the top of the valid range.
            case R.id.week_seven:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_choose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#ffa307"));

                // Index 6 selects week_seven; no case exists beyond it.
                setPosition(6);
                break;
        }
    }

    /**
     * Stores the chosen index, updates the containers' selected flags and notifies the listener,
     * and does nothing when the index equals the stored one. It does not touch icons or label
     * colours, so a direct call leaves those as they were; click and setClickPosition repaint them
     * first. An index outside 0 to 6 is still stored, clears every container's selected flag and
     * is passed to the listener.
     */
    public void setPosition(int position) {
        // Change check: calling with the current index returns at once, which keeps a repeated tap
        // from notifying the listener twice.
        if (this.position != position) {
            this.position = position;
            // Each comparison is true for at most one container, so the selected flag moves
            // instead of piling up; for example, index 3 gives true only for week_four.
            week_one.setSelected(this.position == 0);
            week_two.setSelected(this.position == 1);
            week_three.setSelected(this.position == 2);
            week_four.setSelected(this.position == 3);
            week_five.setSelected(this.position == 4);
            week_six.setSelected(this.position == 5);
            week_seven.setSelected(this.position == 6);
            // Without a listener the new index is still stored and shown; the callback runs after
            // the field and flags are updated, so a listener reading the bar sees the new
            // selection.
            if (call != null)
                call.call(position);
        }
    }

    /**
     * Receives each new index from setPosition; while it is null, changes are not reported.
     */
    private BaseCall<Integer> call;

    /**
     * Replaces any earlier listener and returns this so the call can be chained after
     * construction; passing null stops reporting.
     */
    public FoodWeekBar setCall(BaseCall<Integer> call) {
        this.call = call;
        return this;
    }

    /**
     * Index-driven counterpart of click for code that picks a cell itself: repaints the seven
     * icons and labels for the given index and then calls setPosition with it. Values outside 0 to
     * 6 match no case, so nothing is repainted.
     */
    public void setClickPosition(int position) {
        if (this.position != position) {
            this.position = position;
        }
        // Same branches as click, keyed by index instead of view id.
        switch (position) {
            // Index 0 pairs with one_img and one_text.
            case 0:
                one_img.setImageResource(R.mipmap.icon_food_circle_choose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#ffa307"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(0);
                break;
            // Index 1 pairs with two_img and two_text.
            case 1:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_choose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#ffa307"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(1);
                break;
            // Index 2 pairs with three_img and three_text.
            case 2:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_choose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#ffa307"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(2);
                break;
            // Index 3 pairs with four_img and four_text.
            case 3:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_choose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#ffa307"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(3);
                break;
            // Index 4 pairs with five_img and five_text.
            case 4:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_choose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#ffa307"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#575656"));

                setPosition(4);
                break;
            // Index 5 pairs with six_img and six_text; afterwards the sixth cell holds the only
            // choose icon and #ffa307 label.
            case 5:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_choose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_unchoose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#ffa307"));
                seven_text.setTextColor(Color.parseColor("#575656"));
                setPosition(5);
                break;
            // Index 6 is the last case; values such as 7 or -1 fall through the switch with no
            // repaint.
            case 6:
                one_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                two_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                three_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                four_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                five_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                six_img.setImageResource(R.mipmap.icon_food_circle_unchoose);
                seven_img.setImageResource(R.mipmap.icon_food_circle_choose);

                one_text.setTextColor(Color.parseColor("#575656"));
                two_text.setTextColor(Color.parseColor("#575656"));
                three_text.setTextColor(Color.parseColor("#575656"));
                four_text.setTextColor(Color.parseColor("#575656"));
                five_text.setTextColor(Color.parseColor("#575656"));
                six_text.setTextColor(Color.parseColor("#575656"));
                seven_text.setTextColor(Color.parseColor("#ffa307"));

                setPosition(6);
                break;
        }
    }
}
