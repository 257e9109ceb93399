/*
 * Two-state toggle view built from an inflated layout: each tap flips the state, slides the
 * background with a shared animation, swaps the on and off icons and reports the new state to the
 * listener. The constructors must run inflateLayout, loadAnimations and findViews in that order,
 * since the animations need the stored context and findViews already applies the initial state.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenrinia.familyGlobal.R;

public class ZmSwitch extends FrameLayout {

    private Context context;

    /**
     * Starts unchecked, so a new switch shows the off icon.
     */
    private boolean checked = false;

    private ImageView background;
    private ImageView offIcon;
    private ImageView onIcon;

    /**
     * Static, so the animations are loaded once with the first switch's context and shared by
     * every instance.
     */
    private static Animation slideRightAnim;
    private static Animation slideLeftAnim;

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public ZmSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
        loadAnimations();
        findViews();
    }

    public ZmSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
        loadAnimations();
        findViews();
    }

    public ZmSwitch(Context context) {
        super(context);
        inflateLayout(context);
        loadAnimations();
        findViews();
    }

    /**
     * Inflates current layout
     */
    private void inflateLayout(Context context) {
        String infService = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) context.getSystemService(infService);
        li.inflate(R.layout.zm_switch, this, true);
        this.context = context;
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Loads animations for the switch
     */
    private void loadAnimations() {
        if (slideRightAnim == null) {
            //load animations
            slideRightAnim = AnimationUtils.loadAnimation(context, R.anim.toggle_button_right);
        }

        if (slideLeftAnim == null) {
            slideLeftAnim = AnimationUtils.loadAnimation(context, R.anim.toggle_button_left);
        }
    }

    /**
     * Finds and initializes UI components
     */
    private void findViews() {
        background = (ImageView) findViewById(R.id.ivBg);
        offIcon = (ImageView) findViewById(R.id.ivSwitchOff);
        onIcon = (ImageView) findViewById(R.id.ivSwitchOn);

        updateState();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP toggles the state; returning true for every event claims the gesture, so
        // the up event is delivered here.
        super.onTouchEvent(event);

        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            checked = !checked;
            updateState();
            if (checkedListener != null) {
                // The listener receives null as the button, so it must not rely on that argument.
                checkedListener.onCheckedChanged(null, checked);
            }
            break;
        }

        return true;
    }

    /**
     * Update switch UI according to the state
     */
    private void updateState() {
        if (checked) {
            // The slide plays on every update, including the first one from findViews.
            background.startAnimation(slideRightAnim);
            offIcon.setVisibility(INVISIBLE);
            onIcon.setVisibility(VISIBLE);
        } else {
            background.startAnimation(slideLeftAnim);
            offIcon.setVisibility(VISIBLE);
            onIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Set a new state for the switch
     * 
     * @param checked - new state
     */
    public void setChecked(boolean checked) {
        // Does not notify the listener; only touches do.
        this.checked = checked;
        updateState();
    }
}
