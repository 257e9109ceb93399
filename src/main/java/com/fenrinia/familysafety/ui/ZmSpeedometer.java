/*
 * Speed dial view that maps speeds to needle angles over a 214-degree sweep and back, in km/h (20
 * to 180) or mph (10 to 110). updateSpeedFromTouch turns a drag between two points into a speed,
 * writes it to speedEdit and turns the needle; updateSpeed goes the other way from a given value.
 * Unit mode, unit label, bounds, toast and keyboard flag are static and shared by every instance.
 * Call setParentLayout before initViews, initViews before setUnit, and the blue color setters
 * between those two.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenrinia.familyGlobal.R;

public class ZmSpeedometer extends FrameLayout {

    private ImageView needle;

    private RelativeLayout kmhLayout;
    private RelativeLayout mphLayout;

    private int needleColor;
    private int backgroundColor;
    private int textColor;

    private int width;
    private int height;


    /**
     * Center of the view in pixels, fixed in initViews from the size the view has at that moment.
     */
    float centerX;
    float centerY;

    /**
     * Last speed in the current units, truncated to an int.
     */
    int speed;

    /**
     * Static: 1 means mph and any other value km/h, so setUnit changes the conversion for every
     * instance at once.
     */
    public static int unitMode = 0;

    static int minSpeed = 20;
    static int maxSpeed = 180;

    RelativeLayout parentLayout = null;

    EditText speedEdit;

    private TextWatcher speedWatcher = new SpeedometerSpeedTextWatcher(this);

    private OnTouchListener touchListener = new SpeedometerTouchListener(this);

    static boolean keyboardEnabled = false;
    static String units;
    static Toast toast;


    public ZmSpeedometer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ZmSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ZmSpeedometer(Context context) {
        super(context);

    }

    /**
     * Sets the speed from the angle between two points; the quadrant is taken from the first point
     * relative to the center of the view
     */
    void updateSpeedFromTouch(float fromX, float fromY, float toX, float toY) {
        // Angle of the drag vector in degrees, from -180 to 180, with y growing downward on
        // screen.
        double degrees = Math.toDegrees(Math.atan2(toY - fromY, toX - fromX));
        int quadrant;
        // Quadrants are set by the first point: 1 upper-left, 2 lower-left, 3 upper-right, 4
        // lower-right; the clamps in 2 and 4 hold the needle at the dial's ends, -17 and -163
        // degrees.
        if (fromX <= centerX && fromY <= centerY) {
            quadrant = 1;
        } else if (fromX <= centerX && fromY >= centerY) {
            quadrant = 2;
            degrees = degrees <= -17.0 ? -17.0 : degrees;
        } else if (fromX >= centerX && fromY <= centerY) {
            quadrant = 3;
        } else if (fromX >= centerX && fromY >= centerY) {
            quadrant = 4;
            degrees = degrees >= -163.0 ? -163.0 : degrees;
        } else {
            quadrant = 1;
        }

        float angle = (float) degrees;
        float dialAngle;
        // Moves the needle angle onto the 0 to 214 dial scale: quadrant 4 maps -163 to 214, and
        // the other cases add 17, so -17 gives 0 and 90 gives 107.
        if (quadrant == 4 && angle < 0.0F) {
            dialAngle = 360.0F - angle * -1.0F + 17.0F;
        } else if (quadrant == 2 && angle < 0.0F) {
            dialAngle = 17.0F - angle * -1.0F;
        } else {
            dialAngle = 17.0F + angle;
        }

        if (unitMode == 0) {
            // Scales 0 to 214 onto 160 or 100 speed steps: a dialAngle of 107 gives 17120 / 214 =
            // 80, plus 20 = 100 km/h.
            speed = (int) ((int) (dialAngle * 160.0F) / 214.0F) + 20;
        } else {
            speed = (int) ((int) (dialAngle * 100.0F) / 214.0F) + 10;
        }
        // The needle gets the clamped raw angle, not dialAngle, which is the same form applySpeed
        // produces.
        speedEdit.setText(String.valueOf(speed));
        rotateNeedle((float) degrees);
    }

    /**
     * Shows a toast, cancelling the previous one
     */
    void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        // Uses the application context; because the field is static, any instance can cancel the
        // last toast.
        toast = Toast.makeText(getContext().getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing unless the static keyboardEnabled flag is set; toggleSoftInput shows the
        // keyboard if hidden and hides it if shown.
        if (keyboardEnabled) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Initialize visual components
     */
    public void initViews() {

        kmhLayout = (RelativeLayout) findViewById(R.id.rlSpeedometerKmh);
        mphLayout = (RelativeLayout) findViewById(R.id.rlSpeedometerMph);

        // All three colors are reset to black here, so useBlueBackground and useBlueNeedle only
        // count if called after this and before setUnit, which applies the tint.
        backgroundColor = this.getContext().getResources().getColor(R.color.black);
        needleColor = this.getContext().getResources().getColor(R.color.black);
        textColor = this.getContext().getResources().getColor(R.color.black);

        needle = (ImageView) findViewById(R.id.ivSpeedometerNiddle);
        DigitsKeyListener keyListener = new DigitsKeyListener(true, true);
        speedEdit = (EditText) this.findViewById(R.id.etSpeed);
        speedEdit.setKeyListener(keyListener);

        // The layout listener is only added if setParentLayout ran before this.
        if(parentLayout != null) {
            parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new SpeedometerLayoutListener(this));
        }

        // Both sizes are 0 before layout, which would put the center at 0,0; integer division
        // means a width of 301 gives 150.
        width = this.getWidth();
        height = this.getHeight();
        centerX = width / 2;
        centerY = height / 2;
        this.setOnTouchListener(touchListener);

        speedEdit.addTextChangedListener(speedWatcher);
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    /**
     * Set a new speed for the speedometer
     *
     * @param speed - speed value in the current units
     */
    final void applySpeed(float speed) {
        float angle;

        if (unitMode == 0) {
            // Inverse of the touch mapping: 100 km/h gives (80 * 214) / 160 = 107; speeds are not
            // clamped, so values under the minimum give negative angles.
            angle = ((speed - 20) * 214 / 160);
        } else {
            angle = ((speed - 10) * 214 / 100);
        }

        float rotation = 0f;
        // From 197.5 up the rotation is angle - 377, one full turn below angle - 17, so 214 gives
        // -163, matching the touch clamp; every other angle gives angle - 17, so 107 gives 90.
        if (angle >= 197.5f) {
            rotation = -(angle - (angle * 2) + 360 + 17);
        } else if (angle <= 17f) {
            rotation = -(angle - (angle * 2) + 17);
        } else {
            rotation = angle - 17;
        }

        this.speed = (int)speed;

        rotateNeedle(rotation);
    }

    public void updateSpeed(float speed) {
        applySpeed(speed);
        // Writes the stored, truncated speed rather than the argument, so 99.9 shows as 99.
        speedEdit.setText(String.valueOf(this.speed));
    }

    /**
     * Rotates the needle
     *
     * @param rotation - angle in degrees
     */
    final void rotateNeedle(float rotation) {
        // A zero-length animation from and to the same angle, kept after it ends, sets the
        // needle's rotation about its center without visible motion.
        RotateAnimation anim = new RotateAnimation(rotation, rotation, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(0);
        anim.setFillAfter(true);
        anim.setRepeatCount(0);

        // Before initViews the needle is null and the call has no effect.
        if (needle != null) {
            needle.startAnimation(anim);
        }
    }

    /**
     * Needs initViews first, because the layouts are used here. The chosen layout is made visible
     * and the other is hidden.
     */
    public void setUnit(int unitMode) {

        switch (unitMode) {
        case 1:
            ZmSpeedometer.unitMode = 1;
            minSpeed = 10;
            maxSpeed = 110;
            units = " mp/h";
            mphLayout.setVisibility(View.VISIBLE);
            kmhLayout.setVisibility(View.INVISIBLE);
            Drawable mphDrawable = mphLayout.getBackground();
            applyTintAndBackground(mphDrawable);
            break;
        default:
            ZmSpeedometer.unitMode = 0;
            minSpeed = 20;
            maxSpeed = 180;
            units = " km/h";
            kmhLayout.setVisibility(View.VISIBLE);
            mphLayout.setVisibility(View.INVISIBLE);
            Drawable kmhDrawable = kmhLayout.getBackground();
            applyTintAndBackground(kmhDrawable);
            break;
        }

    }

    private void applyTintAndBackground(Drawable drawable) {
        Drawable needleDrawable = needle.getDrawable();
        needleDrawable.setColorFilter(needleColor, PorterDuff.Mode.MULTIPLY);
        drawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
        this.setBackgroundDrawable(drawable);
        needle.setImageDrawable(needleDrawable);
    }

    public void useBlueBackground() {
        backgroundColor = this.getContext().getResources().getColor(R.color.blue_e);
    }

    public void useBlueNeedle() {
        needleColor = this.getContext().getResources().getColor(R.color.blue_c);;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Converts speed form current Units to meters per second
     * @return speed in meters per second
     */
    public int getSpeedMetersPerSecond() {
        // For example, 100 km/h gives 27.78, rounded to 28, and 60 mph gives 26.82, rounded to 27.
        if (unitMode == 0) {
            //kmh: x Km/h = (x * 1000)m/ (60 * 60)s = x * 5/ 18 m/s
            return Math.round(speed * 0.2777778F);
        } else {
            //mph: x ml/h = (x * 1609)m/ (3600)s = x * 1609/ 3600 m/s
            return Math.round(speed * 0.44704F);
        }
    }


}
