/*
 * Runs when the sliding drawer finishes closing: it clears the activity's drawerOpen flag and
 * switches the handle icon and background to their closed-state images, the reverse of
 * RulerDrawerOpenListener.
 */
package kr.dradavan.ruler;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.agi.uq.nja.R;

/**
 * Handles drawer close state.
 */
class RulerDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    final SmartRuler ruler;

    RulerDrawerCloseListener(SmartRuler ruler) {
        this.ruler = ruler;
    }

    @Override
    public void onDrawerClosed() {
        ruler.drawerOpen = false;
        // Both views are looked up by id on every call rather than cached.
        ImageView imgBar = (ImageView) ruler.findViewById(R.id.icon_slide);
        imgBar.setImageResource(R.drawable.slide_open);

        RelativeLayout handleLayout = (RelativeLayout) ruler.findViewById(R.id.handle);
        handleLayout.setBackgroundResource(R.drawable.slide_handle_rect);
    }
}
