package et.song.lib.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the arc-shaped progress view library: a grey arc of 270 degrees, filled in blue
 * as far as the progress goes (0 to android:max, 100 when not given).
 */
public class SeekArc extends View {
	private int mProgress = 0;
	private final int mMax;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public SeekArc(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
		mMax = a.getInt(0, 100);
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(12);
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(mMax, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(12, 12, getWidth() - 12, getHeight() - 12);
		mPaint.setColor(0xFFCCCCCC);
		canvas.drawArc(mRect, 135, 270, false, mPaint);
		mPaint.setColor(0xFF1E88E5);
		canvas.drawArc(mRect, 135, 270f * mProgress / mMax, false, mPaint);
	}
}
