/*
 * Draws a horizontal line chart of $-separated records onto a custom View, with one point per
 * record spaced unit pixels apart. The constructor stores the layout inputs. onMeasure sizes the
 * view from the record count and lasthieght. onDraw scans every record for the minimum and maximum
 * value, scales each value into a vertical band, then joins consecutive points with lines, dots
 * and text. The first record keeps its value and label in fields 2 and 3, and later records keep
 * them in fields 0 and 1. The last record's fields 2 and 3 are also read as month-day dates for
 * getTimeShort.
 */
package com.sj.aqi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class DrawPMTrendThread extends View {
	private List<String> listData;
	private final float radius = 7.0f;
	private final float lineWidth = 2.4f;
	private float text_Size1 = 22.0f;
	private float text_Size = 24.0f;
	private final float marginX_Time = 15.0f;
	private final float marginY_Time = 18.0f;
	private final float marginX_Degree = 26.0f;
	private static final float lines = 7.0f;
	private float startX;
	private float unit;
	private int width1;
	private float lasthieght;
	private int av = 0;
	public DrawPMTrendThread(Context context, int x,int width,List<String> list_Data,
			float last_hieght,int type,float height) {

		super(context);
		width1 = width;
		this.height = (int) height;
		lasthieght = last_hieght;
		listData = list_Data;
		startX = x;
		// Horizontal step between points is a seventh of the width plus the float remainder, e.g.
		// width 703 gives 100.43 + 3 = 103.43.
		unit = width / lines + (width % lines);
		av = type;
	}
	
	public DrawPMTrendThread(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private int width;

	private int height;

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// The width fits every step plus 70 px of padding, e.g. 8 records at unit 100 give 870,
		// and the height is 1.5 × lasthieght.
		width = (int) ((listData.size() * unit) + 70);
		setMeasuredDimension((int) (listData.size() * unit + 70),
				(int) (lasthieght + lasthieght / 2f));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		

		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		Paint paint1 = new Paint();
		Paint paint2 = new Paint();
		paint1.setAntiAlias(true);
		float max_t = 0;
		float min_t = 0;
		
		float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
		// Larger text is used only when both the given width and height reach 1000 px.
		if(width1>=1000&&height>=1000)
		{
			text_Size1 = 32.0f;
			text_Size = 34.0f;
		}else
		{
			text_Size1 = 22.0f;
			text_Size = 24.0f;
		}
		// ****************************获取最大值与最小值以便数据展示*************************/
		try {
			
			// Both extremes are seeded from the first record's value; if that field is empty they
			// stay 0, so 0 becomes part of the range.
			if (!listData.get(0).split("\\$")[2].equals("")){ 
				 max_t = Float.parseFloat(listData.get(0).split("\\$")[2]);
				 min_t =Float.parseFloat(listData.get(0)
							.split("\\$")[2]);
			}

		
			// Field 2 of the first record and field 0 of the rest are compared; empty fields are
			// skipped, but any non-numeric text throws NumberFormatException, which ends the whole
			// drawing pass silently and keeps only what was already drawn.
			for (int i = 0; i < listData.size(); i++) {
				if(i==0)
				{
					if (!listData.get(i).split("\\$")[2].equals(""))
					{
						if (max_t < Float.parseFloat(listData.get(i).split("\\$")[2])) {
							max_t = Float.parseFloat(listData.get(i).split("\\$")[2]);
						}
					}
					
				}else
				{
					if (!listData.get(i).split("\\$")[0].equals(""))
					{
						if (max_t < Float.parseFloat(listData.get(i).split("\\$")[0])) {
							max_t = Float.parseFloat(listData.get(i).split("\\$")[0]);
						}
					}
				}
				
			}
			// 获取最小值
			for (int i = 0; i < listData.size(); i++) {
				if(i==0)
				{
					if (!listData.get(i).split("\\$")[2].equals(""))
					{
						if (min_t > Float.parseFloat(listData.get(i).split("\\$")[2])) {
							min_t = Float.parseFloat(listData.get(i).split("\\$")[2]);
						}
					}
					
				}else
				{
					if (!listData.get(i).split("\\$")[0].equals(""))
					{
						if (min_t > Float.parseFloat(listData.get(i).split("\\$")[0])) {
							min_t = Float.parseFloat(listData.get(i).split("\\$")[0]);
						}
					}
				}
				
			}

			// 每单位数值的高度
			float len_1Degree = (lasthieght - 90) / (max_t != min_t ? max_t - min_t : 1);

			// Each value maps to y = lasthieght − 25 − (v − min)·len_1Degree, where len_1Degree =
			// (lasthieght − 90)/(max − min, or 1 when equal); with lasthieght 390 the minimum
			// lands at y 365 and the maximum at y 65.
			for (int i = 0; i < listData.size(); i++) {

				// Each pass draws the segment from record i to i+1, so the last record appears
				// only as an endpoint.
				if(i+1!=listData.size())
				{
					String[] data1 = listData.get(i).split("\\$");
					String[] data = listData.get(i + 1).split("\\$");
					if (i == 0) {
						
						
							
							// The first segment is drawn only when both records have a value and a
							// label; if it is skipped, x2 and y2 are still 0 when the next segment
							// starts from them.
							if (!data[0].equals("") && !data[1].equals("")
								&& !data1[2].equals("") && !data1[3].equals("")) {
							x1 = startX;
							y1 = (lasthieght - 70 - (Float
									.parseFloat(data1[2]) - min_t)
									* len_1Degree) + 45;
							x2 = x1 + unit;
							y2 = (lasthieght - 70 - (Float
									.parseFloat(data[0]) - min_t)
									* len_1Degree) + 45;

							// 画数据连接线
							paint.setColor(Color.rgb(00, 0xee, 0xfb));
							paint.setStrokeWidth(lineWidth);
							canvas.drawLine(x1, y1, x2, y2, paint);

							// 画圆点
							paint.setColor(Color.rgb(0xcc, 0xf4, 0xfC));
							canvas.drawCircle(x1, y1, radius, paint);

							// 显示数值、标签与日期
							paint.setColor(Color.WHITE);
							paint.setTextSize(text_Size);
							canvas.drawText(data1[2], startX - marginX_Time, y1
									- marginY_Time, paint);
							canvas.drawText(data[0], x2 - marginX_Time, y2
									- marginY_Time, paint);

							canvas.drawText(data1[3], startX - marginX_Degree+10f,
									lasthieght + 65, paint);
							canvas.drawText(data[1], x2 - marginX_Degree+10f,
									lasthieght + 65, paint);
							// The start date comes from the last record's field 2 prefixed with
							// year 0000, so that field must be month-day text that Date.valueOf
							// accepts.
							Date d = Date.valueOf(
									"0000-"+listData.get(listData.size() - 1).split("\\$")[2]);
								
							paint1.setColor(Color.WHITE);
							paint1.setTextSize(text_Size1);
							// Type 1 appends the units caption after the start date.
							if(av == 1)
							{
								canvas.drawText(getTimeShort(d)+"   单位:微克/立方米(CO为毫克/立方米)", startX - 20f,
									 + lasthieght + 25, paint1);
							}else
							{
								canvas.drawText(getTimeShort(d), startX - 20f,
										 + lasthieght + 25, paint1);
							}

								// With only two records the first segment is also the last, so the
								// end dot and end date are drawn here.
								if (i + 1 == listData.size() - 1) {
									canvas.drawCircle(x2, y2, radius, paint);
									Date d1 = Date
											.valueOf("0000-"+listData.get(
													listData.size() - 1)
													.split("\\$")[3]);
									
									canvas.drawText(getTimeShort(d1), x2
											- marginX_Degree, + lasthieght + 25,
											paint1);
								}
							}
						
					} else {
						if(!data[0].equals("") && !data[1].equals("")
								&& !data1[0].equals("") && !data1[1].equals(""))
						{
							// Later segments start from the previous drawn endpoint, so x advances
							// only when a segment is actually drawn.
							x1 = x2;
							y1 = y2;
							x2 = x1 + unit;
							y2 = (lasthieght - 70 - (Float
									.parseFloat(data[0]) - min_t)
									* len_1Degree) + 45;
	
							// 画数据连接线
							paint.setColor(Color.rgb(00, 0xee, 0xfb));
							paint.setStrokeWidth(lineWidth);
							canvas.drawLine(x1, y1, x2, y2, paint);
	
							// 画圆点
							paint.setColor(Color.rgb(0xcc, 0xf4, 0xfC));
							canvas.drawCircle(x1, y1, radius, paint);
	
							// On the final segment this adds the end dot, the end date from the
							// last record's field 3, and a baseline across the measured width.
							if (i + 1 == listData.size() - 1) {
								paint.setColor(Color.rgb(0xcc, 0xf4, 0xfC));
								canvas.drawCircle(x2, y2, radius, paint);
								Date d = Date.valueOf("0000-"+listData.get(listData.size() - 1).split("\\$")[3]);
								canvas.drawText(getTimeShort(d), x2 - marginX_Degree, + lasthieght + 25, paint1);
								// 底部直线
								paint.setStrokeWidth(2);
								canvas.drawLine(0, lasthieght + 35, width, lasthieght + 35, paint);
							}
							// 数据显示
							paint.setColor(Color.WHITE);
							canvas.drawText(data[0], x2 - marginX_Time, y2 - marginY_Time, paint);
							canvas.drawText(data[1], x2 - marginX_Degree + 10f, + lasthieght + 65, paint);
						}
						
					}

				}
				

			}

		} catch (NumberFormatException e) {
		}

	}


	public static String getTimeShort(Date d) {

		// Formats month and day without leading zeros, e.g. 3月5日; the year is not shown.
		SimpleDateFormat formatter = new SimpleDateFormat("M月d日");
		String dateString = formatter.format(d);
		return dateString;

	}

}
