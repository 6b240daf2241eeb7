/*
 * A ViewPager that only supplies the constructor the layout inflater calls for XML, adding no
 * behaviour of its own.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the tabs screen.
 */
public class PagerViewFixer extends ViewPager {

    public PagerViewFixer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
