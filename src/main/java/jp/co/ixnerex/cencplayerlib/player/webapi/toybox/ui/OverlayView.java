/*
 * Shows a single text overlay whose font size, colour and position are given as percentages of
 * this layout's size. onMeasure records the offered width and height and, when styles is set,
 * hands the style JSON to setStyles. setStyles posts applyStyles to the main thread, which sizes,
 * colours, positions and shows the text. The TextView is created lazily, and that creation is also
 * posted to the main looper. Every view change runs through mainHandler, and any styling failure
 * ends in a posted hideText.
 */
package jp.co.ixnerex.cencplayerlib.player.webapi.toybox.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class OverlayView extends RelativeLayout {
    String logTag = "WatermarkView";
    /**
     * All child creation and view changes are posted through this main-looper handler, so they run
     * on the UI thread whichever thread calls in.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Context context;
    JSONObject styles;
    /**
     * Pixels per dp, read once at construction; toTextSize divides the pixel width by it.
     */
    float density;
    /**
     * Pixel size recorded in onMeasure. It stays zero before the first measure pass, which makes
     * every computed position and text size zero.
     */
    int viewWidth=0;
    int viewHeight=0;
    private TextView textView;

    public OverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
    }

    /**
     * Percent of a pixel length; for example width 1080 and percent 10 gives 108.0 px from the
     * left edge.
     */
    private float toPixelX(int width, double percent) {
        double posX = width * (percent / 100.0);
        Log.d(logTag, "posX:" + posX);
        return (float)posX;
    }
    private float toPixelY(int height, double percent) {
        double posY = height * (percent / 100.0);
        Log.d(logTag, "posY:" + posY);
        return (float)posY;
    }
    /**
     * The result is in dp-scaled units because setTextSize(float) treats its value as sp. For
     * example width 1080 px at density 3.0 is 360 dp, and percent 5 gives 18.
     */
    private float toTextSize(int width, double percent) {
        Log.d(logTag, "Size:" + (width / density) * (percent / 100.0));
        return (float)((width / density) * (percent / 100.0));
    }

    /**
     * When no TextView exists yet, this only posts createTextView and returns the current field,
     * which is still null. The caller then sees null, and only calls made after the posted task
     * has run get the view.
     */
    private synchronized TextView getTextView() {
        if(textView==null) {
            mainHandler.post(()->{
                createTextView();
            });

        }
        return textView;
    }

    /**
     * The alpha "a" is a fraction scaled to 0..255 and truncated, so 0.5 gives 127; r, g and b are
     * used as given. A missing or non-numeric key falls back to opaque white.
     */
    private int parseColor(JSONObject colorJson) {
        try {
            Log.d(logTag, colorJson.toString());
            double a = colorJson.getDouble("a");
            int alpha = (int)(a * 255);
            int red = colorJson.getInt("r");
            int green = colorJson.getInt("g");
            int blue = colorJson.getInt("b");
            return Color.argb(alpha, red, green, blue);
        } catch (JSONException exception) {
            // なにもしない
        }

        return Color.WHITE;
    }

    private void postHideText() {
        mainHandler.post(this::hideText);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * Must run on the main thread because it adds a child. Wrap-content sizing lets the text box
     * fit its content, and setX/setY place it later.
     */
    private void createTextView() {
        textView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        textView.setLayoutParams(layoutParams);
        addView(textView);
    }

    private void hideText() {
        View textView = getTextView();

        if(textView == null) return;

        // INVISIBLE keeps the child in the layout but stops it drawing.
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Any failure here hides the text instead of leaving it partly styled. That covers a TextView
     * not created yet and a missing "size", "x" or "y" key.
     */
    private void applyStyles(JSONObject fontSize, JSONObject color, JSONObject position) {
        try {
            TextView textView = getTextView();

            if(textView == null)
                throw new Exception("no textView");

            // setStyles passes the whole styles object as fontSize, so "size" is read from its top
            // level.
            double size = fontSize.getDouble("size");
            textView.setTextSize(toTextSize(viewWidth, size));
            textView.setTextColor(parseColor(color));

// 比率指定の場合
            double x = position.getDouble("x");
            // x is a percent of the width and y a percent of the height; for example viewHeight
            // 600 and y 90 puts the top at 540 px.
            textView.setX(toPixelX(viewWidth, x));
            double y = position.getDouble("y");
            textView.setY(toPixelY(viewHeight, y));
            textView.setVisibility(View.VISIBLE);

        } catch (Exception ex) {
            postHideText();
        }

    }

    /**
     * The message is dropped while the TextView has not been created yet.
     */
    private void updateText(String message) {
        TextView textView = getTextView();

        if(textView == null) return;

        textView.setText(message);
    }

    /**
     * A missing "position" or "color" object throws here before anything is posted; onMeasure
     * catches it and hides the text.
     */
    private void setStyles(JSONObject styles) throws JSONException {
        JSONObject position = styles.getJSONObject("position");
        JSONObject color = styles.getJSONObject("color");
        mainHandler.post(()->{
            applyStyles(styles, color, position);
        });
    }

    private void setText(String message) {
        mainHandler.post(()->{
            updateText(message);
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // These are the parent's offered sizes, not this view's final measured size, and all
        // percentages are based on them.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // このタイミングでスタイル適用
        if (styles != null) {
            try {
                setStyles(styles);
            } catch (Exception ex) {
                ex.printStackTrace();
                postHideText();
            }
        }
    }
}
