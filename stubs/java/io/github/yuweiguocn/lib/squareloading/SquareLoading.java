// Stand-in for the SquareLoading view of io.github.yuweiguocn (not served): a plain spinning
// progress bar.
package io.github.yuweiguocn.lib.squareloading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SquareLoading extends ProgressBar {

    public SquareLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
