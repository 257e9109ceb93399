/*
 * Touch listener that fades the map's zoom controls in on the first touch and out when the finger
 * lifts, cancelling a running fade-out while the finger moves. It always returns false, so the map
 * still handles the touch itself for panning and zooming.
 */
package com.fenrinia.familysafety.ui.maputils;

import android.view.MotionEvent;
import android.view.View;

final class ZoomTouchListener implements View.OnTouchListener {
    final ZmCustomMapview map;

    ZoomTouchListener(ZmCustomMapview map)
    {
        this.map = map;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN: // 0
                if(!this.map.zoomControls.isShown())
                {
                    this.map.zoomControls.setVisibility(View.VISIBLE);
                    this.map.zoomControls.startAnimation(ZmCustomMapview.zoomInAnimation);
                }

                break;

            case MotionEvent.ACTION_MOVE: // 2
                // Resetting the shared fade-out animation keeps the controls visible during a
                // drag.
                if(ZmCustomMapview.zoomOutAnimation.hasStarted())
                    ZmCustomMapview.zoomOutAnimation.reset();

                break;

            case MotionEvent.ACTION_UP: // 1
                this.map.zoomControls.startAnimation(ZmCustomMapview.zoomOutAnimation);
                ZmCustomMapview.zoomOutAnimation.setAnimationListener(new ZoomAnimationListener(this));

                break;
        }

        return false;
    }
}
