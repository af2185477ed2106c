/*
 * Draws an Android view that switches between several measuring screens by an integer mode: 0 is
 * an on-screen ruler, 1 to 3 share a semicircular angle dial (1 measures touch angles, 2 and 3
 * show roll, and 3 adds a touch needle and zoom arrows and skips the background fill), 4 is a one-
 * or two-axis bubble level, and 5 shows actual-size thread profiles under a ruler. Sensor angles
 * arrive through setAngles or setAnglesWithFlip, while touches, D-pad keys, volume keys and long
 * clicks move the pointer, the selection point, the zoom index or stored zero offsets, and each
 * path ends in a redraw. onDraw recomputes cached geometry (pixels per millimetre, scale, grid
 * counts, paths and thread-gauge layout) only when needsLayout is set, then calls the mode's draw
 * method and overlays guides, the holding label, the action icon and zoom arrows. Much of the
 * configuration is read from static fields of SmartRuler, so a change to those that affects
 * geometry needs invalidateLayout before it shows.
 */
package kr.dradavan.ruler;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.agi.uq.nja.R;

public final class RulerView extends View implements View.OnKeyListener, View.OnLongClickListener, View.OnTouchListener {

    /**
     * Zoom index shared by all instances, from 0 to RulerDeviceUtils.maxZoomIndex.
     */
    private static int zoomIndex = 0;
    static boolean showArrows = false;	// zoom in/out arrows shown
    /**
     * Static, so every instance shares the choice between the labelled grid of thread samples and
     * the compact vertical strips; the mode button in mode 5 flips it for metric and tpi thread
     * types, and drawRuler also reads it to decide whether the bottom length lines are shown.
     */
    private static boolean showPreciseTicks = true;

    /**
     * Latest sensor angles in degrees; while holding is true the setters leave them unchanged, and
     * drawCrosshair may fold pitch back into the range -90 to 90 in place.
     */
    private float pitch;
    private float roll;
    /**
     * Side flags recomputed on each frame by updatePitchSide and updateRollSide with hysteresis;
     * when one is set, drawCrosshair shows only the bar for that axis and onLongClick zeroes only
     * that axis.
     */
    private boolean pitchLabelOnSide;
    private boolean rollLabelOnSide;
    /**
     * Becomes true the first time a plain touch lands in mode 3; from then on the needle, its
     * angle text and the guide lines follow touchX and touchY. It is only ever set to true in this
     * class.
     */
    private boolean needleTapped;
    /**
     * Multiplier for text, margins and thread lengths; starts at 1 and the layout pass may raise
     * it to zoomFactor or 1.3 depending on device width and canvas size.
     */
    private float scale = 1f;
    /**
     * Scale used for physically wide screens, applied in the layout pass.
     */
    private final float zoomFactor = 1.7f;

    /**
     * Set by setAnglesWithFlip when roll had to be folded by 180 degrees; drawLevel then rotates
     * the main angle text half a turn around its own position.
     */
    private boolean flipped = false;

    /**
     * Needle colour and its contrasting partner in mode 3; a long press on the black/white button
     * swaps the pair, and the partner colour outlines the main angle when the needle is white.
     */
    private int needleColor = Color.WHITE, needleColorAlt = Color.BLACK;
    /**
     * Bubble images as getBallBitmap indexes them: 0 and 1 are the centred and off-centre main
     * bubble, 2 and 3 the centred and off-centre side-bar bubble; slots 0 and 2 load the same
     * drawable.
     */
    private Bitmap[] ballBitmaps = new Bitmap[4];

    /**
     * Selected screen; see the values listed at the top of the file. Geometry for it is built only
     * in the layout pass of onDraw.
     */
    private int mode = 0;
    /**
     * Kept to look up strings and system services and, in onTouch, to reach the activity's action
     * bar and theme through a SherlockActivity cast.
     */
    Context context;

    // for Level view
    private final int shadeColor = 0x30000000;
    /**
     * Text and line colours for the dials; the layout pass switches them to white and dark grey
     * when SmartRuler.backColor is black and otherwise leaves them as they are.
     */
    private int foregroundColor = Color.BLACK;	// default
    private int dimColor = Color.LTGRAY;	// light gray

    // for Ruler view
    private final float[] mmSizes = { 2.5f, 2.0f, 1.75f, 1.5f, 1.25f, 1.0f, 0.8f, 0.7f};
    /**
     * Threads per inch for the imperial gauge; the precise layout places five per column, so these
     * fifteen values fill three columns. The metric pitches just above, in millimetres, go four
     * per column, so their eight values fill two.
     */
    private final int[] tpiValues = { 7, 8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 24, 28, 32, 40 };
    /**
     * Colours passed to Paint.setColor by drawSelection, one per one-pixel line drawn under the
     * caliper bar; the array length sets how many lines are drawn.
     */
    final int[] shadeColors = {-9145486, -8421763, -7303025, -576610144, -1147035488, -1717460832, 2007081120, 1151443104, 295805088};
    /**
     * Parallel arrays read with the same index: label, threads per inch and outside diameter in
     * inches for each pipe size; drawThreadGauge lays the six entries out as two columns of three.
     */
    private final String[] nptLabels = {"1/16", "1/8", "1/4", "3/8", "1/2", "3/4"};
    private final int[] nptTpi = {27, 27, 18, 18, 14, 14};
    private final float[] nptDiameters = {0.312f, 0.405f, 0.54f, 0.675f, 0.84f, 1.05f};
    /**
     * Same layout as the NPT arrays, but the diameters are in millimetres, which is why the BSPT
     * branch multiplies them by pxPerMm and divides by 25.4 to count teeth.
     */
    private final String[] bspLabels = {"1/16", "1/8", "1/4", "3/8", "1/2", "3/4"};
    private final int[] bspTpi = {28, 28, 19, 19, 14, 14};
    private final float[] bspDiameters = {7.723f, 9.728f, 13.157f, 16.662f, 20.955f, 26.441f};
    /**
     * Numbered screw sizes and their diameters in inches, read with the same index;
     * drawThreadGauge draws each as a bar whose height is that diameter at true scale, five per
     * column.
     */
    private final String[] threadLabels = {"#0", "#1", "#2", "#3", "#4", "#5", "#6", "#8", "#10", "#12"};
    private final float[] threadDepths = {0.060f, 0.073f, 0.086f, 0.099f, 0.112f, 0.125f, 0.138f, 0.164f, 0.190f, 0.216f};

    /**
     * Mode 5 layout values computed in the layout pass; mmTickSpacing and tickSpacing are the
     * horizontal steps of the compact metric and tpi strips, a 11th and a 16th of the canvas
     * width.
     */
    private float mmTickSpacing;
    private float tickSpacing;
    /**
     * Multipliers from a screen length to the displayed length, set by updateUnits from
     * SmartRuler.lengthScale; for example a scale of 50 gives a unitScale of 5 with a cm suffix,
     * so 10 mm on screen reads 50.0 cm.
     */
    private float unitScale;
    private float imperialScale;
    private String unitSuffix = "";
    private String imperialSuffix = "";
    private float columnWidth;
    private float tpiColumnWidth;
    /**
     * Row spacing for the three-row pipe layouts, the four-row metric layout and the five-row tpi
     * and screw layouts, each dividing the height left after the top margin.
     */
    private float rowSpacing;
    private float rowSpacingMm;
    private float rowSpacingTpi;
    /**
     * Side and top margins of the thread gauge, in pixels, scaled by scale.
     */
    private float marginX;
    private float marginY;

    // for Both
    private int actionBarHeight = 0;
    /**
     * Equals actionBarHeight when the bar is open, else 0; many items shift down by it so they
     * stay clear of the bar.
     */
    private int topOffset;
    /**
     * Captured from the canvas in the layout pass; the key and touch handlers also read them, so
     * they are 0 until the first draw.
     */
    private int canvasWidth;
    private int canvasHeight;

    /**
     * Starts true so the first onDraw builds geometry; invalidateLayout sets it again whenever
     * settings or the bar state change.
     */
    private boolean needsLayout = true;

    /**
     * Width of the first bubble image, used as the bubble size and bar thickness in mode 4.
     */
    private int iconSize;

    /**
     * Degree thresholds for label-side hysteresis: angleLimitLow is the lower bound in
     * updatePitchSide and angleLimitHigh the upper bound in updateRollSide.
     */
    private final float angleLimitLow = 15f;
    private final float angleLimitMid = 35f;
    private final float	angleLimitHigh = 75f;
    private final float angleLimitSide = 35f;

    // for ruler view
    private int gridCountX, gridCountY;
    /**
     * Pixel step between ruler ticks: one millimetre, or a sixteenth of an inch when
     * SmartRuler.distanceUnit is non-zero; the grid counts beside it are how many steps fit across
     * and down the canvas.
     */
    private float gridStep;

    /**
     * Set by a touch down on the zero button and cleared by a touch down on the black/white
     * button; onLongClick reads it in mode 3 to choose between zeroing roll and swapping needle
     * colours.
     */
    private boolean zeroButtonDown;
    /**
     * In mode 4 the bubble circle's centre; in the dial modes centerX is half the width and
     * centerY the top offset, so the dial is the lower half of a circle hanging from the top edge.
     */
    private float centerX,centerY;
    /**
     * Radius of the mode 4 bubble circle, which also bounds how far a bubble travels from the
     * centre.
     */
    private float circleRadius;
    private float rulerOffsetX;  // left offset of the side level bar
    /**
     * Top of the horizontal side bar in two-axis mode 4, used for both its outline and its bubble.
     */
    private float rulerOffsetY;

    // for ruler view
    private float touchX = 0, touchY = 0, pxPerMm;
    /**
     * Number of whole-screen pages the short ruler is advanced by the arrow icons, 0 to 8; the
     * pointer and touch positions all stay in screen pixels, not page pixels.
     */
    private int scrollStep = 0;
    /**
     * Second measuring point in screen pixels; a value of 0 means there is no selection, which is
     * why the drawing code tests for a value greater than 0.
     */
    private float selectStartX = 0;
    private float selectStartY = 0;
    /**
     * Kept equal to pxPerMm times 25.4, both in the constructor and in the layout pass.
     */
    private float pxPerInch;
    /**
     * Pixel offset of the long ruler, changed by dragging in the shaded strip under the bar and
     * clamped at 0.
     */
    private float scrollOffset = 0;
    /**
     * Last x of the strip drag, used to turn each move into a scroll delta.
     */
    private float dragLastX = 0.0f;
    private boolean dragging = false;
    /**
     * True from a touch down in modes 2 to 4 until a finger lifts or the gesture is cancelled;
     * freezes pitch and roll and blinks the holding label.
     */
    private boolean holding = false;
    /**
     * Ruler lock toggled by the corner icon; while set, touches in modes 0 and 5 are consumed
     * without moving anything.
     */
    private boolean lockedFlag = false;

    /**
     * Shared paint whose colour, style, text size and stroke width each draw step sets before use,
     * so the order of setter calls matters across methods; dashPaint draws only the dashed centre
     * marks of the pipe gauges.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG),
            dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Resources resources;
    /**
     * Reusable paths: mainPath holds the mode 4 vertical bar outline built in the layout pass, but
     * drawGuides refills it with selection arrows in mode 0, so returning to mode 4 depends on a
     * new layout pass to rebuild it.
     */
    private Path mainPath,
            sidePath,
            tickPath,
            shapePath;
    private RectF arcRect;

    /**
     * Decoded once in the constructor and reused on every frame.
     */
    private Bitmap arrowRightIcon, arrowLeftIcon,
            modeButton, threadButton,
            scrollIcon, refreshIcon,
            plumbIcon, zeroIcon, bwIcon, actionIcon,
            zoomInIcon, zoomOutIcon, zoomInDisabledIcon, zoomOutDisabledIcon,
            caliperIcon1, caliperIcon2, arrowBallIcon, lockIcon, unlockIcon;


    // for Ruler view
    private float dpi;
    /**
     * Time of the last two-finger release in modes 0 and 5; a single-finger lift within 40 ms of
     * it counts as a double tap.
     */
    private long lastTapTime = 0;
    /**
     * Corners of the box spanned by the last two-finger gesture, saved when a finger lifts so a
     * double tap can restore it as a selection.
     */
    private float selMinX = 0;
    private float selMinY = 0;
    private float selMaxX = 0;
    private float selMaxY = 0;
    /**
     * Set by a qualifying quick lift and cleared by the next touch down; while true, each touch
     * event restores the saved selection.
     */
    private boolean doubleTap = false;

    /**
     * Seeds pixel densities from the display density, creates the reusable paths and bitmaps, and
     * registers the view as its own touch, long-click and key listener.
     */
    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Example: densityDpi 320 gives about 12.6 px per mm and so 320 px per inch; the layout
        // pass replaces this once a physical device width is known.
        pxPerMm = getContext().getResources().getDisplayMetrics().densityDpi / 25.4f;
        pxPerInch = pxPerMm * 25.4f;
        dpi = getContext().getResources().getDisplayMetrics().densityDpi;

        this.context = context;
        resources = getResources();
        mainPath = new Path();
        sidePath = new Path();
        tickPath = new Path();
        shapePath = new Path();
        arcRect = new RectF();

