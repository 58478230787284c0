/*
 * A clickable view that draws on_btn or off_btn for its state. Each click flips the state, redraws
 * and passes the stored name and new state to the listener, while setCheck changes the state
 * without telling the listener.
 */
package com.sj.aqi;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.sj.blueeagle.OnChangedListener;

// 开关按钮，点击切换开关状态
public class SlipButton extends View {
	private boolean nowChoose = false;
	private String strName;
	private OnChangedListener listener;

	public SlipButton(Context context) {
		super(context);
		setClickable(true);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * The listener is not called here, so restoring a saved state does not start or stop anything.
	 */
	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(String name, OnChangedListener l) {
		strName = name;
		listener = l;
	}

	@Override
	public boolean performClick() {
		// Flipped before the listener call so the listener receives the new state.
		nowChoose = !nowChoose;
		invalidate();
		if (listener != null) {
			listener.OnChanged(strName, nowChoose);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The bitmap is decoded again on every draw and drawn unscaled at the top-left corner.
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				nowChoose ? R.drawable.on_btn : R.drawable.off_btn), 0, 0, null);
	}
}
