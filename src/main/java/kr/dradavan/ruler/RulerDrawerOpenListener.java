/*
 * Runs when the sliding drawer finishes opening: it sets the activity's drawerOpen flag and
 * switches the handle icon and background to their open-state images, undoing what
 * RulerDrawerCloseListener sets.
 */
package kr.dradavan.ruler;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.agi.uq.nja.R;

/**
 * Handles drawer open state.
 */
class RulerDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

    final SmartRuler ruler;

    RulerDrawerOpenListener(SmartRuler ruler) {
        this.ruler = ruler;
    }

    @Override
    public void onDrawerOpened() {
        ruler.drawerOpen = true;
        ImageView imgBar = (ImageView) ruler.findViewById(R.id.icon_slide);
        imgBar.setImageResource(R.drawable.slide_close);

        RelativeLayout handleLayout = (RelativeLayout) ruler.findViewById(R.id.handle);
        // The bar background replaces the rectangle used while the drawer is closed.
        handleLayout.setBackgroundResource(R.drawable.slide_handle_bar);
    }
}
