/*
 * Shows a five-page help slideshow that the user pages through by swiping horizontally on an
 * ImageSwitcher. Opening it stores start=1 in the MyTDistrict preferences. onTouch remembers the x
 * of the press. On release it steps index back or forward, clamped to the array bounds, decodes
 * that image from its raw resource and sets it as the switcher's background. The btnkais button
 * stays hidden until the last image is reached; it then opens SJ_AQIActivity and finishes this
 * screen.
 */
package com.sj.aqi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.InputStream;

public class    AQIHelpActivity extends  Activity implements ViewSwitcher.ViewFactory, View.OnTouchListener {
	ImageSwitcher mImageSwitcher;
	 
    /** 定义数组来存放Image资源ID **/
	private int[] images = {
            R.drawable.help1,
            R.drawable.help2,
            R.drawable.help3,
            R.drawable.help4,
            R.drawable.help5
	};
    /** 图片id下标 **/
    private int index = 0;
 
	/**
	 * X of the last ACTION_DOWN, compared with the release x to tell a right swipe from a left
	 * one.
	 */
	private float downX;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MyTDistrict", android.content.Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences
				.edit();
		// Written with commit, so the flag is stored before onCreate goes on.
		editor.putInt("start", 1);
		editor.commit();
		mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher1);
		mImageSwitcher.setFactory(this);
		mImageSwitcher.setOnTouchListener(this);
				// The first image is set as the switcher background, while the ImageView from
				// makeView is left empty.
				InputStream i = getResources().openRawResource(images[index]);
				Bitmap mBitmap = BitmapFactory.decodeStream(i);
				Drawable drawable = new BitmapDrawable(mBitmap); 
				mImageSwitcher.setBackgroundDrawable(drawable);
		
		btnkais = (ImageButton) findViewById(R.id.btnkais);
		btnkais.setVisibility(View.GONE);
		btnkais.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(AQIHelpActivity.this, SJ_AQIActivity.class);
				// Finishing takes the help screen off the back stack, so Back from SJ_AQIActivity
				// does not come here again.
				startActivity(i);
				AQIHelpActivity.this.finish();
			}
		});
		 
	}
	ImageButton btnkais;
	
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {  
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		downX = event.getX();
    		break;
    	case MotionEvent.ACTION_UP:
    		float lastX = event.getX();
    		// 抬起的时候的X坐标大于按下的时候就显示上一张图片
    		if (lastX > downX) {
    			if (index > 0) {
    				index--;
    				if (index == images.length - 1)
    				{
    					btnkais.setVisibility(View.VISIBLE);
    					
    				}
    					else
    					{
    						btnkais.setVisibility(View.GONE);
    					}
    				InputStream i = getResources().openRawResource(images[index % images.length]);
					Bitmap mBitmap = BitmapFactory.decodeStream(i);
					Drawable d = new BitmapDrawable(mBitmap); 
					mImageSwitcher.setBackgroundDrawable(d);
    			}
    		}
    		// 抬起的时候的X坐标小于按下的时候就显示下一张图片
    		if (lastX < downX) {
    			// Forward only while not on the last image; with five images index stops at 4,
    			// which is where the button appears.
    			if (index < images.length - 1) {
    				// 显示下一张图片
    				
    				index++;
    				
    				if (index == images.length - 1)
	    			{
	    				btnkais.setVisibility(View.VISIBLE);
	    				
	    			}
	    				else
	    				{
	    					btnkais.setVisibility(View.GONE);
	    				}
    				InputStream i = getResources().openRawResource(images[index]);
					Bitmap mBitmap = BitmapFactory.decodeStream(i);
					Drawable d = new BitmapDrawable(mBitmap); 
					mImageSwitcher.setBackgroundDrawable(d);
    			}
    		}
    		break;
    	
    	}
    	  
    	// Returning true, also for ACTION_DOWN, is what makes the view receive the matching
    	// ACTION_UP.
    	return true;  
    } 

	@Override
	public View makeView() {
		ImageView i = new ImageView(this);
		return i;
	}
	
}
