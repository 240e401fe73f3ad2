/*
 * Builds state-list icons that put a mark on top of a given bitmap. The mark bitmaps are decoded
 * and scaled once, on first use, and shared by every drawable this factory creates. The scale is
 * fixed in the constructor from the requested side and the display density. createStateDrawable
 * picks the selected or unselected mark and adds an overlay for the pressed and focused states.
 */
package app.storage2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import app.resources.DrawableIds;
import app.storage3.ContentNailSalon;

import scala.collection.immutable.Nil$;

import scala.Tuple2;

public class IconDrawableFactory {
    private final Context context;
    private final int bitmapSide;

    /**
     * Bits of bitmapFlags; each one marks that the matching bitmap has been built.
     */
    private static interface BitmapFlags {
        static byte builtNormal = 1;
        static byte builtPressed = 2;
    }

    // ------- Lazily built bitmaps --------

    private Bitmap normalBitmap;
    private Bitmap pressedBitmap;
    /**
     * Volatile so that a thread seeing a bit set also sees the bitmap stored before it. Bits are
     * only set under the lock, so no |= update is lost to a concurrent one.
     */
    private volatile byte bitmapFlags;

    private Bitmap loadBitmap(int icon) {
        return BitmapFactory.decodeResource(context.getResources(), icon);
    }

    private Bitmap getPressedBitmap() {
        if ((bitmapFlags & BitmapFlags.builtPressed) == 0)
            return buildPressed();
        else // Fast path
            return pressedBitmap;
    }

    private Bitmap buildPressed() {
        synchronized(this) {
            // Checked again inside the lock because another thread may have built the bitmap while
            // this one waited.
            if ((bitmapFlags & BitmapFlags.builtPressed) == 0) {
                Bitmap bitmap = loadBitmap(DrawableIds.unselectedMark);
                // The unselected mark is scaled to half the icon size on each axis. For a side of
                // 48 at density 2.0, that is 48 by 48 pixels instead of 96 by 96.
                pressedBitmap = ContentNailSalon.scaleBitmap(bitmap,
                        scala.runtime.BoxesRunTime.unboxToFloat(getScale()._1()) / 2, scala.runtime.BoxesRunTime.unboxToFloat(getScale()._2()) / 2);
                bitmapFlags |= BitmapFlags.builtPressed;
            }
        }

        return pressedBitmap;
    }

    private Bitmap getNormalBitmap() {
        if ((bitmapFlags & BitmapFlags.builtNormal) == 0)
            return buildNormal();
        else // Fast path
            return normalBitmap;
    }

    private Bitmap buildNormal() {
        synchronized (this) {
            if ((bitmapFlags & BitmapFlags.builtNormal) == 0) {
                // The small or large mark is chosen from the requested side before density is
                // applied: a side of 99 takes the small one, 100 the large one.
                Bitmap bitmap = loadBitmap(bitmapSide < 100
                        ? DrawableIds.selectedMarkSmall
                        : DrawableIds.selectedMarkLarge);

                normalBitmap = scaleBitmap(bitmap);
                bitmapFlags |= BitmapFlags.builtNormal;
            }
        }

        return normalBitmap;
    }

    /**
     * Target width and height in pixels, both equal to side times density.
     */
    private final Tuple2<Object, Object> scale;
    private Tuple2<Object, Object> getScale() {
        return scale;
    }

    public IconDrawableFactory(Context c, int icon) {
        context = c;
        bitmapSide = icon;

        float density = context.getResources().getDisplayMetrics().density;
        // For a side of 48 and density 1.5, both axes become 72.
        scale = new Tuple2<Object, Object>(scala.runtime.BoxesRunTime.boxToFloat(bitmapSide * density), scala.runtime.BoxesRunTime.boxToFloat(bitmapSide * density));
    }

    private BitmapDrawable makeDrawable(int gravity, Bitmap bitmap) {
        BitmapDrawable result = new BitmapDrawable(context.getResources(), bitmap);
        result.setGravity(gravity);
        return result;
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        return ContentNailSalon.scaleBitmap(bitmap,
                scala.runtime.BoxesRunTime.unboxToFloat(getScale()._1()),
                scala.runtime.BoxesRunTime.unboxToFloat(getScale()._2()));
    }

    // Icon with a mark on top; pressed and focused states show an overlay instead
    public StateListDrawable createStateDrawable(Bitmap first, boolean selected) {

        BitmapDrawable bottomLayer = makeDrawable(Gravity.CENTER, first);
        // Selected icons show the full-size selected mark; unselected ones show the half-size
        // unselected mark.
        Bitmap image = selected ? getNormalBitmap() : getPressedBitmap();

        // The bottom layer is shared by both layer lists, so the normal and pressed looks show the
        // same icon underneath.
        Drawable[] topLayers = {
                bottomLayer,
                makeDrawable(Gravity.CENTER, image)};

        LayerDrawable normal = new LayerDrawable(topLayers);

        Drawable pressedLayer = context.getResources().getDrawable(DrawableIds.pressedOverlay);

        Drawable[] layers = {
                bottomLayer,
                pressedLayer};

        LayerDrawable pressed = new LayerDrawable(layers);

        StateListDrawable result = new StateListDrawable();
        // Order matters
        result.addState(new int[] {android.R.attr.state_pressed}, pressed);
        result.addState(new int[] {android.R.attr.state_focused}, pressed);
        // An empty state set matches any state, so it has to be added last. StateListDrawable uses
        // the first matching entry, and this one placed earlier would hide the pressed look.
        result.addState((int[]) scala.Array$.MODULE$.apply((scala.collection.Seq) Nil$.MODULE$, scala.reflect.ClassTag$.MODULE$.Int()), normal);

        return result;
    }
}
