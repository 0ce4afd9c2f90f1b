/*
 * Mutable holder pairing a sparse int-to-int count table with a ratio annotated to stay between 0
 * and 1.
 */
package app.replay;

import android.util.SparseIntArray;

import androidx.annotation.FloatRange;

public final class BitmapColorAnalyzer {
    public final SparseIntArray counts = new SparseIntArray();
    @FloatRange(from = 0.0d, to = 1.0d)
    public float ratio;
}
