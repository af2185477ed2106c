/*
 * Sets the layout's top padding as soon as the drawer begins to move. The padding is the
 * level-mode handle height while SmartRuler.isBarOpened is true, and zero otherwise.
 */
package kr.dradavan.ruler;

import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

/**
 * Sets the layout's top padding when the drawer starts scrolling.
 *
 */
class RulerSlidingPaddingListener implements SlidingDrawer.OnDrawerScrollListener {

    private final LinearLayout layout;
    final SmartRuler ruler;

    RulerSlidingPaddingListener(SmartRuler ruler, LinearLayout layout) {
        this.ruler = ruler;
        this.layout = layout;
    }

    @Override
    public void onScrollStarted() {
        int padding;
        if (SmartRuler.isBarOpened) {
            // Reads the static flags at scroll start; a normal screen at density 2 without
            // isSensor30 gives 80 px.
            padding = RulerDeviceUtils.getHandleHeight(ruler, true, SmartRuler.isSensor30);
        } else {
            padding = 0;
        }
        layout.setPadding(0, padding, 0, 0);
    }

    @Override
    public void onScrollEnded() {
        // No action required
    }
}
