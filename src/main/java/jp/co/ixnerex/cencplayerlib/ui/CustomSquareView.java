/*
 * Measures as a square whose side comes from the width, because the width spec is passed for both
 * dimensions.
 */
package jp.co.ixnerex.cencplayerlib.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomSquareView extends ConstraintLayout {
    public CustomSquareView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