        // create images only one time
        arrowRightIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.go_right);
        arrowLeftIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.go_left);
        modeButton = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_mode);
        threadButton = BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_mode_thread);
        scrollIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.go_scroll);
        refreshIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_refresh);

        plumbIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.plumb);
        zeroIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_zero);
        bwIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.circle_bw);
        actionIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.menu_action);
        zoomInIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.zoom_in);
        zoomOutIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.zoom_out);
        zoomInDisabledIcon =  BitmapFactory.decodeResource(this.getResources(), R.drawable.zoom_in_no);
        zoomOutDisabledIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.zoom_out_no);
        caliperIcon1 = BitmapFactory.decodeResource(this.getResources(), R.drawable.ruler_caliper1);
        caliperIcon2 = BitmapFactory.decodeResource(this.getResources(), R.drawable.ruler_caliper2);
        ballBitmaps[0] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ball_center0);
        ballBitmaps[1] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ball_center1);
        ballBitmaps[2] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ball_center0);
        ballBitmaps[3] = BitmapFactory.decodeResource(this.getResources(), R.drawable.ball_side1);
        arrowBallIcon =  BitmapFactory.decodeResource(this.getResources(), R.drawable.ball_arrow);
        lockIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_lock);
        unlockIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_unlock);

        // All bubble images are assumed to share this width, since layout and bubble positions use
        // it for each of them.
        iconSize = ballBitmaps[0].getWidth();

        // The view is its own listener, so onTouch decides per event whether the view's default
        // handling, including long-click detection, still sees it.
        setOnTouchListener(this);
        setOnLongClickListener(this);
        setOnKeyListener(this);
        // Focus is needed for the D-pad keys to reach onKey and onKeyDown.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Marks cached geometry stale and schedules a redraw; postInvalidate allows this to be called
     * from threads other than the UI thread.
     */
    protected void invalidateLayout() {
        needsLayout = true;
        postInvalidate();
    }

    /**
     * Stores sensor angles unless holding freezes them; with SmartRuler.isSensor30 the axes are
     * swapped and roll takes the negated x.
     */
    protected void setAngles(float x, float y) {
        if (!holding) {
            if (SmartRuler.isSensor30) {
                pitch = y;
                roll = -x;
            } else {
                pitch = x;
                roll = y;
            }
        }
    }

    /**
     * Maps y to pitch and z to roll, then folds roll back into -90 to 90, setting flipped when a
     * fold happened; holding leaves both the angles and flipped unchanged.
     */
    protected void setAnglesWithFlip(float x, float y, float z) {
        if (!holding) {
            pitch = y;
            roll = z;

            if (SmartRuler.isSensor30) {
                // With isSensor30 roll is first shifted down by 90 degrees before the folding
                // below.
                roll = roll - 90.f;
            }

            // With less than 10 degrees of pitch roll is forced to 0, so it cannot flip.
            if (pitch < 10f) roll = 0;

            // Example without isSensor30: roll 120 becomes -60 and sets flipped, while roll 80
            // stays and clears it.
            if (!SmartRuler.isSensor30 && roll > 90f) {
                roll = roll - 180f;
                flipped = true;
            } else if (SmartRuler.isSensor30 && (roll < -90f || roll > 90f)) {
                // With isSensor30 the fold works both ways: -120 becomes 60 and 130 becomes -50.
                if (roll < -90f) roll = roll + 180f;
                else roll = roll - 180f;
                flipped = true;
            } else {
                flipped = false;
            }
        }
    }

    /**
     * Changes only the mode; geometry for the new mode is built only in the layout pass, so
     * without invalidateLayout the previous mode's values stay in use.
     */
    protected void setMode(int newMode) {
        mode = newMode;
    }

    /**
     * Draws one frame: a layout pass when needsLayout is set, the label-side updates, the mode's
     * own drawing, then guides, the blinking holding label, the action icon and the zoom arrows.
     */
    @Override
    public void onDraw(Canvas canvas) {

        // The layout pass reads SmartRuler settings and canvas size once and caches the results in
        // fields until invalidateLayout is called again.
        if (needsLayout) {
            canvasWidth = canvas.getWidth();
            canvasHeight = canvas.getHeight();

            // A configured device width above 1 mm sets pixels per mm from the longer canvas side;
            // for example 1280 px over 160 mm gives 8 px per mm. Otherwise the width is derived
            // from the density estimate and written back to SmartRuler.
            if (SmartRuler.deviceWidth > 1f) {
                pxPerMm = Math.max(canvasWidth, canvasHeight) / SmartRuler.deviceWidth;	// calculate actual DPI by device settings
            } else {
                SmartRuler.deviceWidth = canvasWidth / pxPerMm;	// calculate device width by device DPI
            }
            pxPerInch = pxPerMm * 25.4f;

            // Handle height is recomputed on each layout so the top offset follows the bar state.
            actionBarHeight = RulerDeviceUtils.getHandleHeight(context, true, SmartRuler.isSensor30);
            topOffset = SmartRuler.isBarOpened ? actionBarHeight : 0;

            // Physically wide screens get zoomFactor: over 170 mm, or with isSensor30 over 150 mm
            // or an unknown width on a canvas at least 1280 wide at 160 dpi or less. The layout
            // pass does not lower scale again.
            if (SmartRuler.deviceWidth > 170 ||
                    (SmartRuler.isSensor30 && (SmartRuler.deviceWidth > 150
                    || (SmartRuler.deviceWidth <= 0 && canvasWidth >= 1280 && dpi <= 160)))) {
                scale = zoomFactor;
            } else if (SmartRuler.deviceWidth > 150 && canvasWidth == 1024 && canvasHeight == 600 && mode != 5) {
                // A 1024 by 600 canvas wider than 150 mm also gets zoomFactor, except in the
                // thread gauge.
                scale = zoomFactor;
            } else if (Build.MODEL.equals("Nexus 7")) {
                // One specific Build.MODEL value gets an intermediate scale.
                scale = 1.3f;
            }

            // Ruler grid: with 8 px per mm on a 1280 px canvas, 160 steps of 8 px; in inches with
            // 203.2 px per inch, 1280 times 16 over 203.2 truncates to 100 sixteenths of 12.7 px.
            if (mode == 0) {
                gridCountX = SmartRuler.distanceUnit != 0 ? (int) (canvasWidth * 16 / pxPerInch) : (int) (canvasWidth / pxPerMm);
                gridCountY = SmartRuler.distanceUnit != 0 ? (int) (canvasHeight * 16 / pxPerInch) : (int) (canvasHeight / pxPerMm);
                gridStep = SmartRuler.distanceUnit != 0 ? pxPerInch / 16 : pxPerMm;

                updateUnits();
            } else if (mode == 4) {
                // Bar inset is a 25th of the width using integer division, for example 48 px on a
                // 1200 px canvas.
                rulerOffsetX = canvasWidth / 25;

                // Two-axis layout: the circle is moved down and shrunk so a horizontal bar fits
                // above it.
                if (SmartRuler.levelTop) {		// dual-axis
                    rulerOffsetY = rulerOffsetX / 2f;
                    centerX = canvasWidth / 2;
                    centerY = canvasHeight / 2 + iconSize - rulerOffsetX;
                    // The radius leaves room for the top bar's height and margins, both scaled by
                    // scale.
                    circleRadius = (canvasHeight - iconSize * scale - rulerOffsetX * 3 / 2 * scale) / 2f;

                    // sidePath is a horizontal capsule at the top: two half arcs of the icon's
                    // height joined by straight lines, spanning the circle's width.
                    arcRect.set(centerX - circleRadius, rulerOffsetY - 1,
                            centerX - circleRadius + iconSize + 1, rulerOffsetY + iconSize + 1);
                    sidePath.reset();
                    sidePath.addArc(arcRect, 90, 180);
                    sidePath.lineTo(centerX + circleRadius - iconSize / 2, rulerOffsetY - 1);
                    arcRect.set(centerX + circleRadius - iconSize, rulerOffsetY - 1,
                            centerX + circleRadius, rulerOffsetY + iconSize + 1);
                    sidePath.addArc(arcRect, 270, 180);
                    sidePath.lineTo(centerX - circleRadius + iconSize / 2, rulerOffsetY + iconSize + 1);
                } else {
                    // One-axis layout: the circle fills the height below the bar offset and no top
                    // bar is built.
                    rulerOffsetY = rulerOffsetX * 4 / 3;
                    centerX = canvasWidth / 2;
                    centerY = canvasHeight / 2 + rulerOffsetX / 3f + topOffset / 2;
                    circleRadius = canvasHeight / 2 - rulerOffsetX - topOffset / 3;
                }

                // On a 320 px wide canvas the circle is shrunk by a tenth.
                if (canvasWidth == 320) circleRadius *= 0.9f;

                // mainPath is the vertical capsule on the left for the second bubble, built the
                // same way from two half arcs joined by lines and spanning the circle's height.
                mainPath.reset();
                arcRect.set(rulerOffsetX - 1, centerY - circleRadius,
                        rulerOffsetX + iconSize + 1, centerY - circleRadius + iconSize);
                mainPath.addArc(arcRect, 180, 180);
                mainPath.lineTo(rulerOffsetX + iconSize + 1, centerY + circleRadius - iconSize / 2);
                arcRect.set(rulerOffsetX - 1, centerY + circleRadius - iconSize,
                        rulerOffsetX + iconSize + 1, centerY + circleRadius);
                mainPath.addArc(arcRect, 0, 180);
                mainPath.lineTo(rulerOffsetX - 1, centerY - circleRadius + iconSize / 2);

            } else if (mode == 5) {
                // Same grid as mode 0, since mode 5 also draws the ruler.
                gridCountX = SmartRuler.distanceUnit != 0 ? (int) (canvasWidth * 16 / pxPerInch) : (int) (canvasWidth / pxPerMm);
                gridCountY = SmartRuler.distanceUnit != 0 ? (int) (canvasHeight * 16 / pxPerInch) : (int) (canvasHeight / pxPerMm);
                gridStep = SmartRuler.distanceUnit != 0 ? pxPerInch / 16 : pxPerMm;

                // Example with 8 px per mm and scale 1 on a 720 px canvas: marginX 48, marginY 96,
                // and columnWidth (720 - 120) / 2 = 300.
                marginX = (canvasWidth <= 480 ? 4 : 6) * pxPerMm * scale;
                marginY = 12 * pxPerMm * scale;
                columnWidth = (canvasWidth - marginX * 2.5f) / 2;
                tpiColumnWidth = (canvasWidth - marginX * 1.8f) / 3;
                // Integer division, so 720 px gives steps of 45 and 65 px.
                tickSpacing = canvasWidth / 16;
                mmTickSpacing = canvasWidth / 11;
                rowSpacing = (canvasHeight - marginY * 1.4f * scale) / 3f;
                rowSpacingMm = (canvasHeight - marginY * 1.4f * scale) / 4f;
                rowSpacingTpi = (canvasHeight - marginY * 1.3f * scale) / 5f;

                // The thread gauge shows plain mm and inch values at a scale of 1, ignoring
                // SmartRuler.lengthScale.
                unitSuffix = " mm";
                imperialSuffix = " inch";
                unitScale = 1f;
                imperialScale = 1f;
            } else {
                // Dial modes: centred horizontally and hanging from the top offset, which
                // drawLevel and drawGuides rely on.
                centerX = canvasWidth / 2f;
                centerY = SmartRuler.isBarOpened ? actionBarHeight : 0;
            }

            // Dark background: swap to light foreground and a darker dim colour.
            if (SmartRuler.backColor == Color.BLACK) {
                foregroundColor = Color.WHITE;
                dimColor = Color.DKGRAY;
            }

            // Clearing the flag last means any earlier step in this pass reads the values being
            // computed, not stale ones.
            paint.setStyle(Paint.Style.FILL);
            needsLayout = false;
        }


        // Side hysteresis runs each frame so mode 4 can switch bars as the device tilts; roll is
        // only checked when pitch is not on its side and two-axis mode is on.
        updatePitchSide();
        if (!pitchLabelOnSide && SmartRuler.levelTop) updateRollSide();

        // Mode 3 leaves the canvas unfilled and starts with the needle's partner colour.
        if (mode != 3) {
            canvas.drawColor(SmartRuler.backColor);
            paint.setColor(foregroundColor);
        } else {
            paint.setColor(needleColorAlt);
        }

        // draw for each mode
        switch (mode) {
            case 0:
                drawRuler(canvas);
                break;
            case 4:
                drawCrosshair(canvas);
                break;
            // The gauge is drawn before the ruler so ticks and readouts land on top of the thread
            // profiles.
            case 5:
                drawThreadGauge(canvas);
                drawRuler(canvas);
                break;
            // Modes 1, 2, 3 and any other value not listed fall through to the dial.
            default:
                drawLevel(canvas);
                break;
        }

        // draw guide display
        if (mode != 4) drawGuides(canvas);

        // draw freeze label
        if (holding && (System.currentTimeMillis() / 500) % 2 == 0) {
            // Shown during alternating 500 ms intervals of the wall clock, so it appears or
            // disappears from one redraw to the next while holding is true.
            paint.setTextSize(4.5f * pxPerMm * scale);
            paint.setColor(Color.RED);
            canvas.drawText(context.getString(R.string.holding),
                    (canvasWidth - paint.measureText(context.getString(R.string.holding))) / 2,
                    canvasHeight / 2.1f, paint);
        }

        // draw action icon
        if (!SmartRuler.isBarOpened) {
            // Centred in a square of actionBarHeight at the top-right corner, the same square
            // onTouch treats as the show-bar button.
            canvas.drawBitmap(actionIcon, canvasWidth - actionIcon.getWidth() - (actionBarHeight - actionIcon.getWidth()) / 2,
                    (actionBarHeight - actionIcon.getWidth()) / 2, null);
        }

        // for zoom in - out buttons
        if (mode == 3 && showArrows) {
            // Zoom out is greyed at index 0 and zoom in at RulerDeviceUtils.maxZoomIndex, the bounds
            // that setZoomIndexChecked enforces.
            if (zoomIndex == 0) {
                // The zoom-out icon sits just left of the centre line and the zoom-in icon just
                // right of it, a twelfth of the height down, matching onTouch's hit areas.
                canvas.drawBitmap(zoomOutDisabledIcon, canvasWidth / 2 - zoomOutIcon.getWidth() + 1,
                        canvasHeight / 12 - zoomOutDisabledIcon.getHeight() / 2 + topOffset, null);
            } else {
                canvas.drawBitmap(zoomOutIcon, canvasWidth / 2 - zoomOutIcon.getWidth() + 1,
                        canvasHeight / 12 - zoomOutIcon.getHeight() / 2 + topOffset, null);
            }

            // At the top index the disabled image is drawn, and setZoomIndexChecked also refuses
            // to go higher.
            if (zoomIndex == RulerDeviceUtils.maxZoomIndex) {
                canvas.drawBitmap(zoomInDisabledIcon, canvasWidth / 2,
                        canvasHeight / 12 - zoomInDisabledIcon.getHeight() / 2 + topOffset, null);
            } else {
                canvas.drawBitmap(zoomInIcon, canvasWidth / 2,
                        canvasHeight / 12 - zoomInIcon.getHeight() / 2 + topOffset, null);
            }
        }
    }

    /**
     * Draws the dial of modes 1 to 3: filled rings (skipped in mode 3), a degree scale labelled
     * each 10 degrees, the tilt in the chosen unit, then corner labels. Angles are held as
     * integers in tenths of a degree, so 305 means 30.5.
     */
    private void drawLevel(Canvas canvas) {
        if (mode != 3) {
            // draw background circle
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dimColor);
            // Radius centerX reaches both side edges; the ring's inner edge is a quarter width
            // minus 5 mm in from there, and the small centre disc is 10 mm across.
            canvas.drawCircle(centerX, centerY, centerX, paint);

            paint.setColor(SmartRuler.backColor);
            canvas.drawCircle(centerX, centerY, centerX - (canvasWidth / 4 - 5f * pxPerMm * scale), paint);

            paint.setColor(dimColor);
            canvas.drawCircle(centerX, centerY, 10f * pxPerMm * scale, paint);

            paint.setColor(foregroundColor);
            canvas.drawCircle(centerX, centerY, 0.3f * pxPerMm, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        // The same rings are outlined in stroke style, so they also show in mode 3, where the
        // fills are skipped.
        canvas.drawCircle(centerX, centerY, centerX, paint);
        canvas.drawCircle(centerX, centerY, centerX - (canvasWidth / 4 - 5f * pxPerMm * scale), paint);

        // center small
        canvas.drawCircle(centerX, centerY, 10f * pxPerMm * scale, paint);
        canvas.drawCircle(centerX, centerY, 0.6f * pxPerMm, paint);

        // angle scale of circle
        paint.setStyle(Paint.Style.FILL);

        // textWidth carries the width of an M between the label steps and is reused for the main
        // angle text further down.
        float textWidth = 0;
        float side = 0.0f;
        canvas.save();
        // Each of the 181 steps draws one tick at the left edge and then turns the canvas one
        // degree about the centre, so tick i sits i degrees round the dial; the save and restore
        // around the loop undo the accumulated turns.
        for (int i = 0; i <= 180; i++) {
            // Every 10 degrees except both ends gets a label: in mode 1 it counts 0 to 180 across
            // the dial, in modes 2 and 3 it is the distance from 90, so the scale reads 80, 70
            // down to 0 and back up, and angle1 is the complement, e.g. i = 10 gives 80 and 10.
            if (i % 10 == 0 && i != 0 && i != 180) {
                int angle0, angle1;
                if (mode == 1) {
                    angle0 = i;
                    angle1 = 180 - i;
                } else {
                    angle0 = Math.abs(90 - i);
                    angle1 = 90 - angle0;
                }

                side = 3 * pxPerMm;

                paint.setTextSize(2.8f * pxPerMm * scale);
                textWidth = paint.measureText("M");
                canvas.save();
                // The label is turned 90 degrees about its anchor so it reads along the radius.
                canvas.rotate(90, 6.5f * pxPerMm + textWidth, centerY);
                // In mode 1 the 90 label is drawn larger on canvases at least 480 wide, with
                // smaller nudges below 481.
                if (i == 90 && canvasWidth >= 480 && mode == 1) {
                    paint.setTextSize(canvasHeight / 14);
                    if (canvasWidth > 480) canvas.drawText("" + angle0, 6.5f * pxPerMm + textWidth - paint.measureText("" + angle0) / 2, textWidth - canvasHeight / 18 * scale + centerY, paint);
                    else canvas.drawText("" + angle0, 6.5f * pxPerMm + textWidth - paint.measureText("" + angle0) / 2, textWidth - canvasHeight / 45 + centerY, paint);
                } else {
                    if (canvasWidth > 480) {
                        canvas.drawText("" + angle0, 6.5f * pxPerMm + textWidth - paint.measureText("" + angle0) / 2, textWidth - 0.3f * pxPerMm * scale + centerY, paint);
                    } else if (canvasWidth == 480) {
                        canvas.drawText("" + angle0, 6.5f * pxPerMm + textWidth - paint.measureText("" + angle0) / 2, +0.4f * pxPerMm + textWidth + centerY, paint);
                    } else {
                        paint.setTextSize(canvasHeight / 18);
                        canvas.drawText("" + angle0, 6.5f * pxPerMm + textWidth - paint.measureText("" + angle0) / 2, +0.3f * pxPerMm + textWidth + centerY, paint);
                    }
                }
                canvas.restore();

                // Inner labels appear only when the ring is wide enough for two label widths plus
                // a margin that grows with scale.
                if (canvasWidth >= 480 && canvasWidth / 4 - textWidth * 2 > 12f * pxPerMm * (0.5f + scale / 2)) {
                    paint.setTextSize(2.0f * pxPerMm * scale);
                    textWidth = paint.measureText("M");
                    canvas.save();
                    canvas.rotate(90, canvasWidth / 4 - 3.5f * pxPerMm * scale - textWidth, centerY);
                    // In mode 1 the inner 90 is left out.
                    if (angle1 != 90 || mode != 1) {
                        if (canvasWidth > 480) canvas.drawText("" + angle1, canvasWidth / 4 - 3.5f * pxPerMm * scale - textWidth - paint.measureText("" + angle1) / 2, textWidth * 1.8f + centerY, paint);
                        else canvas.drawText("" + angle1, canvasWidth / 4 - 3.5f * pxPerMm * scale - textWidth - paint.measureText("" + angle1) / 2, textWidth * 1.7f + centerY, paint);
                    }
                    canvas.restore();

                    canvas.drawLine(canvasWidth / 4 - 5f * pxPerMm * scale - 1.5f * pxPerMm * scale, centerY,
                            canvasWidth / 4 - 5f * pxPerMm * scale, centerY, paint);
                }
            } else if (i % 5 == 0) {
                // Five-degree ticks are 1.5 mm longer than the base 3 mm; the rest keep the base
                // length.
                side = 1.5f * pxPerMm;

                if (canvasWidth >= 480) canvas.drawLine(canvasWidth / 4 - 5f * pxPerMm * scale - 1f * pxPerMm * scale, centerY,
                        canvasWidth / 4 - 5f * pxPerMm * scale, centerY, paint);
            } else {
                side = 0f;
            }
            // Base tick from the left edge; after the canvas turns, it lands on the dial's rim.
            canvas.drawLine(0, centerY, 3 * pxPerMm + side, centerY, paint);

            // rotate one angle degree
            canvas.rotate(-1, centerX, centerY);
        }

        // Restores the canvas saved before the loop, undoing all 181 one-degree turns at once.
        canvas.restore();

        // squareAngle is the complement shown beneath the tilt in the corner.
        int tiltAngle, squareAngle = 0;
        if (mode == 1) {
            // Mode 1 uses the angle of the touch from the centre, mapped into 0 to 1800: a touch
            // 100 px right and 100 px below the centre gives atan(-1) = -45 degrees, -450, then
            // 1350, with 450 as its complement to 180.
            tiltAngle = (int) (10f * Math.toDegrees(Math.atan((touchY - centerY) / (centerX - touchX))));
            if (tiltAngle < 0) tiltAngle = 1800 + tiltAngle;

            squareAngle = 1800 - tiltAngle;
        } else {
            // Other modes use the size of roll: -12.34 gives 123 and a complement of 777.
            tiltAngle = (int) Math.abs(10f * roll);
            squareAngle = 900 - tiltAngle;
        }

        // draw needle
        if (mode == 3) paint.setColor(needleColor);
        int tpAngle = 0;
        // The needle angle from vertical; its label is turned by the same angle about the dial
        // centre so it follows the needle.
        if (mode == 3 && needleTapped) {
            // Example: touch 100 px left of the centre and 100 px below gives atan(1) = 45
            // degrees, stored as 450.
            tpAngle = (int) (10f * Math.toDegrees(Math.atan((centerX - touchX) / (touchY - centerY))));

            canvas.save();
            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 2f / 3f * scale);
            canvas.rotate(tpAngle / 10f, canvasWidth / 2, centerY);
            if (tpAngle < 0) tpAngle = -tpAngle;
            canvas.drawText("" + RulerDeviceUtils.oneDecimalFormat.format(tpAngle / 10f) + "\u02da",
                    (canvasWidth - paint.measureText("" + tpAngle / 10f + "\u02da")) / 2,
                    centerX - pxPerMm + centerY, paint);
            canvas.restore();

            // A second finger adds a second needle and its own label.
            if (selectStartX > 0 && selectStartY > 0) {
                int tpAngle1 = (int) (10f * Math.toDegrees(Math.atan((centerX - selectStartX) / (selectStartY - centerY))));

                canvas.save();
                paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 2f / 3f * scale);
                canvas.rotate(tpAngle1 / 10f, canvasWidth / 2, centerY);
                if (tpAngle1 < 0) tpAngle1 = -tpAngle1;
                canvas.drawText("" + RulerDeviceUtils.oneDecimalFormat.format(tpAngle1 / 10f) + "\u02da",
                        (canvasWidth - paint.measureText("" + tpAngle1 / 10f + "\u02da")) / 2,
                        centerX - pxPerMm + centerY, paint);
                canvas.restore();

                // Same side of the centre line subtracts, opposite sides add: needles at 30.0 and
                // 20.0 degrees give 10.0 on one side and 50.0 across.
                if ((touchX - canvasWidth / 2) * (selectStartX - canvasWidth / 2) > 0) {
                    tiltAngle = Math.abs(tpAngle - tpAngle1);
                } else {
                    tiltAngle = tpAngle1 + tpAngle;
                }
                tpAngle = tiltAngle;
            }
        } else if (mode == 1) {
            // Mode 1 computes the same needle angles without drawing labels at the needles.
            tpAngle = (int) (10f * Math.toDegrees(Math.atan((centerX - touchX) / (touchY - centerY))));
            if (tpAngle < 0) tpAngle = -tpAngle;

            if (selectStartX > 0 && selectStartY > 0) {
                int tpAngle1 = (int) (10f * Math.toDegrees(Math.atan((centerX - selectStartX) / (selectStartY - centerY))));
                if (tpAngle1 < 0) tpAngle1 = -tpAngle1;

                if ((touchX - canvasWidth / 2) * (selectStartX - canvasWidth / 2) > 0) {
                    tiltAngle = Math.abs(tpAngle - tpAngle1);
                } else {
                    tiltAngle = tpAngle1 + tpAngle;
                }
                tpAngle = tiltAngle;
            }
        }

        // draw angle text
        paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * scale);
        textWidth = paint.measureText("M");

        // Half-turn around the label's own centre, so the text reads the same way round when the
        // device was flipped.
        if (flipped) {
            canvas.save();
            canvas.rotate(180, canvasWidth / 2, canvasWidth * 0.195f + centerY);
        }
        // Degrees with one decimal, centred by the width of the unformatted value.
        if (SmartRuler.tiltUnit == 0) {
            canvas.drawText(RulerDeviceUtils.oneDecimalFormat.format(tiltAngle / 10f) + "\u02da",
                    (canvasWidth - paint.measureText("" + tiltAngle / 10f)) / 2, canvasWidth * 0.195f + textWidth / 2f + centerY, paint);

            // A white needle's text is drawn again in stroke style in the partner colour, then
            // style and colour are restored.
            if (mode == 3 && needleColor == Color.WHITE) {
                paint.setColor(needleColorAlt);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawText(RulerDeviceUtils.oneDecimalFormat.format(tiltAngle / 10f) + "\u02da",
                        (canvasWidth - paint.measureText("" + tiltAngle / 10f)) / 2, textWidth / 2f + canvasWidth * 0.195f + centerY, paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(needleColor);
            }
        } else if (SmartRuler.tiltUnit == 1) {
            // The slope uses tenths of a degree. Rounding and then dividing by 10 leaves whole
            // percent. Example: 309 gives 30.9 degrees, which gives 59 %. Beyond plus or minus
            // 5000 % an infinity sign is shown.
            int percent = (int) (Math.round(Math.tan(Math.toRadians(tiltAngle / 10f)) * 1000) / 10);

            // Infinity replaces values beyond plus or minus 5000 percent.
            String tiltSlope;
            if (percent >= -5000 && percent <= 5000) 	tiltSlope = percent + "";
            else tiltSlope = "\u221e";

            // The number is shifted left by two thirds of its width and the smaller percent sign
            // starts a third of that width right of centre, so the pair sits close to centred.
            canvas.drawText(tiltSlope,
                    canvasWidth / 2 - paint.measureText(tiltSlope) * 2f / 3f,
                    canvasWidth * 0.195f + textWidth / 2f + centerY, paint);

            // Measured at the large size before the text size shrinks for the suffix.
            float width = paint.measureText(tiltSlope) / 3f;

            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 3f / 4f * scale);
            canvas.drawText(" %", width + canvasWidth / 2,
                    textWidth / 2f + canvasWidth * 0.195f + centerY, paint);
        } else {
            // Radians are also taken from tenths of a degree.
            canvas.drawText(RulerDeviceUtils.twoDecimalFormat.format(Math.toRadians(tiltAngle / 10f)),
                    canvasWidth / 2 - paint.measureText(RulerDeviceUtils.twoDecimalFormat.format(Math.toRadians(tiltAngle / 10f))) * 2f / 3f,
                    canvasWidth * 0.195f + textWidth / 2f + centerY, paint);

            // Same placement as the percent case, with a rad suffix.
            float width = paint.measureText(RulerDeviceUtils.twoDecimalFormat.format(Math.toRadians(tiltAngle / 10f))) / 3f;
            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 3f / 4f * scale);

            canvas.drawText(" rad", width + canvasWidth / 2,
                    textWidth / 2f + canvasWidth * 0.195f + centerY, paint);
        }

        if (flipped) {
            canvas.restore();
        }

        // While a needle reading is held, the corner labels switch to the needle angle and its
        // complement, to 180 with a second needle or else to 90.
        if (mode == 3 && needleTapped && holding) {
            squareAngle = ((selectStartX > 0 && selectStartY > 0) ? 1800 : 900) - tpAngle;
            tiltAngle = tpAngle;
        }

        // In mode 1 with two points, the angle between them is repeated at the bottom right.
        if (mode == 1 && selectStartX > 0 && selectStartY > 0) {
            canvas.drawText("" + RulerDeviceUtils.oneDecimalFormat.format(tiltAngle / 10f) + "\u02da",
                    canvasWidth - 2 * pxPerMm - paint.measureText("" + tiltAngle / 10f + "\u02da"),
                    canvasHeight - 2 * pxPerMm, paint);
        }

        // Corner labels: tilt above its complement, both right-aligned near 9 mm from the left
        // edge.
        paint.setTextSize(3f * pxPerMm * scale);
        // angle label
        canvas.drawText(RulerDeviceUtils.oneDecimalFormat.format(tiltAngle / 10f) +
                        context.getString(R.string.angle_unit),
                9 * pxPerMm * scale - paint.measureText("" + tiltAngle / 10f),
                canvasHeight - 2 * pxPerMm - paint.measureText("M") * 1.2f, paint);
        // squareAngle is already in tenths, so dividing by 10 gives the degrees shown.
        canvas.drawText(RulerDeviceUtils.oneDecimalFormat.format(squareAngle / 10f) +
                        context.getString(R.string.angle_unit),
                9 * pxPerMm * scale - paint.measureText("" + squareAngle / 10f),
                canvasHeight - 2 * pxPerMm, paint);

        paint.setTextSize(3f * pxPerMm * scale);
        // draw roll zero button
        if (mode == 2) {
            // Pitch with its complement to 90, e.g. 72.5 shows as 72.5 (17.5).
            canvas.drawText("Pitch = " + RulerDeviceUtils.oneDecimalFormat.format(pitch) + "\u02da ("
                            + RulerDeviceUtils.oneDecimalFormat.format(90 - pitch) + "\u02da)",
                    (canvasWidth - paint.measureText("Pitch = " + RulerDeviceUtils.oneDecimalFormat.format(pitch)))/2,
                    canvasHeight - 2 * pxPerMm, paint);

            paint.setColor(Color.GRAY);
            paint.setTextSize(1.6f * pxPerMm);
            // The zero button sits in the bottom-right corner, the area onTouch treats as the zero
            // button.
            if (SmartRuler.isCalibrateText) {
                canvas.drawBitmap(zeroIcon, canvasWidth - 2 * pxPerMm - zeroIcon.getWidth(),
                        canvasHeight - pxPerMm * 1.5f - zeroIcon.getHeight(), paint);
                // The caption is right-aligned to the edge when wider than the icon plus 2 mm,
                // else centred under the icon.
                if (paint.measureText(context.getString(R.string.set_roll_zero)) >
                        (zeroIcon.getWidth() + 2f * pxPerMm)) {
                    canvas.drawText(context.getString(R.string.set_roll_zero),
                            canvasWidth - paint.measureText(context.getString(R.string.set_roll_zero)),
                            canvasHeight - 1f * pxPerMm, paint);
                } else {
                    canvas.drawText(context.getString(R.string.set_roll_zero),
                            canvasWidth - 2f * pxPerMm - (zeroIcon.getWidth() + paint.measureText(context.getString(R.string.set_roll_zero))) / 2f,
                            canvasHeight - 1f * pxPerMm, paint);
                }
            }
        } else if (mode == 3) {
            // Mode 3 repeats the pitch line and zero button and adds the black/white button.
            canvas.drawText("Pitch = " + RulerDeviceUtils.oneDecimalFormat.format(pitch) + "\u02da ("
                            + RulerDeviceUtils.oneDecimalFormat.format(90 - pitch) + "\u02da)",
                    (canvasWidth - paint.measureText("Pitch = " + RulerDeviceUtils.oneDecimalFormat.format(pitch)))/2,
                    canvasHeight - 2 * pxPerMm, paint);

            paint.setColor(Color.GRAY);
            paint.setTextSize(1.6f * pxPerMm);

            if (SmartRuler.isCalibrateText) {
                // The x offset here is taken from the icon's height.
                canvas.drawBitmap(zeroIcon, canvasWidth - 2 * pxPerMm - zeroIcon.getHeight(),
                        canvasHeight - pxPerMm * 1.5f - zeroIcon.getHeight(), paint);
                if (paint.measureText(context.getString(R.string.set_roll_zero)) >
                        (zeroIcon.getWidth() + 2f * pxPerMm)) {
                    canvas.drawText(context.getString(R.string.set_roll_zero),
                            canvasWidth - paint.measureText(context.getString(R.string.set_roll_zero)),
                            canvasHeight - 1f * pxPerMm, paint);
                } else {
                    canvas.drawText(context.getString(R.string.set_roll_zero),
                            canvasWidth - 2f * pxPerMm - (zeroIcon.getWidth() + paint.measureText(context.getString(R.string.set_roll_zero))) / 2f,
                            canvasHeight - 1f * pxPerMm, paint);
                }

                // draw white black button
                canvas.drawBitmap(bwIcon, 2 * pxPerMm, topOffset + pxPerMm, paint);
                // Caption under the black/white button at the top left, the area onTouch treats as
                // clearing zeroButtonDown.
                canvas.drawText(context.getString(R.string.set_white_black),
                        2 * pxPerMm + (bwIcon.getWidth() - paint.measureText(context.getString(R.string.set_white_black))) / 2,
                        topOffset + 2 * pxPerMm + bwIcon.getHeight(), paint);
            }

            // A red line from the dial centre straight down to the bottom edge.
            paint.setColor(Color.RED);
            paint.setStrokeWidth(canvasWidth > 480 ? 2 : 1);
            canvas.drawLine(centerX, centerY, centerX, canvasHeight, paint);

            // Width 0 restores the hairline stroke the other draw code expects.
            paint.setStrokeWidth(0);
        }
    }

    /**
     * Draws the mode 4 level: bar outlines and circle filled then outlined, guide rings, axis
     * lines and labels, then bubbles. Each bubble moves from the centre by circleRadius times the
     * sine of its angle, so 30 degrees moves it half the radius.
     */
    private void drawCrosshair(Canvas canvas) {
        paint.setColor(dimColor);
        // Fill first in the dim colour, then the same shapes stroked in the foreground colour.
        canvas.drawPath(mainPath, paint);
        if (SmartRuler.levelTop) canvas.drawPath(sidePath, paint);

        canvas.drawCircle(centerX, centerY, circleRadius, paint);

        // Thicker outlines on canvases wider than 1280 px.
        paint.setColor(foregroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(canvasWidth > 1280 ? 3 : 2);
        canvas.drawPath(mainPath, paint);
        if (SmartRuler.levelTop) canvas.drawPath(sidePath, paint);
        canvas.drawCircle(centerX, centerY, circleRadius, paint);

        paint.setStrokeWidth(canvasWidth > 1280 ? 2 : 1.5f);
        // Three guide rings at roughly two thirds, one third and the bubble's own size.
        canvas.drawCircle(centerX, centerY, 2 * circleRadius / 3 + iconSize / 6, paint);
        canvas.drawCircle(centerX, centerY, circleRadius / 3 + iconSize / 3, paint);
        canvas.drawCircle(centerX, centerY, iconSize / 1.9f, paint);

        paint.setStrokeWidth(0);

        // draw line
        paint.setStyle(Paint.Style.FILL);

        // Horizontal axis from the left bar to the circle's right edge, vertical axis across the
        // circle.
        canvas.drawLine(iconSize + rulerOffsetX, centerY, centerX + circleRadius, centerY, paint);
        canvas.drawLine(centerX, centerY - circleRadius, centerX, centerY + circleRadius, paint);

        canvas.drawLine(rulerOffsetX, centerY - iconSize / 2 - 6,
                iconSize + rulerOffsetX, centerY - iconSize / 2 - 6, paint);
        canvas.drawLine(rulerOffsetX, centerY - iconSize / 2 - 11,
                iconSize + rulerOffsetX, centerY - iconSize / 2 - 11, paint);

        canvas.drawLine(rulerOffsetX, centerY + iconSize / 2 + 6,
                iconSize + rulerOffsetX, centerY + iconSize / 2 + 6, paint);
        canvas.drawLine(rulerOffsetX, centerY + iconSize / 2 + 11,
                iconSize + rulerOffsetX, centerY + iconSize / 2 + 11, paint);

        // The top bar gets the same pairs either side of centre and a line joining it to the
        // circle.
        if (SmartRuler.levelTop) {
            canvas.drawLine(centerX - iconSize / 2 - 6, rulerOffsetY,
                    centerX - iconSize / 2 - 6, rulerOffsetY + iconSize, paint);
            canvas.drawLine(centerX - iconSize / 2 - 11, rulerOffsetY,
                    centerX - iconSize / 2 - 11, rulerOffsetY + iconSize, paint);

            canvas.drawLine(centerX + iconSize / 2 + 6, rulerOffsetY,
                    centerX + iconSize / 2 + 6, rulerOffsetY + iconSize, paint);
            canvas.drawLine(centerX + iconSize / 2 + 11, rulerOffsetY,
                    centerX + iconSize / 2 + 11, rulerOffsetY + iconSize, paint);

            // Joins the top bar to the circle's top edge.
            canvas.drawLine(centerX, centerY - circleRadius, centerX, rulerOffsetY + iconSize, paint);
        }

        // Axis letters and names move with the bar layout: below the circle in two-axis mode,
        // above it otherwise.
        paint.setTextSize(4 * pxPerMm * scale);
        canvas.drawText("X", centerX + circleRadius + 1.5f * pxPerMm, centerY + paint.measureText("X") / 2, paint);
        if (SmartRuler.levelTop && !SmartRuler.isSensor30) {
            canvas.drawText("Y", centerX + 1.5f * pxPerMm, centerY + circleRadius + rulerOffsetX / 3, paint);
        } else if (SmartRuler.levelTop && SmartRuler.isSensor30) {
            canvas.drawText("Y", centerX - paint.measureText("Y") / 2, centerY + circleRadius + rulerOffsetX * 2 / 3, paint);
        } else {
            canvas.drawText("Y", centerX - paint.measureText("Y") / 2, centerY - circleRadius - 0.5f * pxPerMm, paint);
        }

        paint.setTextSize(2.8f * pxPerMm * scale);
        canvas.drawText("(Roll)", centerX + circleRadius + 4f * pxPerMm * scale, centerY + paint.measureText("X") / 2, paint);
        if (SmartRuler.levelTop && !SmartRuler.isSensor30) {
            canvas.drawText("(Pitch)", centerX + 4f * pxPerMm * scale, centerY + circleRadius - 0.5f * pxPerMm + rulerOffsetX / 3, paint);
        } else if (SmartRuler.levelTop && SmartRuler.isSensor30) {
            canvas.drawText("(Pitch)", centerX - paint.measureText("Y") / 2 + 2.5f * pxPerMm * scale, centerY + circleRadius - 0.5f * pxPerMm + rulerOffsetX * 2 / 3, paint);
        } else {
            canvas.drawText("(Pitch)", centerX - paint.measureText("Y") / 2 + 2.5f * pxPerMm * scale, centerY - circleRadius - 1f * pxPerMm, paint);
        }

        // Folds pitch beyond 90 back and writes it into the field: 120 becomes 60 and -100 becomes
        // -80.
        if (pitch < -90) pitch = -180 - pitch;
        else if (pitch > 90) pitch = 180 - pitch;

        float posX, posY;
        // Device on its side: only the left bar applies; the Y value is drawn turned beside it and
        // the bar bubble follows roll.
        if (pitchLabelOnSide) {
            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm / 2f * scale);
            float width = paint.measureText("M");

            canvas.save();
            canvas.rotate(-90, rulerOffsetX + iconSize + width / 2, centerY - width / 2);
            canvas.drawText("Y = " + formatAngle(roll), rulerOffsetX +  iconSize + 1f * pxPerMm, centerY + 1f * pxPerMm, paint);
            canvas.restore();
            posX = rulerOffsetX;
            // Bubble offset: roll 30 degrees moves it half the radius up from the centre.
            posY = (float) (centerY - iconSize / 2 - circleRadius * Math.sin(Math.toRadians(roll)));
        } else if (rollLabelOnSide) {
            // Roll on its side: only the top bar applies; the X value is drawn under it and its
            // bubble follows pitch.
            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm / 2f * scale);
            float width = paint.measureText("M");

            canvas.drawText("X = " + formatAngle(pitch),
                    canvasWidth / 2 + circleRadius / 2f,
                    rulerOffsetY + iconSize + width, paint);
            // Pitch moves the top bubble sideways by radius times the sine.
            posX = (float) (centerX - iconSize / 2 + circleRadius * Math.sin(Math.toRadians(pitch)));
            posY = rulerOffsetY;
        } else {
            // Both readouts sit at the top right, moved further left in radian mode, where the
            // text is longer.
            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 3 / 5f * scale);
            float width = paint.measureText("M");

            // X shows pitch and Y shows roll, both formatted by formatAngle in the chosen unit.
            canvas.drawText("X = " + formatAngle(pitch),
                    canvasWidth - ((SmartRuler.tiltUnit == 2) ? 6.5f : 5.2f) * width - zeroIcon.getWidth(),
                    centerY - circleRadius + width, paint);
            canvas.drawText("Y = " + formatAngle(roll),
                    canvasWidth - ((SmartRuler.tiltUnit == 2) ? 6.5f : 5.2f) * width - zeroIcon.getWidth() , 2f * width + (centerY - circleRadius + pxPerMm), paint);

            // Pitch moves the main bubble right, roll moves it up.
            posX = (float) (centerX - iconSize / 2 + circleRadius * Math.sin(Math.toRadians(pitch)));
            posY = (float) (centerY - iconSize / 2 - circleRadius * Math.sin(Math.toRadians(roll)));

            // slope arrow when not level; DEGREE:0, SLOPE:1, RADIAN:2
            if (SmartRuler.tiltUnit == 1 && (!(roll < 1) || !(roll > -1) || !(pitch < 1) || !(pitch > -1))) {
                // Total tilt combines the two angles as a Euclidean length: pitch 3 and roll 4
                // give 5 degrees, tan 5 degrees is about 0.0875, 87.49 rounds to 87, and integer
                // division by 10 gives 8 percent.
                int percent = (int) (Math.round(Math.tan(Math.toRadians(Math.sqrt(pitch * pitch + roll * roll))) * 1000) / 10);

                // Arrow direction: atan(roll / pitch) becomes 90 minus it for non-negative pitch,
                // else 270 minus it; pitch 3 and roll 4 give atan 53, so 37 degrees.
                int tiltAngle = (int) Math.toDegrees(Math.atan(roll / pitch));
                if (pitch >= 0) tiltAngle = 90 - tiltAngle;
                else tiltAngle = 270 - tiltAngle;

                // The arrow sits just outside the bubble: the bubble's distance from centre plus
                // half the icon size.
                float dx = (float) (circleRadius * Math.sin(Math.toRadians(pitch)));
                float dy = (float) (circleRadius * Math.sin(Math.toRadians(roll)));
                float radius = (float) Math.sqrt(dx * dx + dy * dy) + iconSize / 2f;

                paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 3 / 6.5f * scale);
                width = paint.measureText("M");
                canvas.save();
                // The canvas is turned about the centre so the arrow and its label can be drawn
                // straight above it.
                canvas.rotate(tiltAngle, centerX, centerY);
                canvas.drawBitmap(arrowBallIcon, centerX - arrowBallIcon.getWidth() / 2, centerY - radius - arrowBallIcon.getHeight(), paint);
                canvas.drawText(percent + "%",
                        centerX - paint.measureText("" + percent) / 2,
                        centerY - radius - arrowBallIcon.getHeight() / 0.9f, paint);
                canvas.restore();
            }
        }

        // Main bubble only when neither axis is on its side.
        if (!pitchLabelOnSide && !rollLabelOnSide) {
            canvas.drawBitmap(getBallBitmap(0), posX, posY, paint);
        }
        // Left bar bubble unless two-axis mode has roll on its side.
        if (!SmartRuler.levelTop || !rollLabelOnSide) {
            canvas.drawBitmap(getBallBitmap(1), rulerOffsetX, posY, paint);
        }
        // Top bar bubble only in two-axis mode while pitch is not on its side.
        if (SmartRuler.levelTop && !pitchLabelOnSide) canvas.drawBitmap(getBallBitmap(2), posX, rulerOffsetY, paint);

        // Zero button in the bottom-right corner, the hit area onTouch gives to the zero button.
        if (SmartRuler.isCalibrateText) {
            paint.setTextSize(1.6f * pxPerMm);
            paint.setColor(Color.GRAY);
            canvas.drawBitmap(zeroIcon, canvasWidth - pxPerMm * 2 - zeroIcon.getWidth(), canvasHeight - pxPerMm * 1.5f - zeroIcon.getHeight(), paint);
            if (paint.measureText(context.getString(R.string.set_roll_zero)) > (zeroIcon.getWidth() + pxPerMm * 2)) {
                canvas.drawText(context.getString(R.string.set_roll_zero), canvasWidth - paint.measureText(context.getString(R.string.set_roll_zero)), canvasHeight - 1 * pxPerMm, paint);
            } else {
                canvas.drawText(context.getString(R.string.set_roll_zero), canvasWidth - pxPerMm * 2 - (zeroIcon.getWidth() + paint.measureText(context.getString(R.string.set_roll_zero))) / 2, canvasHeight - 1 * pxPerMm, paint);
            }
        }
    }

    /**
     * Draws the top tick scale for modes 0 and 5 with paging or scrolling controls, the lock icon,
     * an optional left-edge scale and the readouts. A screen x maps to ruler position by adding
     * scrollStep whole widths and scrollOffset.
     */
    private void drawRuler(Canvas canvas) {
        paint.setTextSize(2.8f * pxPerMm);
        // Controls depend on ruler length: paging arrows for the short ruler, a shaded drag strip
        // for the long one, and in mode 5 only the mode button.
        if (mode != 5){
            // A value of 0 selects the paged ruler.
            if (SmartRuler.lengthLong == 0) {
                // draw arrow icon
                if (scrollStep < 8) {
                    // The left-pointing arrow sits on the right edge and is shown until page 8;
                    // onTouch advances a page there.
                    canvas.drawBitmap(arrowLeftIcon,
                            canvasWidth - arrowLeftIcon.getWidth(),
                            actionBarHeight + pxPerMm * 5f - arrowLeftIcon.getHeight() / 2, paint);
                }
                // The right-pointing arrow on the left edge returns a page and is shown after the
                // first.
                if (scrollStep > 0) {
                    canvas.drawBitmap(arrowRightIcon,
                            0,
                            actionBarHeight + pxPerMm * 5f - arrowRightIcon.getHeight() / 2, paint);
                }
            } else {
                // Shaded strip 2.4 bar heights deep where onTouch drags the long ruler.
                paint.setColor(shadeColor);
                canvas.drawRect(0, topOffset,
                        canvasWidth,
                        topOffset + actionBarHeight * 2.4f, paint);
                paint.setColor(foregroundColor);

                // The refresh icon appears only once the ruler has been scrolled, matching its hit
                // test in onTouch.
                if (scrollOffset > 0) {
                    canvas.drawBitmap(refreshIcon,
                            0,
                            topOffset + actionBarHeight * 2.4f - arrowLeftIcon.getHeight() / 2, paint);
                }
                // Scroll hint icon centred in the strip.
                canvas.drawBitmap(scrollIcon,
                        canvasWidth / 2 - scrollIcon.getWidth() / 2,
                        topOffset + actionBarHeight * 1.4f - scrollIcon.getHeight() / 2, paint);
            }
        } else if (SmartRuler.threadType == 1
                || SmartRuler.threadType == 0) {
            // The mode button that toggles showPreciseTicks appears for metric and tpi thread
            // types.
            canvas.drawBitmap(modeButton,
                    canvasWidth - modeButton.getWidth(),
                    actionBarHeight + pxPerMm * 5f - arrowRightIcon.getHeight() / 2, paint);
        }

        if (mode == 5) {
            // Thread type button on the left edge, vertically centred.
            canvas.drawBitmap(threadButton,
                    pxPerMm * 2 * scale, (canvasHeight - threadButton.getHeight()) / 2, paint);
        }

        // Drawn in the bottom-right corner, the area onTouch treats as the lock toggle.
        canvas.drawBitmap(lockedFlag ? lockIcon : unlockIcon, canvasWidth - unlockIcon.getWidth(), canvasHeight - unlockIcon.getHeight(), paint);

        // Tick range for the visible page: on page 0 with no offset and 160 steps across, i runs
        // from 1 to 162.
        int startX = gridCountX * scrollStep + 1 + (int)(scrollOffset / gridStep);
        int endX = gridCountX * (scrollStep + 1) + 2 + (int)(scrollOffset / gridStep) + (scrollStep);
        for (int i = startX; i <= endX; i++) {
            float tickHeight = 0;
            if (SmartRuler.distanceUnit != 0) {
                // Inches: each 16th step is an inch and gets a full tick and a number, each 8th a
                // half-inch tick 3 mm longer, and odd sixteenths are 2 mm shorter.
                if (i % 16 == 0) {
                    tickHeight = 5f * pxPerMm;
                    // Numbers from 10 inches on have two digits, so they shift further left to
                    // stay centred on the tick.
                    if (i < 160) {
                        canvas.drawText("" + i / 16,
                                i * gridStep - (2f * pxPerMm) - scrollStep * canvasWidth- scrollOffset,
                                10 * pxPerMm, paint);
                    } else {
                        canvas.drawText("" + i / 16,
                                i * gridStep - (3.2f * pxPerMm) - scrollStep * canvasWidth - scrollOffset,
                                10 * pxPerMm, paint);
                    }
                } else {
                    // Even sixteenths that are neither half nor whole inches keep the base length.
                    if (i % 8 == 0)  tickHeight = 3f * pxPerMm;
                    else if (i % 2 == 1)  tickHeight = -2f * pxPerMm;
                }
            } else {
                // Millimetres: each 10th step is a centimetre with a number, each 5th a 3 mm
                // longer tick; from 10 cm the label shifts further left.
                if (i % 10 == 0) {
                    tickHeight = 5f * pxPerMm;
                    if (i < 100) {
                        canvas.drawText("" + i / 10,
                                i * gridStep - (2f * pxPerMm) - scrollStep * canvasWidth - scrollOffset,
                                10 * pxPerMm, paint);
                    } else {
                        canvas.drawText("" + i / 10,
                                i * gridStep - (3.2f * pxPerMm) - scrollStep * canvasWidth - scrollOffset,
                                10 * pxPerMm, paint);
                    }
                } else {
                    if (i % 5 == 0)  tickHeight = 3f * pxPerMm;
                }
            }
            // Tick x is the step position less the page and scroll offset; ticks start 5 mm long
            // plus their extra length.
            canvas.drawLine(i * gridStep - scrollStep * canvasWidth - scrollOffset, 0,
                    i * gridStep - scrollStep * canvasWidth - scrollOffset, pxPerMm * 5f + tickHeight, paint);
        }

        // Left-edge scale when SmartRuler.isVhSide is set, outside mode 5; it is not affected by
        // paging or scrolling.
        if (SmartRuler.isVhSide && mode != 5) {
            for (int i = 1; i <= gridCountY + 1; i++) {
                float tickWidth = 0;
                if (SmartRuler.distanceUnit != 0) {
                    if (i % 16 == 0) {
                        tickWidth = 5f * pxPerMm;
                        if (i < 160) {
                            canvas.drawText("" + i / 16,
                                    8.5f * pxPerMm, i * gridStep - (0.8f * pxPerMm), paint);
                        }
                    } else {
                        if (i % 8 == 0) tickWidth = 3f * pxPerMm;
                        else if (i % 2 == 1) tickWidth = -2f * pxPerMm;
                    }
                } else {
                    if (i % 10 == 0) {
                        tickWidth = 5f * pxPerMm;
                        // In millimetres the 1 cm label is skipped.
                        if (i > 10) {
                            canvas.drawText("" + i / 10,
                                    8f * pxPerMm, i * gridStep - (0.4f * pxPerMm), paint);
                        }
                    } else {
                        if (i % 5 == 0) tickWidth = 3f * pxPerMm;
                    }
                }
                canvas.drawLine(0, i * gridStep, pxPerMm * 5f + tickWidth, i * gridStep, paint);
            }
        }

        // draw difference and scale values of selection start & end points
        if (SmartRuler.isVhSide && mode != 5) {
            // Two-axis readout: the horizontal value is the selection start if there is one, else
            // the pointer plus page and scroll offset; the vertical value uses the y without any
            // offset.
            String valueMM, valueMM0, valueInch0, valueInch;

            // Km values keep two decimals; other units use one.
            if (unitSuffix.equals(" km")) {
                valueMM  = RulerDeviceUtils.twoDecimalFormat.format(((selectStartX > 0) ? selectStartX : touchX + scrollStep * canvasWidth + scrollOffset) * unitScale / pxPerMm);
            } else {
                valueMM  = RulerDeviceUtils.oneDecimalFormat.format(((selectStartX > 0) ? selectStartX : touchX + scrollStep * canvasWidth + scrollOffset) * unitScale / pxPerMm);
            }
            // Inch-side values always use two decimals, scaled by imperialScale.
            valueInch = RulerDeviceUtils.twoDecimalFormat.format(((selectStartX > 0) ? selectStartX : touchX + scrollStep * canvasWidth + scrollOffset)  * imperialScale / pxPerInch);

            if (unitSuffix.equals(" km")) {
                valueMM0  = RulerDeviceUtils.twoDecimalFormat.format(((selectStartY > 0) ? selectStartY : touchY) * unitScale / pxPerMm);
            } else {
                valueMM0  = RulerDeviceUtils.oneDecimalFormat.format(((selectStartY > 0) ? selectStartY : touchY) * unitScale / pxPerMm);
            }
            valueInch0  = RulerDeviceUtils.twoDecimalFormat.format(((selectStartY > 0) ? selectStartY : touchY)  * imperialScale / pxPerInch);

            paint.setTextSize(3f * pxPerMm * scale);
            // Bottom-left lines show both points in metric and imperial, as horizontal by
            // vertical.
            canvas.drawText(valueMM + " x " + valueMM0 + unitSuffix,
                    10 * pxPerMm + 2.5f * pxPerMm * scale, canvasHeight - 5f * pxPerMm * scale, paint);
            canvas.drawText(valueInch + " x " + valueInch0 + imperialSuffix,
                    10 * pxPerMm + 2.5f * pxPerMm * scale, canvasHeight - 2f * pxPerMm * scale, paint);

            // The large value goes beside the selection start if there is one, else centred at 65
            // percent of the height; widths are measured at this size to place the smaller suffix
            // after it.
            paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * 0.9f * scale);
            float selMm = paint.measureText(valueMM + " x " + valueMM0);
            float selInch = paint.measureText(valueInch + " x " + valueInch0);

            // Selection present: the value and its unit label sit just right of and below the
            // start point.
            if (selectStartX > 0) {
                if (SmartRuler.distanceUnit != 0) {
                    canvas.drawText(valueInch + " x " + valueInch0,
                            selectStartX + 3 * pxPerMm, selectStartY + paint.measureText("M") + 2f * pxPerMm, paint);
                } else {
                    canvas.drawText(valueMM + " x " + valueMM0,
                            selectStartX + 3 * pxPerMm, selectStartY + paint.measureText("M") + 2f * pxPerMm, paint);
                }

                paint.setTextSize(SmartRuler.mainTextSize / 2f * pxPerMm * scale);

                if (SmartRuler.distanceUnit != 0) {
                    canvas.drawText(imperialSuffix, selectStartX + selInch + 3 * pxPerMm, selectStartY + paint.measureText("M") * 1.8f + 2f * pxPerMm, paint);
                } else {
                    canvas.drawText(unitSuffix, selectStartX + selMm + 3 * pxPerMm, selectStartY + paint.measureText("M") * 1.8f + 2f * pxPerMm, paint);
                }
            } else {
                if (SmartRuler.distanceUnit != 0) {
                    canvas.drawText(valueInch + " x " + valueInch0,
                            (canvasWidth - selInch) / 2, canvasHeight * 0.65f, paint);
                } else {
                    canvas.drawText(valueMM + " x " + valueMM0,
                            (canvasWidth - selMm) / 2, canvasHeight * 0.65f, paint);
                }

                paint.setTextSize(SmartRuler.mainTextSize / 2f * pxPerMm * scale);

                if (SmartRuler.distanceUnit != 0) {
                    canvas.drawText(imperialSuffix, (canvasWidth + selInch) / 2 + pxPerMm, canvasHeight * 0.65f, paint);
                } else {
                    canvas.drawText(unitSuffix, (canvasWidth + selMm) / 2 + pxPerMm, canvasHeight * 0.65f, paint);
                }
            }

            // With a selection, the width span sits centred between the two x positions near the
            // top and the height span at the left between the two y positions; in inch mode both
            // are formatted as fractions.
            paint.setTextSize(4.5f * pxPerMm);
            if (selectStartX > 0) {
                // Spans use the metric scale and pxPerMm; 80 px at 8 px per mm and scale 1 gives
                // 10.0.
                String valueSM = RulerDeviceUtils.oneDecimalFormat.format((touchX - selectStartX) * unitScale / pxPerMm);
                String valueSI = RulerDeviceUtils.oneDecimalFormat.format((touchY - selectStartY) * unitScale / pxPerMm);

                String value;
                if (SmartRuler.distanceUnit != 0) {
                    // Inch spans are converted with pxPerInch and rounded to 32nds by
                    // formatFraction.
                    value = formatFraction((touchX - selectStartX) * imperialScale / pxPerInch);
                } else {
                    value = valueSM;
                }
                canvas.drawText(value, ((touchX + selectStartX - paint.measureText(value)) / 2), 8f * pxPerMm + topOffset / 2, paint);

                if (SmartRuler.distanceUnit != 0) {
                    value = formatFraction((touchY - selectStartY) * imperialScale / pxPerInch);
                } else {
                    value = valueSI;
                }

                canvas.drawText(value, 5f * pxPerMm, ((touchY + selectStartY) / 2) + 2 * pxPerMm, paint);
            } else {
                String value;
                if (SmartRuler.distanceUnit != 0) {
                    value = formatFraction(((selectStartX > 0) ? selectStartX : touchX + scrollStep * canvasWidth + scrollOffset)  * imperialScale / pxPerInch);
                } else {
                    value = valueMM;
                }
                canvas.drawText(value, (touchX - (paint.measureText(value) / 2)), 8f * pxPerMm + topOffset / 2, paint);
            }

            // Non-unit scales show the ratio at the bottom.
            if (SmartRuler.lengthScale != 1) {
                paint.setTextSize((0.15f * (SmartRuler.mainTextSize + 20)) * pxPerMm);
                canvas.drawText("S = 1 / " + RulerDeviceUtils.decimalFormat.format(SmartRuler.lengthScale), canvasWidth / 2, canvasHeight - 2f * pxPerMm * scale, paint);
            }
        } else {
            // One-axis readout: with a selection it is the span from selectStartX to touchX, as
            // the two scrollOffset terms cancel; without one it is touchX plus page and scroll
            // offset, so touchX 400 on page 1 of a 1280 px canvas at 8 px per mm reads 210.0.
            String value;
            String valueM, valueInch;
            if (unitSuffix.equals(" km")) {
                // Km values keep two decimals; other units use one.
                valueM = RulerDeviceUtils.twoDecimalFormat.format((touchX - selectStartX  + ((selectStartX > 0) ? -scrollOffset : scrollStep * canvasWidth) + scrollOffset) * unitScale / pxPerMm);
            } else {
                valueM = RulerDeviceUtils.oneDecimalFormat.format((touchX - selectStartX  + ((selectStartX > 0) ? -scrollOffset : scrollStep * canvasWidth) + scrollOffset) * unitScale / pxPerMm);
            }
            valueInch = RulerDeviceUtils.twoDecimalFormat.format((touchX - selectStartX + ((selectStartX > 0) ? -scrollOffset : scrollStep * canvasWidth) + scrollOffset) * imperialScale / pxPerInch);

            // The bottom lines are hidden only in the compact strips of the metric and tpi gauges.
            if (mode != 5 || showPreciseTicks
                    || (SmartRuler.threadType != 1 && SmartRuler.threadType != 0)) {
                paint.setTextSize(3f * pxPerMm * scale);
                canvas.drawText(valueM + unitSuffix,
                        2.5f * pxPerMm * scale, canvasHeight - 5f * pxPerMm * scale, paint);
                canvas.drawText(valueInch + imperialSuffix,
                        2.5f * pxPerMm * scale, canvasHeight - 2f * pxPerMm * scale, paint);
            }

            if (SmartRuler.distanceUnit != 0) {
                value = formatFraction((touchX - selectStartX  + ((selectStartX > 0) ? -scrollOffset : scrollStep * canvasWidth) + scrollOffset) * imperialScale / pxPerInch);
            } else {
                value = valueM;
            }
            // With a selection, mode 0 places the span value between the points; mode 5 draws the
            // caliper first and the value a little larger.
            if (selectStartX > 0) {
                if (mode == 0) {
                    paint.setTextSize(5.5f * pxPerMm);
                    canvas.drawText(value, ((touchX + selectStartX - paint.measureText(value)) / 2), 9f * pxPerMm + topOffset / 2, paint);
                } else {
                    // Caliper jaws and bar are drawn before the text so the value lands on top.
                    drawSelection(canvas);

                    paint.setTextSize(6.5f * pxPerMm);
                    canvas.drawText(value, ((touchX + selectStartX - paint.measureText(value)) / 2), 8f * pxPerMm + topOffset, paint);
                }
            } else {
                paint.setTextSize(4.5f * pxPerMm);
                canvas.drawText(value, (touchX - (paint.measureText(value) / 2)), 8f * pxPerMm + topOffset * 2 / 3, paint);
            }

            // Large central value in mode 0 only.
            if (mode != 5) {
                paint.setTextSize(SmartRuler.mainTextSize * pxPerMm * scale);

                if (SmartRuler.distanceUnit != 0) {
                    // Centred by the width of an extra m, which moves the number half an m to the
                    // left of centre.
                    canvas.drawText(valueInch, ((canvasWidth - paint.measureText("m" + valueInch)) / 2),
                            canvasHeight * 0.65f, paint);
                } else {
                    canvas.drawText(valueM, ((canvasWidth - paint.measureText("m" + valueM)) / 2),
                            canvasHeight * 0.65f, paint);
                }

                paint.setTextSize(SmartRuler.mainTextSize * 2 / 3f * pxPerMm * scale);

                if (SmartRuler.distanceUnit != 0) {
                    canvas.drawText(imperialSuffix, ((canvasWidth + paint.measureText(valueInch)) / 2),
                            canvasHeight * 0.65f, paint);
                } else {
                    canvas.drawText(unitSuffix, ((canvasWidth + paint.measureText(valueM)) / 2),
                            canvasHeight * 0.65f, paint);
                }

                if (SmartRuler.lengthScale != 1) {
                    paint.setTextSize((0.15f * (SmartRuler.mainTextSize + 20)) * pxPerMm);
                    canvas.drawText("S = 1 / " + RulerDeviceUtils.decimalFormat.format(SmartRuler.lengthScale),
                            (canvasWidth - paint.measureText("S = 1 / " + RulerDeviceUtils.decimalFormat.format(SmartRuler.lengthScale))) / 2,
                            canvasHeight - 2f * pxPerMm * scale, paint);
                } else {
                    // At scale 1 the model name and the canvas size with density are shown instead
                    // of the ratio.
                    paint.setTextSize(2.7f * pxPerMm);
                    canvas.drawText(Build.MODEL,
                            (canvasWidth - paint.measureText(Build.MODEL)) / 2,
                            canvasHeight - 2f * pxPerMm * scale - 3f * pxPerMm, paint);
                    canvas.drawText("" + canvasWidth + "x" + canvasHeight + " (" + (int)dpi + " ppi)",
                            (canvasWidth - paint.measureText("" + canvasWidth + "x" + canvasHeight + " (" + (int)dpi + " ppi)")) / 2,
                            canvasHeight - 2f * pxPerMm * scale, paint);
                }
            }
        }
    }

    /**
     * Turns inches into a whole part and the nearest 32nd. Each band spans half a 32nd (0.015625)
     * either side: 2.3 has a fraction of 0.3, inside (0.296875, 0.328125], and gives 2 5/16".
     * Fractions of at least 0.984375 round up to the next whole inch; a fraction of at most
     * 0.015625 gives the whole inch with .0, or an empty string when the whole part is not
     * positive. Negative values return an empty string.
     */
    private String formatFraction(float value) {
        String intStr = "";
        int intPart = (int)value;
        if (intPart > 0) {
            intStr = Integer.toString(intPart);
        }
        // round the fractional part to the nearest 1/32 inch
        float fracPart = value - intPart;
        // Ties at a band edge go to the lower band, since the earlier test of the chain matches
        // first.
        return
                fracPart > 0.015625f && fracPart <= 0.046875f ? intStr + " 1/32\"" :
                        fracPart > 0.046875f && fracPart <= 0.078125f ? intStr + " 1/16\"" :
                                fracPart > 0.078125f && fracPart <= 0.109375f ? intStr + " 3/32\"" :
                                        fracPart > 0.109375f && fracPart <= 0.140625f ? intStr + " 1/8\"" :
                                                fracPart > 0.140625f && fracPart <= 0.171875f ? intStr + " 5/32\"" :
                                                        fracPart > 0.171875f && fracPart <= 0.203125f ? intStr + " 3/16\"" :
                                                                fracPart > 0.203125f && fracPart <= 0.234375f ? intStr + " 7/32\"" :
                                                                        fracPart > 0.234375f && fracPart <= 0.265625f ? intStr + " 1/4\"" :
                                                                                fracPart > 0.265625f && fracPart <= 0.296875f ? intStr + " 9/32\"" :
                                                                                        fracPart > 0.296875f && fracPart <= 0.328125f ? intStr + " 5/16\"" :
                                                                                                fracPart > 0.328125f && fracPart <= 0.359375f ? intStr + " 11/32\"" :
                                                                                                        fracPart > 0.359375f && fracPart <= 0.390625f ? intStr + " 3/8\"" :
                                                                                                                fracPart > 0.390625f && fracPart <= 0.421875f ? intStr + " 13/32\"" :
                                                                                                                        fracPart > 0.421875f && fracPart <= 0.453125f ? intStr + " 7/16\"" :
                                                                                                                                fracPart > 0.453125f && fracPart <= 0.484375f ? intStr + " 15/32\"" :
                                                                                                                                        fracPart > 0.484375f && fracPart <= 0.515625f ? intStr + " 1/2\"" :
                                                                                                                                                fracPart > 0.515625f && fracPart <= 0.546875f ? intStr + " 17/32\"" :
                                                                                                                                                        fracPart > 0.546875f && fracPart <= 0.578125f ? intStr + " 9/16\"" :
                                                                                                                                                                fracPart > 0.578125f && fracPart <= 0.609375f ? intStr + " 19/32\"" :
                                                                                                                                                                        fracPart > 0.609375f && fracPart <= 0.640625f ? intStr + " 5/8\"" :
                                                                                                                                                                                fracPart > 0.640625f && fracPart <= 0.671875f ? intStr + " 21/32\"" :
                                                                                                                                                                                        fracPart > 0.671875f && fracPart <= 0.703125f ? intStr + " 11/16\"" :
                                                                                                                                                                                                fracPart > 0.703125f && fracPart <= 0.734375f ? intStr + " 23/32\"" :
                                                                                                                                                                                                        fracPart > 0.734375f && fracPart <= 0.765625f ? intStr + " 3/4\"" :
                                                                                                                                                                                                                fracPart > 0.765625f && fracPart <= 0.796875f ? intStr + " 25/32\"" :
                                                                                                                                                                                                                        fracPart > 0.796875f && fracPart <= 0.828125f ? intStr + " 13/16\"" :
                                                                                                                                                                                                                                fracPart > 0.828125f && fracPart <= 0.859375f ? intStr + " 27/32\"" :
                                                                                                                                                                                                                                        fracPart > 0.859375f && fracPart <= 0.890625f ? intStr + " 7/8\"" :
                                                                                                                                                                                                                                                fracPart > 0.890625f && fracPart <= 0.921875f ? intStr + " 29/32\"" :
                                                                                                                                                                                                                                                        fracPart > 0.921875f && fracPart <= 0.953125f ? intStr + " 15/16\"" :
                                                                                                                                                                                                                                                                fracPart > 0.953125f && fracPart <= 0.984375f ? intStr + " 31/32\"" :
                                                                                                                                                                                                                                                                        fracPart >= 0.984375f ? (++intPart) + ".0\"" :
                                                                                                                                                                                                                                                                                intPart > 0 && fracPart <= 0.015625f ? intStr + ".0\"" :
                                                                                                                                                                                                                                                                                        "";
    }

    /**
     * Draws actual-size thread profiles for SmartRuler.threadType: 1 tpi, 2 NPT, 3 BSPT, 4
     * numbered screws, anything else metric. Teeth are zigzags half a pitch wide per stroke and
     * 1.73 times the half pitch tall, close to the height of an equilateral tooth. Stroke style is
     * set here and fill restored at the end.
     */
    private void drawThreadGauge(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(2.5f * pxPerMm * scale);

        if (SmartRuler.threadType == 1) {
            // Labelled grid of tpi samples, or compact vertical strips.
            if (showPreciseTicks) {
                for (int i = 0; i < tpiValues.length; i++) {
                    // Three columns of five: i = 7 is column 1, row 2.
                    final int col = i / 5;		// 5 tpi for column
                    final int row = i % 5;

                    // Half pitch in pixels: at 160 px per inch, 20 tpi gives 4 px, so each tooth
                    // spans 8 px, a 20th of an inch.
                    final float mmSpaceTpi = pxPerInch / (tpiValues[i] * 2);
                    // Columns narrower than an inch show about 0.7 inch of teeth, isSensor30 one
                    // and a half inches, otherwise one inch.
                    final int teethTpi = tpiColumnWidth < pxPerInch ? Math.round(tpiValues[i] * 0.7f) : SmartRuler.isSensor30 ? (int) (tpiValues[i] * 1.5f) : tpiValues[i];
                    // Start x moves left by about half the strip length, so each strip sits
                    // roughly centred in its column.
                    final float tpiStartX = tpiColumnWidth < pxPerInch ? ((tpiColumnWidth / 2) - (pxPerInch / 3)) : (SmartRuler.isSensor30 ? ((tpiColumnWidth / 2) - (pxPerInch * 0.65f)) : (tpiColumnWidth / 2) - (pxPerInch / 2));
                    // Row baseline measured from the top margin, a little higher for narrow
                    // columns.
                    final float tpiStartY = marginY + (row + 1) * rowSpacingTpi - (tpiColumnWidth < pxPerInch ? 3.5f * pxPerMm : 4.5f * pxPerMm);

                    // draw text of tpi
                    canvas.drawText("" + tpiValues[i] + " tpi", marginX + ((tpiColumnWidth - paint.measureText("" + tpiValues[i] + " tpi")) / 2) + col * tpiColumnWidth, tpiStartY + 2.5f * pxPerMm * scale, paint);

                    // draw ticks
                    tickPath.reset();
                    // Teeth start on the baseline and peak above it.
                    tickPath.moveTo(marginX + tpiStartX + col * tpiColumnWidth, tpiStartY);
                    for (int j = 0; j < teethTpi; j++) {
                        tickPath.lineTo(marginX + tpiStartX + (j * 2 + 1) * mmSpaceTpi + col * tpiColumnWidth, tpiStartY - 1.73f * mmSpaceTpi);
                        tickPath.lineTo(marginX + tpiStartX + (j * 2 + 2) * mmSpaceTpi + col * tpiColumnWidth, tpiStartY);
                    }
                    canvas.drawPath(tickPath, paint);
                }
            } else {
                // Compact form: vertical strips rising from the bottom edge, one per tpi value
                // spaced tickSpacing apart.
                for (int i = 0; i < tpiValues.length; i++) {
                    final float mmSpace = pxPerInch / (2 * tpiValues[i]);
                    // Each strip is an inch tall, or 1.3 inches when the device is wider than 83
                    // mm.
                    final int teeth = (int) (tpiValues[i] * (SmartRuler.deviceWidth > 83 ? 1.3f : 1f));

                    tickPath.reset();
                    // Strips are nudged right by 0.8 half pitches so the teeth point left from the
                    // line.
                    tickPath.moveTo(tickSpacing * (i + 1) + 0.8f * mmSpace, canvasHeight);
                    for (int j = 0; j < teeth; j++) {
                        tickPath.lineTo(tickSpacing * (i + 1) - 1.73f * mmSpace + 0.8f * mmSpace, canvasHeight - (j * 2 + 1f) * mmSpace);
                        tickPath.lineTo(tickSpacing * (i + 1) + 0.8f * mmSpace, canvasHeight - (j * 2 + 2f) * mmSpace);
                    }
                    canvas.drawPath(tickPath, paint);
                }

                // draw numbers for tpi
                canvas.save();
                // Labels are drawn turned a quarter turn about a point just above the strips, so
                // each reads along its strip.
                canvas.rotate(-90, tickSpacing, canvasHeight - (SmartRuler.deviceWidth > 83 ? 1.3f : 1f) * (pxPerInch) - pxPerMm);
                for (int i = 0; i < tpiValues.length; i++) {
                    canvas.drawText("" + tpiValues[i] + " tpi", tickSpacing, canvasHeight - (SmartRuler.deviceWidth > 83 ? 1.3f : 1f) * (pxPerInch) + tickSpacing * i, paint);
                }
                canvas.restore();
            }
        } else if (SmartRuler.threadType == 2) {
            // Two columns of three pipe sizes.
            for (int i = 0; i < nptLabels.length; i++) {
                final int col = i / 3;
                final int row = i % 3;
                final float mmSpaceNpt = pxPerInch / (nptTpi[i] * 2);
                // Teeth cover the pipe's diameter times scale, 1.4 times that in the first column:
                // the 1/2 size, 0.84 inch at 14 tpi in column 1 at scale 1, gives 11.76 and so 11
                // teeth.
                final int teethNpt = (int) ((col == 0 ? 1.4f : 1f) * ((nptDiameters[i] * nptTpi[i]) * scale));
                // Start x is the column's width over 2.2 less half that strip's length.
                final float nptStartX = (columnWidth / 2.2f) - (col == 0 ? 1.4f : 1f) * (nptDiameters[i] * pxPerInch) / 2f * scale;
                final float nptStartY = marginY + (row + 1) * rowSpacing - (7.5f * pxPerMm);

                // draw tpi
                tickPath.reset();
                tickPath.moveTo(marginX + nptStartX + col * columnWidth, nptStartY);
                for (int j = 0; j < teethNpt; j++) {
                    tickPath.lineTo(marginX + nptStartX + (j * 2 + 1) * mmSpaceNpt + col * columnWidth, nptStartY - 1.73f * mmSpaceNpt);
                    tickPath.lineTo(marginX + nptStartX + (j * 2 + 2) * mmSpaceNpt + col * columnWidth, nptStartY);
                }
                canvas.drawPath(tickPath, paint);

                // The tpi label follows just after the last tooth.
                canvas.drawText(nptTpi[i] + " tpi",
                        marginX + nptStartX + teethNpt * mmSpaceNpt * 2f + col * columnWidth + pxPerMm,
                        nptStartY, paint);

                // draw shape
                shapePath.reset();
                // Pipe silhouette under the teeth at true width: a quadrilateral as wide as the
                // outside diameter, 0.2 diameter deep on the right, with its upper edge rising
                // toward the left.
                shapePath.moveTo(marginX + (columnWidth + pxPerInch * nptDiameters[i]) / 2f + col * columnWidth, nptStartY + mmSpaceNpt);
                shapePath.lineTo(marginX + (columnWidth + pxPerInch * nptDiameters[i]) / 2f + col * columnWidth, nptStartY + mmSpaceNpt + pxPerInch * nptDiameters[i] * 0.2f);
                shapePath.lineTo(marginX + (columnWidth - pxPerInch * nptDiameters[i]) / 2f + col * columnWidth, nptStartY + mmSpaceNpt + pxPerInch * nptDiameters[i] * 0.2f);
                shapePath.lineTo(marginX + (columnWidth - pxPerInch * nptDiameters[i]) / 2f + col * columnWidth, nptStartY + mmSpaceNpt + pxPerInch * nptDiameters[i] * 0.08f);
                shapePath.lineTo(marginX + (columnWidth + pxPerInch * nptDiameters[i]) / 2f + col * columnWidth, nptStartY + mmSpaceNpt);

                // Filled in dim colour, then outlined in the foreground colour, leaving the paint
                // back in stroke style.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dimColor);
                canvas.drawPath(shapePath, paint);

                paint.setColor(foregroundColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(shapePath, paint);

                // draw npt(Nominal Pipe Thread) labels
                paint.setTextSize(3f * pxPerMm * scale);
                // Size label centred under the shape, then the text size returns to the tpi label
                // size.
                canvas.drawText(nptLabels[i],
                        marginX + (columnWidth - paint.measureText(nptLabels[i])) / 2f + col * columnWidth,
                        nptStartY + mmSpaceNpt + pxPerInch * nptDiameters[i] * 0.23f + paint.measureText("M") * scale, paint);
                paint.setTextSize(2.5f * pxPerMm * scale);

                // dashed centre mark below the thread
                dashPaint.setStrokeWidth(2);
                // A new dash effect is built for each pipe, 10 px on, 2 off, 2 on, 2 off, along
                // the shape's centre line.
                dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 2, 2, 2}, 0));
                canvas.drawLine(marginX + columnWidth / 2f + col * columnWidth,
                        nptStartY + mmSpaceNpt,
                        marginX + columnWidth / 2f + col * columnWidth,
                        nptStartY + mmSpaceNpt + pxPerInch * nptDiameters[i] * 0.23f, dashPaint);
                dashPaint.setStrokeWidth(0);

            }

            paint.setTextSize(6 * pxPerMm * scale);
            // Title colour is reset to the foreground afterwards so later drawing is unaffected.
            paint.setColor(0xFFBB0000);	// dark red for NPT, BSPT
            canvas.drawText("NPT", (canvasWidth - paint.measureText("NPT")) / 2, (canvasWidth <= 480 ? 8 : (SmartRuler.isSensor30) ? 14 : 10) * pxPerMm * scale + paint.measureText("M"), paint);
            paint.setTextSize(2.5f * pxPerMm * scale);
            paint.setColor(foregroundColor);
        } else if (SmartRuler.threadType == 3) {
            // Same layout as NPT with diameters in millimetres.
            for (int i = 0; i < bspLabels.length; i++) {
                final int col = i / 3;
                final int row = i % 3;
                final float mmSpaceBsp = pxPerInch / (bspTpi[i] * 2);
                // The 1/2 size, 20.955 mm at 14 tpi in column 1 at scale 1: 14 times 0.825 inch is
                // 11.55, so 11 teeth.
                final int teethBsp = (int) ((col == 0 ? 1.4f : 1f) * ((bspTpi[i] * bspDiameters[i] / 25.4f) * scale));
                final float bspStartX = (columnWidth / 2) - (col == 0 ? 1.4f : 1f) * (bspDiameters[i] * pxPerMm) / 2f * scale;
                // Rows sit a millimetre higher when columns are narrower than an inch.
                final float bspStartY = marginY + (row + 1) * rowSpacing - (columnWidth < pxPerInch ? 6.5f * pxPerMm : 7.5f * pxPerMm);

                // draw tpi
                tickPath.reset();
                tickPath.moveTo(marginX + bspStartX + col * columnWidth, bspStartY);
                for (int j = 0; j < teethBsp; j++) {
                    tickPath.lineTo(marginX + bspStartX + (j * 2 + 1) * mmSpaceBsp + col * columnWidth, bspStartY - 1.73f * mmSpaceBsp);
                    tickPath.lineTo(marginX + bspStartX + (j * 2 + 2) * mmSpaceBsp + col * columnWidth, bspStartY);
                }
                canvas.drawPath(tickPath, paint);

                canvas.drawText(bspTpi[i] + " tpi",
                        marginX + bspStartX + teethBsp * mmSpaceBsp * 2f + col * columnWidth + pxPerMm,
                        bspStartY, paint);

                // draw shape
                shapePath.reset();
                // Silhouette widths use pxPerMm because these diameters are in millimetres.
                shapePath.moveTo(marginX + (columnWidth + pxPerMm * bspDiameters[i]) / 2f + col * columnWidth, bspStartY + mmSpaceBsp);
                shapePath.lineTo(marginX + (columnWidth + pxPerMm * bspDiameters[i]) / 2f + col * columnWidth, bspStartY + mmSpaceBsp + pxPerMm * bspDiameters[i] * 0.2f);
                shapePath.lineTo(marginX + (columnWidth - pxPerMm * bspDiameters[i]) / 2f + col * columnWidth, bspStartY + mmSpaceBsp + pxPerMm * bspDiameters[i] * 0.2f);
                shapePath.lineTo(marginX + (columnWidth - pxPerMm * bspDiameters[i]) / 2f + col * columnWidth, bspStartY + mmSpaceBsp + pxPerMm * bspDiameters[i] * 0.08f);
                shapePath.lineTo(marginX + (columnWidth + pxPerMm * bspDiameters[i]) / 2f + col * columnWidth, bspStartY + mmSpaceBsp);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dimColor);
                canvas.drawPath(shapePath, paint);

                paint.setColor(foregroundColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(shapePath, paint);

                // draw bsp(British Standard Pipe) labels
                paint.setTextSize(3f * pxPerMm * scale);
                canvas.drawText(bspLabels[i],
                        marginX + (columnWidth - paint.measureText(bspLabels[i])) / 2f + col * columnWidth,
                        bspStartY + mmSpaceBsp + pxPerMm * bspDiameters[i] * 0.23f + paint.measureText("M") * scale, paint);
                paint.setTextSize(2.5f * pxPerMm * scale);

                // dashed centre mark below the thread
                dashPaint.setStrokeWidth(2);
                dashPaint.setPathEffect(new DashPathEffect(new float[]{10, 2, 2, 2}, 0));
                canvas.drawLine(marginX + columnWidth / 2f + col * columnWidth,
                        bspStartY + mmSpaceBsp,
                        marginX + columnWidth / 2f + col * columnWidth,
                        bspStartY + mmSpaceBsp + pxPerMm * bspDiameters[i] * 0.23f, dashPaint);
                dashPaint.setStrokeWidth(0);

            }

            paint.setTextSize(6 * pxPerMm * scale);
            paint.setColor(0xFFBB0000);	// dark red for NPT, BSPT
            canvas.drawText("BSPT", (canvasWidth - paint.measureText("BSPT")) / 2, (canvasWidth <= 480 ? 8 : (SmartRuler.isSensor30) ? 14 : 10) * pxPerMm * scale + paint.measureText("M"), paint);
            paint.setTextSize(2.5f * pxPerMm * scale);
            paint.setColor(foregroundColor);
        } else if (SmartRuler.threadType == 4) {
            // Two columns of five screw sizes drawn as side views.
            for (int i = 0; i < threadLabels.length; i++) {
                final int col = i / 5;
                final int row = i % 5;

                // Bar width: 0.65 inch up to 480 px wide, 1.4 inches with isSensor30, else 0.9
                // inch.
                final float mTeethWidth = (canvasWidth <= 480 ? 0.65f * pxPerInch :
                        (SmartRuler.isSensor30) ? pxPerInch * 1.4f : 0.9f * pxPerInch);
                final float threadStartX = (columnWidth / 2);
                final float threadStartY = marginY + (row + 1) * rowSpacingTpi - 3.5f * pxPerMm;

                // draw thread shape
                shapePath.reset();
                // Shank rectangle first, as tall as the screw's diameter at true scale and centred
                // on the row line.
                shapePath.moveTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth, threadStartY - pxPerInch * threadDepths[i] / 2);
                shapePath.lineTo(marginX + threadStartX + mTeethWidth / 2 + col * columnWidth, threadStartY - pxPerInch * threadDepths[i] / 2);
                shapePath.lineTo(marginX + threadStartX + mTeethWidth / 2 + col * columnWidth, threadStartY + pxPerInch * threadDepths[i] / 2);
                shapePath.lineTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth, threadStartY + pxPerInch * threadDepths[i] / 2);
                // Then a head block on the left, taller by entry 2's diameter and as wide as entry
                // 2 in the first column or entry 5 in the second.
                shapePath.lineTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth, threadStartY + pxPerInch * threadDepths[i] / 2 + pxPerInch * threadDepths[2] / 2);
                shapePath.lineTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth - pxPerInch * threadDepths[col * 3 + 2], threadStartY + pxPerInch * threadDepths[i] / 2 + pxPerInch * threadDepths[2] / 2);
                shapePath.lineTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth - pxPerInch * threadDepths[col * 3 + 2], threadStartY - pxPerInch * threadDepths[i] / 2 - pxPerInch * threadDepths[2] / 2);
                shapePath.lineTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth, threadStartY - pxPerInch * threadDepths[i] / 2 - pxPerInch * threadDepths[2] / 2);
                shapePath.lineTo(marginX + threadStartX - mTeethWidth / 2 + col * columnWidth, threadStartY - pxPerInch * threadDepths[i] / 2);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(dimColor);
                canvas.drawPath(shapePath, paint);

                paint.setColor(foregroundColor);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(shapePath, paint);

                // draw thread labels
                canvas.drawText(threadLabels[i], marginX + (columnWidth - paint.measureText(threadLabels[i])) / 2 + col * columnWidth,
                        threadStartY + paint.measureText("#") / 2, paint);
            }
        } else {     // Metric
            // Labelled grid of metric pitches, or compact vertical strips.
            if (showPreciseTicks) {
                for (int i = 0; i < mmSizes.length; i++) {
                    final int col = i / 4;	// 4 sizes per column
                    final int row = i % 4;

                    // Two columns of four: i = 5 is column 1, row 1. Half pitch: 1.5 mm at 8 px
                    // per mm gives 6 px.
                    final float mmSpace = pxPerMm * mmSizes[i] / 2;
                    // About an inch of teeth, 1.4 inches with isSensor30: 1.5 mm pitch gives
                    // 16.93, so 17 teeth, 25.5 mm.
                    final int teeth = SmartRuler.isSensor30 ? Math.round(25.4f / mmSizes[i] * 1.4f) : Math.round(25.4f / mmSizes[i]);
                    // Same start rule as the tpi grid, so strips sit roughly centred.
                    final float startX = columnWidth < pxPerInch ? ((columnWidth / 2) - (pxPerInch / 3)) : (SmartRuler.isSensor30 ? ((columnWidth / 2) - (pxPerInch * 0.65f)) : (columnWidth / 2) - (pxPerInch / 2));
                    final float startY = marginY + (row + 1) * rowSpacingMm - (columnWidth < pxPerInch ? 3.5f * pxPerMm : 4.5f * pxPerMm);

                    // draw text of mm
                    canvas.drawText("" + (i == 2 || i == 4 ? RulerDeviceUtils.twoDecimalFormat.format(mmSizes[i]) : RulerDeviceUtils.oneDecimalFormat.format(mmSizes[i])) + " mm",
                            marginX + ((columnWidth - paint.measureText("" + mmSizes[i] + " mm")) / 2) + col * columnWidth, startY + 2.5f * pxPerMm * scale, paint);

                    // draw ticks
                    tickPath.reset();
                    tickPath.moveTo(marginX + startX + col * columnWidth, startY);
                    for (int j = 0; j < teeth; j++) {
                        tickPath.lineTo(marginX + startX + (j * 2 + 1) * mmSpace + col * columnWidth, startY - 1.73f * mmSpace);
                        tickPath.lineTo(marginX + startX + (j * 2 + 2) * mmSpace + col * columnWidth, startY);
                    }
                    canvas.drawPath(tickPath, paint);
                }
            } else {
                // Compact form: strips rising from the bottom edge, starting at two spacing steps
                // from the left.
                for (int i = 0; i < mmSizes.length; i++) {
                    final float mmSpace = pxPerMm * mmSizes[i] / 2;
                    final float imSpace = 25.4f / mmSizes[i];
                    // About an inch of teeth, or 1.3 inches on devices wider than 83 mm;
                    // truncation drops any part tooth.
                    final int iTeeth = (int) (imSpace * (SmartRuler.deviceWidth > 83 ? 1.3f : 1f));

                    tickPath.reset();
                    // Strips here start at the line and point left, with no 0.8 shift as in the
                    // tpi strips.
                    tickPath.moveTo(mmTickSpacing * (i + 2), canvasHeight);
                    for (int j = 0; j < iTeeth; j++) {
                        tickPath.lineTo(mmTickSpacing * (i + 2) - 1.73f * mmSpace, canvasHeight - (j * 2 + 1f) * mmSpace);
                        tickPath.lineTo(mmTickSpacing * (i + 2), canvasHeight - (j * 2 + 2f) * mmSpace);
                    }
                    canvas.drawPath(tickPath, paint);
                }

                // draw numbers for mm
                canvas.save();
                canvas.rotate(-90, mmTickSpacing * 2, canvasHeight - (SmartRuler.deviceWidth > 83 ? 1.3f : 1f) * (pxPerInch) - pxPerMm);
                for (int i = 0; i < mmSizes.length; i++) {
                    // Entries 2 and 4, 1.75 and 1.25, are printed with two decimals, the rest with
                    // one.
                    canvas.drawText("" + (i == 2 || i == 4 ? RulerDeviceUtils.twoDecimalFormat.format(mmSizes[i]) : RulerDeviceUtils.oneDecimalFormat.format(mmSizes[i])) + " mm", mmTickSpacing * 2, canvasHeight - (SmartRuler.deviceWidth > 83 ? 1.3f : 1f) * (pxPerInch) + mmTickSpacing * i, paint);
                }
                canvas.restore();
            }
        }
        // Leaves the paint in fill style for the ruler drawn next in mode 5.
        paint.setStyle(Paint.Style.FILL);
    }

    // draw guide display
    @SuppressWarnings("SuspiciousNameCombination")
    private void drawGuides(Canvas canvas) {
        // Red guides drawn in each mode except 4: in ruler modes lines at the pointer and
        // selection with a shaded box and double arrows; in dial modes lines from the dial centre
        // through the touch points to the screen edge, plus the roll plumb line in modes 2 and 3.
        float x = 0;
        float y = 0;

        paint.setColor(Color.RED);
        // Stroke grows with canvas width: 1 px up to 480, 1.5 up to 1280, 2.5 above.
        paint.setStrokeWidth(canvasWidth > 1280 ? 2.5f : canvasWidth > 480 ? 1.5f : 1);

        // Ruler modes: a vertical line at the pointer in both; horizontal lines only in mode 0
        // with isVhSide.
        if (mode == 0 || mode == 5) {
            canvas.drawLine(touchX, 0, touchX, canvasHeight, paint);

            // A start x of 0 means no selection, so only the pointer lines are drawn.
            if (selectStartX == 0) {
                if (mode == 0 && SmartRuler.isVhSide) {
                    canvas.drawLine(0, touchY, canvasWidth, touchY, paint);
                }
            } else {
                canvas.drawLine(selectStartX, 0, selectStartX, canvasHeight, paint);
                if (mode == 0 && SmartRuler.isVhSide) {
                    canvas.drawLine(0, touchY, canvasWidth, touchY, paint);
                    canvas.drawLine(0, selectStartY, canvasWidth, selectStartY, paint);
                }

                // Fill colour for the selection box and arrows.
                paint.setColor(resources.getColor(R.color.redlight_color));
                paint.setStyle(Paint.Style.FILL);

                if (mode == 0) {
                    if (SmartRuler.isVhSide) {
                        // Box from the top-left corner to the selection start.
                        canvas.drawRect(0, 0, selectStartX, selectStartY, paint);

                        // Double arrow down the left edge from the start y to the pointer y, with
                        // heads 1.5 mm deep.
                        mainPath.reset();
                        mainPath.moveTo(2.5f * pxPerMm, selectStartY);
                        mainPath.lineTo(1f * pxPerMm, selectStartY + 1.5f * pxPerMm);
                        mainPath.lineTo(1.8f * pxPerMm, selectStartY + 1.5f * pxPerMm);
                        mainPath.lineTo(1.8f * pxPerMm, touchY - 1.5f * pxPerMm);
                        mainPath.lineTo(1f * pxPerMm, touchY - 1.5f * pxPerMm);
                        mainPath.lineTo(2.5f * pxPerMm, touchY);
                        mainPath.lineTo(4.0f * pxPerMm, touchY - 1.5f * pxPerMm);
                        mainPath.lineTo(3.2f * pxPerMm, touchY - 1.5f * pxPerMm);
                        mainPath.lineTo(3.2f * pxPerMm, selectStartY + 1.5f *pxPerMm);
                        mainPath.lineTo(4.0f * pxPerMm, selectStartY + 1.5f * pxPerMm);
                        mainPath.lineTo(2.5f * pxPerMm, selectStartY);

                        canvas.drawPath(mainPath, paint);
                    }

                    // Double arrow along the top edge from the start x to the pointer x.
                    mainPath.reset();
                    mainPath.moveTo(selectStartX, 2.5f * pxPerMm);
                    mainPath.lineTo(selectStartX + 1.5f * pxPerMm, 1f * pxPerMm);
                    mainPath.lineTo(selectStartX + 1.5f * pxPerMm, 1.8f * pxPerMm);
                    mainPath.lineTo(touchX - 1.5f * pxPerMm, 1.8f * pxPerMm);
                    mainPath.lineTo(touchX - 1.5f * pxPerMm, 1f * pxPerMm);
                    mainPath.lineTo(touchX, 2.5f * pxPerMm);
                    mainPath.lineTo(touchX - 1.5f * pxPerMm, 4.0f * pxPerMm);
                    mainPath.lineTo(touchX - 1.5f * pxPerMm, 3.2f * pxPerMm);
                    mainPath.lineTo(selectStartX + 1.5f * pxPerMm, 3.2f * pxPerMm);
                    mainPath.lineTo(selectStartX + 1.5f * pxPerMm, 4.0f * pxPerMm);
                    mainPath.lineTo(selectStartX, 2.5f * pxPerMm);
                }
                canvas.drawPath(mainPath, paint);
            }
        } else {
            // The line from the dial centre through the touch point is extended to where it leaves
            // the screen; the formulas assume centerX is half the canvas width, as the dial layout
            // sets.
            if (mode == 1 || (mode == 3 && needleTapped)) {
                // tg05 is the slope from the centre to a bottom corner; flatter slopes meet a side
                // edge, steeper ones the bottom. With width 800, height 400 and centre y 0, tg05
                // is 1, and a touch at (100, 50) has slope 50/300 and meets the left edge at y
                // 66.7.
                float tg05 = 2*(canvasHeight - centerY) / canvasWidth;
                float tg = (touchY - centerY) / (centerX - touchX);	// for calculate end position of compass line

                // Non-negative slopes up to tg05 come from points left of centre and meet the left
                // edge; negative ones down to -tg05 meet the right.
                if (tg >= 0 && tg <= tg05) {		// left
                    x = 0;
                    y = (canvasWidth * touchY - 2*touchX * centerY) / (canvasWidth - 2*touchX);
                } else if (tg < 0 && tg >= -tg05) {	// right
                    x = canvasWidth;
                    y = (canvasWidth * touchY + 2*centerY * (touchX - canvasWidth)) / ((2*touchX) - canvasWidth);
                } else if (tg > tg05) {			// bottom
                    // Steeper slopes either way meet the bottom edge; one formula covers both
                    // signs.
                    x = (canvasWidth * touchY - canvasWidth * canvasHeight + (2*touchX) * (canvasHeight - centerY)) / (2* (touchY - centerY));
                    y = canvasHeight;
                } else if (tg < -tg05) {		// bottom
                    x = (canvasWidth * touchY - canvasWidth * canvasHeight + (2*touchX) * (canvasHeight - centerY)) / (2* (touchY - centerY));
                    y = canvasHeight;
                }

                // draw plumb line
                canvas.drawLine(centerX, centerY, x, y, paint);

                // With the bar open the line is also drawn to the end point mirrored through the
                // centre, continuing it up past the centre.
                if (SmartRuler.isBarOpened) {
                    canvas.drawLine(centerX, centerY, canvasWidth - x, (centerY - y) * (canvasWidth - (2 * x)) / (centerX - x) + y, paint);
                }
            }

            // line to the second touch point
            if ((mode == 1 || (mode == 3 && needleTapped))
                    && selectStartX > 0 && selectStartY > 0) {

                // Same edge search for the second finger's point.
                float tg05 = 2*(canvasHeight - centerY) / canvasWidth;
                float tg = (selectStartY - centerY) / (centerX - selectStartX);	// for calculate end position of compass line

                if (tg >= 0 && tg <= tg05) {		// left
                    x = 0;
                    y = (canvasWidth * selectStartY - 2*selectStartX * centerY) / (canvasWidth - 2*selectStartX);
                } else if (tg < 0 && tg >= -tg05) {	// right
                    x = canvasWidth;
                    y = (canvasWidth * selectStartY + 2*centerY * (selectStartX - canvasWidth)) / ((2*selectStartX) - canvasWidth);
                } else if (tg > tg05) {			// bottom
                    x = (canvasWidth * selectStartY - canvasWidth * canvasHeight + (2*selectStartX) * (canvasHeight - centerY)) / (2* (selectStartY - centerY));
                    y = canvasHeight;
                } else if (tg < -tg05) {		// bottom
                    x = (canvasWidth * selectStartY - canvasWidth * canvasHeight + (2*selectStartX) * (canvasHeight - centerY)) / (2* (selectStartY - centerY));
                    y = canvasHeight;
                }

                canvas.drawLine(centerX, centerY, x, y, paint);
            }

        }

        // Plumb line: the canvas turns by the negated roll about the centre, a dark line is drawn
        // with a lighter one on top, and the plumb image at its lower end.
        if (mode == 2 || mode == 3) {
            canvas.save();
            canvas.rotate(-roll, centerX, centerY);
            paint.setStrokeWidth(canvasWidth > 1280 ? 3 : 2);
            paint.setColor(Color.DKGRAY);
            // A NullPointerException here is printed and the frame continues, with the canvas
            // still restored below.
            try {
                canvas.drawLine(centerX, centerY, centerX, centerX - plumbIcon.getHeight() + 1.5f * pxPerMm + centerY, paint);

                paint.setStrokeWidth(canvasWidth > 1280 ? 1.5f : 1);
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(centerX, centerY, centerX, centerX - plumbIcon.getHeight() + 1.5f * pxPerMm + centerY, paint);
                canvas.drawBitmap(plumbIcon, (canvasWidth - plumbIcon.getWidth()) / 2, canvasWidth / 2 - plumbIcon.getHeight() + pxPerMm + centerY, paint);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            canvas.restore();
        }

        // Hairline stroke again for the next frame's drawing.
        paint.setStrokeWidth(0);
    }

    // caliper jaws and shaded bar over the selected range
    private void drawSelection(Canvas canvas) {
        // Caliper jaws and a shaded bar from the selection start to the right edge; the bar height
        // follows the jaw image's proportions, 91 per 129 of its width, so a 258 px wide image
        // gives 182 px.
        int barHeight = caliperIcon1.getWidth() * 91 / 129;
        paint.setColor(0x55000000);
        canvas.drawRect(selectStartX, topOffset, canvasWidth, topOffset + barHeight, paint);
        // One-pixel lines under the bar, one per entry in shadeColors.
        for (int i = 0; i < shadeColors.length; i++) {
            paint.setColor(shadeColors[i]);
            canvas.drawLine(selectStartX, barHeight + i + 1 + topOffset, canvasWidth, barHeight + i + 1 + topOffset, paint);
        }
        paint.setColor(foregroundColor);
        // The first jaw is shifted so 123/129 of its width lies left of selectStartX; the second
        // jaw starts at touchX.
        canvas.drawBitmap(caliperIcon1, selectStartX - caliperIcon1.getWidth() * 123 / 129, topOffset, null);
        canvas.drawBitmap(caliperIcon2, touchX, topOffset, null);
    }


    // between 15 and 50 degrees the current state is kept
    private void updatePitchSide() {
        // Hysteresis on d = |pitch + 90|: under 15 the pitch label goes on the side, over 50 it
        // comes back, and from 15 to 50 the flag stays as it was; pitch -80 gives 10 and sets it,
        // -60 gives 30 and keeps it, -20 gives 70 and clears it.
        if (!(Math.abs(-pitch - 90f) >= angleLimitLow) || !(Math.abs(-pitch - 90f) <= 50f)) {
            pitchLabelOnSide = Math.abs(-pitch - 90f) < angleLimitLow;
        }
    }

    /**
     * Hysteresis for rollLabelOnSide: roll above 75 degrees sets it, below 40 clears it, and 40 to
     * 75 keeps the previous state; onDraw calls this only when the pitch label is not on its side
     * and two-axis mode is on.
     */
    private void updateRollSide() {

        if (roll <= angleLimitHigh && roll >= 40f) {
            //keep current state

        } else if (roll > angleLimitHigh) {
            rollLabelOnSide = true;

        } else {
            rollLabelOnSide = false;
        }
    }

    // choose display units from the length scale
    private void updateUnits() {
        // Picks metric and imperial units from the length scale: up to 10 stays mm and inch, under
        // 100 is cm and ft, under 10000 m and yd, else km and mile. At a scale of 1000, 20 mm on
        // screen shows 20.0 m and about 21.9 yd.
        if (SmartRuler.lengthScale <= 10f) {
            unitSuffix = " mm";
            unitScale = SmartRuler.lengthScale;
            imperialSuffix = " inch";
            imperialScale = SmartRuler.lengthScale;
        } else if (SmartRuler.lengthScale < 100f) {
            // Centimetres divide screen mm by 10 and feet divide screen inches by 12, each after
            // applying the scale.
            unitSuffix = " cm";
            unitScale = SmartRuler.lengthScale * 0.1f;
            imperialSuffix = " ft";
            imperialScale = SmartRuler.lengthScale / 12f;
        } else if (SmartRuler.lengthScale < 10000f) {
            unitSuffix = " m";
            unitScale = SmartRuler.lengthScale * 0.001f;
            imperialSuffix = " yd";
            imperialScale = SmartRuler.lengthScale / 36f;
        } else {
            // Km uses a millionth per mm and miles 63360 inches each.
            unitSuffix = " km";
            unitScale = SmartRuler.lengthScale * 1e-06f;
            imperialSuffix = " mile";
            imperialScale = SmartRuler.lengthScale / 63360f;
        }
    }

    /**
     * D-pad keys move the pointer one pixel while it stays more than a pixel inside the canvas,
     * then redraw; returning false lets the event continue on to onKeyDown and the default
     * handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (touchX < canvasWidth - 1) touchX += 1f;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (touchX > 1) touchX -= 1f;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (touchY > 1) touchY -= 1f;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (touchY < canvasHeight - 1) touchY += 1f;
                break;
            default:
                break;
        }

        postInvalidate();
        return false;
    }

    /**
     * In mode 3 volume keys step the zoom: up first reveals the arrows when at index 0 and then
     * zooms in, down zooms out or, at index 0, toggles the arrows. Modes 2 and 4 consume volume
     * keys; everything else goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {

        if (mode == 3) {
            switch (keycode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (zoomIndex == 0 && !showArrows) {
                        showArrows = true;
                    }
                    setZoomIndexChecked(zoomIndex + 1);
                    return true;

                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (zoomIndex > 0) {
                        setZoomIndexChecked(zoomIndex - 1);
                    } else {
                        showArrows = !showArrows;
                    }
                    return true;

                default:
                    break;
            }

        } else if (mode == 2 || mode == 4) {
            if (keycode == KeyEvent.KEYCODE_VOLUME_UP ||
                    keycode == KeyEvent.KEYCODE_VOLUME_DOWN) 	return true;
        }
        return super.onKeyDown(keycode, event);
    }

    /**
     * Sets the shared zoom index directly and hides the arrows, without the range check or
     * Preview.setZoomLevel call of setZoomIndexChecked.
     */
    protected static void setZoomIndex(int index) {
        zoomIndex = index;
        showArrows = false;
    }

    /**
     * Ignores indices outside 0 to RulerDeviceUtils.maxZoomIndex, so repeated presses stop at the
     * ends; otherwise stores the index and passes it to Preview.setZoomLevel on API level 8 or
     * later.
     */
    private void setZoomIndexChecked(int index) {
        if (index <= RulerDeviceUtils.maxZoomIndex && index >= 0) {
            zoomIndex = index;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                Preview.setZoomLevel(zoomIndex);
            }
        }
    }

    // formats an angle in the selected tilt unit
    private String formatAngle(float angle) {
        // Formats an angle per SmartRuler.tiltUnit: degrees with one decimal, whole percent slope,
        // or radians with two decimals.
        String retval = "";

        if (SmartRuler.tiltUnit == 0) {
            retval = RulerDeviceUtils.oneDecimalFormat.format((angle)) + "\u02da";
        } else if (SmartRuler.tiltUnit == 1) {
            // 10 degrees gives tan 0.1763, 176 after rounding, then 17 percent; beyond plus or
            // minus 1000 percent an infinity sign is shown, compared with 5000 for the dial text.
            int percent = (int) (Math.round(Math.tan(Math.toRadians(angle)) * 1000) / 10);

            if (percent >= -1000 && percent <= 1000) {
                retval = percent + " %";
            } else {
                retval = "\u221e";
            }
        } else {
            retval = RulerDeviceUtils.twoDecimalFormat.format(Math.toRadians(angle)) + " rad";
        }
        return retval;
    }

    /**
     * Picks the centred or off-centre bubble image: type 0 checks both angles, type 1 roll and
     * type 2 pitch, where centred means strictly within 1 degree of zero; any other type returns
     * null.
     */
    private Bitmap getBallBitmap(int type) {
        Bitmap retval = null;

        switch (type) {
            case 0:
                if (roll < 1 && roll > -1 && pitch < 1 && pitch > -1) retval = ballBitmaps[0];
                else retval = ballBitmaps[1];
                break;
            case 1:
                if (roll < 1 && roll > -1) retval = ballBitmaps[2];
                else retval = ballBitmaps[3];
                break;
            case 2:
                if (pitch < 1 && pitch > -1) retval = ballBitmaps[2];
                else retval = ballBitmaps[3];
                break;
        }
        return retval;
    }

    /**
     * Long press actions per mode: roll zero in mode 2 or mode 3 with the zero button pressed,
     * needle colour swap in mode 3 otherwise, and axis zeroing in mode 4. Returns true in each
     * case, consuming the press.
     */
    @Override
    public boolean onLongClick(View v) {

        if (mode == 2 || (mode == 3 && zeroButtonDown)) {
            if (pitch > 60) {
                // Roll zero is accepted only with pitch above 60 degrees and adds the current
                // reading to the stored offset, so stored 1.5 and a reading of 0.8 give 2.3.
                SmartRuler.setRollZero(roll + SmartRuler.rollZero);
                RulerDeviceUtils.showToast(context, context.getString(R.string.ok_roll_zero) + " ("
                        + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.rollZero) + "\u02da)", Toast.LENGTH_SHORT);

            } else {
                RulerDeviceUtils.showToast(context, context.getString(R.string.noerect_msg) + " (Pitch=" + RulerDeviceUtils.oneDecimalFormat.format(pitch) + "\u02da)", Toast.LENGTH_SHORT);
            }
        } else if (mode == 3 && !zeroButtonDown) {
            // Swaps the needle and partner colours in pairs, so they stay contrasting.
            if (needleColor == Color.WHITE) {
                needleColor = Color.BLACK;
                needleColorAlt = Color.WHITE;
            } else {	// if BLACK
                needleColor = Color.WHITE;
                needleColorAlt = Color.BLACK;
            }
        } else if (mode == 4) {
            // On a side only that axis is zeroed; with isSensor30 the Y axis updates the pitch
            // offset with the negated roll and the X axis updates the roll offset.
            if (pitchLabelOnSide) {
                // isSensor30 swaps which stored offset each displayed axis feeds.
                if (SmartRuler.isSensor30) {
                    SmartRuler.setPitch0(-this.roll + SmartRuler.pitch0);
                    RulerDeviceUtils.showToast(context, context.getString(R.string.ok_roll_zero) + " (Y="
                            + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.pitch0) + "\u02da)", Toast.LENGTH_SHORT);
                } else {
                    SmartRuler.setRoll0(this.roll + SmartRuler.roll0);
                    RulerDeviceUtils.showToast(context, context.getString(R.string.ok_roll_zero) + " (Y="
                            + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.roll0) + "\u02da)", Toast.LENGTH_SHORT);
                }
            } else if (rollLabelOnSide) {
                if (SmartRuler.isSensor30) {
                    SmartRuler.setRoll0(this.pitch + SmartRuler.roll0);
                    RulerDeviceUtils.showToast(context, context.getString(R.string.ok_roll_zero) + " (X="
                            + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.roll0) + "\u02da)", Toast.LENGTH_SHORT);
                } else {
                    SmartRuler.setPitch0(this.pitch + SmartRuler.pitch0);
                    RulerDeviceUtils.showToast(context, context.getString(R.string.ok_roll_zero) + " (X="
                            + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.pitch0) + "\u02da)", Toast.LENGTH_SHORT);
                }
            } else {
                // Both axes are zeroed only while each reading is within 60 degrees of zero;
                // otherwise only a message appears.
                if (this.roll < 60 && this.roll > -60 && this.pitch < 60 && this.pitch > -60) {
                    if (SmartRuler.isSensor30) {
                        SmartRuler.setRoll0(this.pitch + SmartRuler.roll0);
                        SmartRuler.setPitch0(-this.roll + SmartRuler.pitch0);
                    } else {
                        SmartRuler.setRoll0(this.roll + SmartRuler.roll0);
                        SmartRuler.setPitch0(this.pitch + SmartRuler.pitch0);
                    }
                    // The shown angles take the new offsets at once, before the next sensor update
                    // arrives.
                    roll = SmartRuler.roll0;
                    pitch = SmartRuler.pitch0;
                    postInvalidate();
                    RulerDeviceUtils.showToast(context, context.getString(R.string.ok_roll_zero) + " (X="
                            + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.pitch0) + "\u02da, Y="
                            + RulerDeviceUtils.oneDecimalFormat.format(SmartRuler.roll0) + "\u02da)", Toast.LENGTH_SHORT);
                } else {
                    RulerDeviceUtils.showToast(context, context.getString(R.string.nolie_msg), Toast.LENGTH_SHORT);
                }
            }
        }
        // Consumes the long click in every branch, including those that did nothing.
        return true;
    }

    /**
     * Routes each touch through an ordered chain of hit areas, where the first match handles it:
     * action icon, open bar, lock icon, locked ruler, paging arrows, long-ruler strip, thread
     * buttons, two-finger gestures, double tap, zero and black/white buttons, zoom arrows, then
     * plain pointer moves. Returning false lets the view's own handling see the event, which long
     * clicks depend on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Stays false unless a branch consumes the event.
        boolean retval = false;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // A lifted or cancelled finger ends holding wherever it lifts.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            holding = false;

        // The action icon is drawn in this top-right square while the bar is hidden. Touching it
        // shows the bar and forces a new layout, because topOffset depends on isBarOpened.
        if (!SmartRuler.isBarOpened && x >= canvasWidth - actionBarHeight && y <= actionBarHeight) {
            // Only the down opens the bar; other actions in that square are consumed without
            // effect.
            if (action == MotionEvent.ACTION_DOWN) {
                SmartRuler.isBarOpened = true;
                ((SherlockActivity) context).getSupportActionBar().show();
                invalidateLayout();
            }
            retval = true;

        } else if (SmartRuler.isBarOpened && y <= actionBarHeight) {
            // Touches within the open bar's height are consumed so they do not move the pointer.
            retval = true;

        } else if ((mode == 0 || mode == 5)
                && x >= canvasWidth - unlockIcon.getWidth()
                && y > canvasHeight - unlockIcon.getHeight()) {
            // The lock toggles on the down, with a short vibration.
            if (action == MotionEvent.ACTION_DOWN) {
                lockedFlag = !lockedFlag;
                postInvalidate();
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
            }

            retval = true;
        } else if ((mode == 0 || mode == 5) && lockedFlag) {
            // While locked, ruler touches are swallowed.
            retval = true;

        } else {
            // for ruler view
            if (mode == 0
                    || mode == 5
                    || (mode == 3 && needleTapped)
                    || (mode == 1)) {
                // Redraw for modes whose drawing follows the pointer.
                postInvalidate();
            }

            // The paging arrows occupy a band from the bar's height to half an icon below the 5 mm
            // line.
            if (mode == 0 && SmartRuler.lengthLong == 0
                    && arrowLeftIcon != null && y >= actionBarHeight && y <= actionBarHeight + pxPerMm * 5f + arrowLeftIcon.getHeight() / 2) {
                if (arrowLeftIcon != null && x >= canvasWidth - arrowLeftIcon.getWidth()) {
                    // A down on the right edge advances a page up to 8, clearing the selection
                    // since its position was on the old page.
                    if (scrollStep < 8 && action == MotionEvent.ACTION_DOWN) {
                        scrollStep++;
                        selectStartX = 0;
                        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                    }
                    return true;
                } else if (arrowRightIcon != null && x <= arrowRightIcon.getWidth()) {
                    if (scrollStep > 0 && action == MotionEvent.ACTION_DOWN) {
                        scrollStep--;
                        selectStartX = 0;
                        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                    }
                    return true;
                }
            }

            // A down on the refresh icon returns the long ruler to its start.
            if (mode == 0 && SmartRuler.lengthLong == 1
                    && action == MotionEvent.ACTION_DOWN && x < refreshIcon.getWidth()
                    && scrollOffset > 0
                    && y > topOffset + (actionBarHeight * 2.4f) - arrowLeftIcon.getHeight() / 2
                    && y < topOffset + (actionBarHeight * 2.4f) + arrowLeftIcon.getHeight() / 2) {
                ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);
                scrollOffset = 0;

                return true;
            } else if (mode == 0 && y < topOffset + (actionBarHeight * 2.4f)
                    && SmartRuler.lengthLong == 1 && action == MotionEvent.ACTION_DOWN) {

                // A down in the strip starts a drag; moves scroll by the finger's leftward travel,
                // so moving from x 300 to 250 adds 50 px, and lifting ends it.
                dragging = true;
                dragLastX = x;
                return true;
            } else if (SmartRuler.lengthLong == 1 && dragging) {

                // The drag ends only on a lift; other actions keep it going.
                if (action == MotionEvent.ACTION_UP) {
                    dragging = false;
                } else if (action == MotionEvent.ACTION_MOVE) {
                    // Moving right reduces the offset.
                    scrollOffset += (dragLastX - x);
                    // Clamped so the ruler cannot scroll before its start.
                    if (scrollOffset < 0) scrollOffset = 0;
                    dragLastX = x;
                }

                return true;
            }

            // The mode button toggles between the labelled grid and the compact strips.
            if (mode == 5 && (SmartRuler.threadType == 1
                    || SmartRuler.threadType == 0)) {
                if (x > canvasWidth - modeButton.getWidth() - pxPerMm
                        && y > actionBarHeight + pxPerMm * 5f - modeButton.getHeight() / 2
                        && y < actionBarHeight + pxPerMm * 5f + modeButton.getHeight() / 2) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // Flipped on the down only, so one tap toggles once.
                        showPreciseTicks = !showPreciseTicks;
                    }
                    return true;
                }
            }

            if (mode == 5) {
                // The thread type button opens a list dialog whose choice goes to
                // ThreadTypeClickListener.
                if (x < pxPerMm * 2 * scale + threadButton.getWidth() + pxPerMm && y > (canvasHeight - threadButton.getHeight()) / 2 - pxPerMm &&
                        y < (canvasHeight + threadButton.getHeight()) / 2 + pxPerMm) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // On API levels above 10 the light theme is set while the dialog is built,
                        // then put back.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            ((SherlockActivity) context).setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
                        }
                        // pop up dialog for select threads
                        new AlertDialog.Builder(context)
                                .setItems(R.array.entries_threadtype, new ThreadTypeClickListener(this))
                                .show();

                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                            ((SherlockActivity) context).setTheme(R.style.Theme_Sherlock);
                        }
                    }
                    return true;
                }
            }

            // Two or more fingers set or save a selection; one finger goes through tap handling.
            int pc = event.getPointerCount();
            if (pc > 1) {

                float x1 = event.getX(0);
                float y1 = event.getY(0);

                float x2 = event.getX(1);
                float y2 = event.getY(1);

                if (mode == 0 || mode == 5) {

                    // A bare ACTION_POINTER_UP carries index 0, so the first finger lifted and the
                    // second becomes the pointer; any other index means the second finger lifted.
                    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) { // 2 finger up

                        if (action == MotionEvent.ACTION_POINTER_UP) {  // finger #0 lifted
                            touchX = x2;
                            touchY = y2;
                        } else {  // finger #1 lifted
                            touchX = x1;
                            touchY = y1;
                        }
                        // The spanned box is saved for a double tap, the live selection is cleared
                        // and the release time stamped.
                        selMinX = Math.min(x1, x2);
                        selMinY = Math.min(y1, y2);
                        selMaxX = Math.max(x1, x2);
                        selMaxY = Math.max(y1, y2);

                        selectStartX = selectStartY = 0;

                        // Stamps the release time that a quick single-finger lift is compared
                        // with.
                        lastTapTime = System.currentTimeMillis();
                        return true;

                    } else if (Math.abs(x1 - x2) > 4 * pxPerMm || Math.abs(y1 - y2) > 4 * pxPerMm) {

                        // Fingers more than 4 mm apart on either axis select the box they span,
                        // from its top-left to its bottom-right corner.
                        selectStartX = Math.min(x1, x2);
                        selectStartY = Math.min(y1, y2);
                        touchX = Math.max(x1, x2);
                        touchY = Math.max(y1, y2);
                        return true;
                    }
                } else if (mode == 1 || mode == 3) {

                    // Dial modes: the same lift handling, but nothing is saved for a double tap.
                    if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {  // 2 finger up

                        if (action == MotionEvent.ACTION_POINTER_UP) {  // finger #0 lifted
                            touchX = x2;
                            touchY = y2;
                        } else {  // finger #1 lifted
                            touchX = x1;
                            touchY = y1;
                        }
                        selectStartY = 0;
                        selectStartX = 0;
                        return true;

                    } else if (Math.abs(x1 - x2) > 4 * pxPerMm || Math.abs(y1 - y2) > 4 * pxPerMm) {
                        // Math.min(), Math.max() for selection easily
                        selectStartX = Math.min(x1, x2);
                        // Here the start is the leftmost finger and keeps its own y, so both
                        // points are real finger positions rather than box corners.
                        touchX = Math.max(x1, x2);
                        selectStartY = ((selectStartX == x1) ? y1 : y2);
                        touchY = ((selectStartX != x1) ? y1 : y2);
                        return true;

                    } else {
                        // Fingers closer than 4 mm clear the selection.
                        selectStartY = 0;
                        selectStartX = 0;
                    }
                }
            } else {
                // Support for double tapping
                if (action == MotionEvent.ACTION_UP) {

                    // A lift within 40 ms of a two-finger release counts as a double tap.
                    if (lastTapTime > 0 && System.currentTimeMillis() - lastTapTime < 40) {
                        doubleTap = true;
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {

                    // A new touch down clears the selection and the tap state.
                    selectStartX = selectStartY = 0;
                    lastTapTime = 0;
                    doubleTap = false;
                }
            }

            // Restores the saved two-finger box as the selection.
            if (doubleTap) {    // restore saved selection
                selectStartX = selMinX;
                selectStartY = selMinY;
                touchX = selMaxX;
                touchY = selMaxY;
                postInvalidate();
                retval = true;

            } else if ((mode == 2 || mode == 4 || mode == 3)
                    && SmartRuler.isCalibrateText
                    && x > (canvasWidth - 2 * pxPerMm - zeroIcon.getWidth())
                    && x < (canvasWidth - 2 * pxPerMm)
                    && y > (canvasHeight - pxPerMm - zeroIcon.getHeight())) {
                // The down is left unconsumed so the view's own handling can raise onLongClick
                // with zeroButtonDown set; other actions in the area are consumed.
                if (action == MotionEvent.ACTION_DOWN) {
                    zeroButtonDown = true;
                } else {
                    retval = true;
                }

            } else if (mode == 3 && SmartRuler.isCalibrateText
                    && x < (bwIcon.getWidth() + 3 * pxPerMm)
                    && y > topOffset
                    && y < (topOffset + pxPerMm + bwIcon.getHeight())) {
                // Same for the black/white button, which clears zeroButtonDown so a long press
                // swaps needle colours.
                if (action == MotionEvent.ACTION_DOWN) {
                    zeroButtonDown = false;
                } else {
                    retval = true;
                }
            } else {
                // In modes 2 to 4 a down freezes the angles until a finger lifts.
                if (mode >= 2 && mode <= 4) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        holding = true;
                    }
                }

                // Any other touch moves the pointer, even one that lands on a zoom arrow.
                touchX = x;
                touchY = y;

                // Zoom arrows respond to the down only, one step per tap, within the icon boxes
                // either side of the centre line.
                if (mode == 3 && showArrows &&
                        touchX > canvasWidth / 2 && touchX < (canvasWidth / 2 + zoomInIcon.getWidth())) {
                    if (touchY > canvasHeight / 12 - zoomInIcon.getHeight() / 2 + topOffset && touchY < canvasHeight / 12 + zoomInIcon.getHeight() / 2 + topOffset) {
                        if (action == MotionEvent.ACTION_DOWN) setZoomIndexChecked(zoomIndex + 1);
                    }
                } else if (mode == 3 && showArrows &&
                        touchX > canvasWidth / 2 - zoomOutIcon.getWidth() && touchX < canvasWidth / 2) {
                    if (touchY > canvasHeight / 12 - zoomOutIcon.getHeight() / 2 + topOffset && touchY < canvasHeight / 12 + zoomOutIcon.getHeight() / 2 + topOffset) {
                        if (action == MotionEvent.ACTION_DOWN) setZoomIndexChecked(zoomIndex - 1);
                    }

                } else if (mode == 3) {
                    // Any other touch in mode 3 switches the dial to needle mode.
                    needleTapped = true;
                }

                // Plain touches are consumed, so they do not start a long click.
                retval = true;
            }
        }

        // False for the zero and black/white downs and for the multi-finger paths that fall
        // through without returning.
        return retval;
    }
}
