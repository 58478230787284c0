/*
 * Shows pollutant readings for the user's saved districts as swipeable pages, one page per
 * district, with a dot indicator and a refresh button. onResume reads the district list from the
 * "MyTDistrict" preferences, inflates one page per district and rebuilds the dots. initView fills
 * each page from the rows that SqlHelper.ReadSiteValData returns for that district's site ID. When
 * the device is online, a ValueTask fetches fresh data for the stored Position, saves it and
 * broadcasts "android.intent.action.Value"; the receiver here then redraws the current page from
 * the database. The selected page is written back to the same preferences, so the task fetches the
 * district on screen.
 */
package com.sj.aqi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.sj.blueeagle.ConnectInternetHelper;
import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;

import java.util.ArrayList;
import java.util.List;

public class Value extends Activity {
    private ViewPager pager;

    private ViewGroup mainViewGroup, indicatorViewGroup;
    private LayoutInflater inflater;
    /**
     * Per-page indices into wdList, read from the preference keys "District0" to "District{sum-1}"
     * by getSharedData.
     */
    private ArrayList<Integer> dList = null;
    /**
     * One inflated value_view per district, in the same order as dList; these views are the
     * pager's pages.
     */
    private ArrayList<View> vList = null;
    private MyPagerAdapter adapter;
    /**
     * One indicator dot per page, indexed by page position; rebuilt in onResume and recoloured in
     * onPageSelected.
     */
    public static ImageView[] mImageViews;
    /**
     * Taken from welcome.wholeList; wdList.get(dList.get(position)) is both the title text and the
     * argument to GetSiteIDBySiteName.
     */
    private ArrayList<String> wdList = null;
    private TextView title = null;
    private ImageView mImageView;
    View view = null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * position is the current page, or -1 when no Position was stored; sum is the number of
     * districts and therefore of pages.
     */
    private int position, sum;

    String siteID = "", curhour = "";
    private boolean exit = false;
    private BroadcastReceiver mReceiver;
    long delayMillis = 2 * 1000L;
    private TextView updateTime = null;
    private Button refreshButton;
    private TableLayout table = null;
    private RelativeLayout rlpbar = null;
    /**
     * Set only by the refresh button; initView cancels it once a page has been drawn, which stops
     * the spin.
     */
    private RotateAnimation myAnimation_Rotate = null;
    /**
     * Latest rows read from SqlHelper for the current site; each is a "$"-separated record passed
     * to initView.
     */
    private List<String> returnList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = getLayoutInflater();
        // Views are looked up on this inflated root before setContentView; the lists the adapter
        // and handlers read are only filled later, in onResume.
        mainViewGroup = (ViewGroup) inflater.inflate(R.layout.value_layout, null);
        indicatorViewGroup = (ViewGroup) mainViewGroup.findViewById(R.id.mybottomviewgroup);
        title = (TextView) mainViewGroup.findViewById(R.id.district);
        pager = (ViewPager) mainViewGroup.findViewById(R.id.container);
        adapter = new MyPagerAdapter();
        pager.setAdapter(adapter);
        setContentView(mainViewGroup);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                try {
                    // Position is committed before any ValueTask starts, because the task reads
                    // the district to fetch from preferences, not from this field.
                    position = arg0;
                    editor.putInt("Position", position);
                    editor.commit();
                    // Only the dot at the selected index gets the focused drawable; all other dots
                    // are reset to plain.
                    for (int i = 0; i < mImageViews.length; i++) {
                        if (i == arg0) {
                            mImageViews[i]
                                    .setBackgroundResource(R.drawable.page_indicator_focused);
                        } else {
                            mImageViews[i].setBackgroundResource(R.drawable.page_indicator);
                        }
                    }
                    title.setText(wdList.get(dList.get(position)));

                    View _view = vList.get(position);
                    rlpbar = (RelativeLayout) _view.findViewById(R.id.rltq);
                    updateTime = (TextView) _view.findViewById(R.id.UpdateTime);
                    siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
                    // When online and SqlHelper.IsUpdateVal is true, this shows the progress bar
                    // and fetches; the page is redrawn when the task's broadcast arrives.
                    // Otherwise the stored rows are drawn at once.
                    if (ConnectInternetHelper.isConnectInternet(Value.this)) {
                        if (SqlHelper.IsUpdateVal(Value.this, siteID)) {
                            rlpbar.setVisibility(View.VISIBLE);
                            updateTime.setVisibility(View.GONE);
                            ValueTask task = new ValueTask(Value.this);
                            task.execute();
                        } else {
                            returnList = SqlHelper.ReadSiteValData(Value.this, siteID);
                            initView(returnList, _view);
                            updateTime.setVisibility(View.VISIBLE);
                            rlpbar.setVisibility(View.GONE);
                        }
                    } else {
                        // Offline: draws whatever is stored for this site, without a fetch.
                        returnList = SqlHelper.ReadSiteValData(Value.this, siteID);
                        initView(returnList, _view);
                        updateTime.setVisibility(View.VISIBLE);
                        rlpbar.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        refreshButton = (Button) findViewById(R.id.refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Skipped while position is -1, which getSharedData leaves in place when Sum
                    // is stored but Position is not.
                    if (position != -1) {
                        view = vList.get(position);
                        rlpbar = (RelativeLayout) view.findViewById(R.id.rltq);
                        updateTime = (TextView) view.findViewById(R.id.UpdateTime);
                        siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
                        if (ConnectInternetHelper.isConnectInternet(Value.this)) {
                            rlpbar.setVisibility(View.VISIBLE);
                            updateTime.setVisibility(View.GONE);
                            // Turning from 0 to 3600 degrees over 10000 ms gives ten turns, one
                            // per second, pivoting on the button's centre.
                            myAnimation_Rotate = new RotateAnimation(0.0f, 3600.0f,
                                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f);
                            myAnimation_Rotate.setDuration(10000);

                            refreshButton.setAnimation(myAnimation_Rotate);
                            myAnimation_Rotate.startNow();

                            ValueTask task = new ValueTask(Value.this);
                            task.execute();
                        } else {
                            // Offline: shows only a short toast asking the user to check the
                            // network settings, and leaves the page unchanged.
                            Toast.makeText(getApplicationContext(), "无法连接到网络，请检查网络设置",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        // ValueTask sends this after saving new data. The receiver rereads the database for the
        // current page's site and redraws that page, which also hides the progress bar and stops
        // the refresh spin.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    View _view = vList.get(position);
                    siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
                    returnList = SqlHelper.ReadSiteValData(Value.this, siteID);
                    initView(returnList, _view);

                } catch (Exception e) {
                }

            }
        };
        // Uses the same action string that ValueTask sends. The receiver stays registered until
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("android.intent.action.Value");
        registerReceiver(mReceiver, intentFilter);

    }

    /**
     * The first Back press that is not a repeat sets exit, shows a "press again to exit" toast and
     * consumes the event. Later presses, repeats and other keys return false. onResume clears
     * exit, so both presses must fall within the same resumed period.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getRepeatCount() == 0) {

                if (!exit) {
                    exit = true;
                    Toast.makeText(getApplicationContext(), "再按一次返回键退出程序",
                            Toast.LENGTH_SHORT).show();
                    return true;
                }

            }

        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Each resume rebuilds everything from preferences: new lists, new page views and new dots,
     * then a fetch when online. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged makes the pager drop its old pages and instantiate the new views.
     */
    @Override
    protected void onResume() {

        try {
            this.getSharedData();
            adapter.notifyDataSetChanged();
            view = vList.get(position);
            rlpbar = (RelativeLayout) view.findViewById(R.id.rltq);
            updateTime = (TextView) view.findViewById(R.id.UpdateTime);
            siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
            if (ConnectInternetHelper.isConnectInternet(Value.this)) {
                // rlpbar and updateTime here belong to the freshly inflated view for position;
                // initView hides the bar again once data is drawn.
                rlpbar.setVisibility(View.VISIBLE);
                updateTime.setVisibility(View.GONE);
                ValueTask task = new ValueTask(Value.this);
                task.execute();
            }

            indicatorViewGroup.removeAllViews();
            // Creates sum dots. For example, sum 3 with position 1 gives plain, focused, plain.
            mImageViews = new ImageView[sum];
            for (int i = 0; i < mImageViews.length; i++) {
                mImageView = new ImageView(Value.this);
                mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                if (i == position) {
                    mImageView.setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    mImageView.setBackgroundResource(R.drawable.page_indicator);
                }
                mImageViews[i] = mImageView;
                indicatorViewGroup.addView(mImageViews[i]);
            }

            if (position != -1) {
                title.setText(wdList.get(dList.get(position)));
            }
            pager.setCurrentItem(position);
        } catch (Exception e) {
        }
        super.onResume();
        // Cleared on every resume, so a Back press from an earlier visit does not count as the
        // first of the exit pair.
        exit = false;

    }

    /**
     * Reads Sum, Position and District0 to District{Sum-1} from "MyTDistrict". When Sum is 0, it
     * stores one district with index 0 at Position 0, so sum is at least 1 afterwards. Each call
     * inflates fresh page views, tagged with their district index, and these replace the old ones
     * in vList. ValueTask and ValueTask1 repeat the same read.
     */
    private void getSharedData() {
        wdList = welcome.wholeList;
        sharedPreferences = this.getSharedPreferences("MyTDistrict", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        sum = sharedPreferences.getInt("Sum", 0);
        position = sharedPreferences.getInt("Position", -1);
        if (sum == 0) {
            sum = 1;
            position = 0;
            editor.putInt("Sum", 1);
            editor.putInt("Position", 0);
            editor.putInt("District" + 0, 0);
            editor.commit();
        }
        dList = new ArrayList<Integer>();
        for (int i = 0; i < sum; i++) {
            dList.add(sharedPreferences.getInt("District" + i, 0));
        }

        vList = new ArrayList<View>(sum);
        for (int i = 0; i < sum; i++) {
            View view = inflater.inflate(R.layout.value_view, null);
            view.setTag(sharedPreferences.getInt("District" + i, 0));
            vList.add(view);
        }

    }

    /**
     * Serves the views in vList as pages; each page is drawn from the database whenever the pager
     * instantiates it.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return vList.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View _view = vList.get(position);
            // If reading or drawing throws, the page is still added, only without data, so the
            // pager's count stays consistent.
            try {
                siteID = PublicMethod.GetSiteIDBySiteName(wdList.get(dList.get(position)));
                returnList = SqlHelper.ReadSiteValData(Value.this, siteID);
                initView(returnList, _view);

            } catch (Exception e) {
            }
            ((ViewPager) container).addView(vList.get(position));
            return _view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every item makes notifyDataSetChanged recreate all
            // pages, which matches onResume replacing every view in vList.
            return POSITION_NONE;
        }

    }

    /**
     * Clears the table and rebuilds it: a header row, then one row per record, skipping O3_8hr.
     * The first record has an extra leading field, the update time, which shifts its fields by
     * one. For "T$PM10$45", data[0] is the time, data[1] is "PM10" and data[2] is "45". A later
     * record "CO_1hr$0.8" has the item in data[0] and the value in data[1]. Null or empty input
     * leaves the table empty.
     */
    public void initView(List<String> returnlist, View _view) {

        updateTime = (TextView) _view.findViewById(R.id.UpdateTime);
        table = (TableLayout) _view.findViewById(R.id.valTable);
        rlpbar = (RelativeLayout) _view.findViewById(R.id.rltq);
        // The bar is hidden even when no rows come back.
        rlpbar.setVisibility(View.GONE);

        table.removeAllViews();

        if (returnlist != null && returnlist.size() > 0) {
            updateTime.setVisibility(View.VISIBLE);

            TableRow row = new TableRow(Value.this);
            TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
            tableRowParams.setMargins(0, 0, 0, 0);
            TextView tv = new TextView(Value.this);
            tv.setGravity(Gravity.CENTER);
            tv.setText("指 标");
            tv.setShadowLayer(2, 2, 2, Color.rgb(0, 0, 0));
            tv.setTextSize(18);
            tv.setPadding(0, 5, 0, 0);
            tv.setTextColor(Color.rgb(255, 255, 255));

            TextView tv1 = new TextView(Value.this);
            tv1.setGravity(Gravity.CENTER);
            tv1.setText("均值类型");
            tv1.setShadowLayer(2, 2, 2, Color.rgb(0, 0, 0));
            tv1.setTextSize(18);
            tv1.setTextColor(Color.rgb(255, 255, 255));

            TextView tv2 = new TextView(Value.this);
            tv2.setGravity(Gravity.CENTER);
            tv2.setText("浓 度");
            tv2.setShadowLayer(2, 2, 2, Color.rgb(0, 0, 0));
            tv2.setPadding(0, 5, 0, 0);

            tv2.setTextSize(18);
            tv2.setTextColor(Color.rgb(255, 255, 255));

            row.addView(tv, tableRowParams);
            row.addView(tv1, tableRowParams);
            row.addView(tv2, tableRowParams);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundResource(R.drawable.title_bg01);

            table.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                    TableLayout.LayoutParams.WRAP_CONTENT));

            // The first record carries the update time in front of the item fields
            for (int i = 0; i < returnlist.size(); i++) {
                String[] data = returnlist.get(i).split("\\$");
                if (i == 0) {
                    // Only the first record's leading field sets the update label.
                    updateTime.setText(PublicMethod.FormatDate2(data[0]));
                }

                TableRow _row = new TableRow(Value.this);
                TableRow.LayoutParams _tableRowParams = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                _tableRowParams.setMargins(10, 0, 10, 2);
                TableRow.LayoutParams _tableRowParams1 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                _tableRowParams1.setMargins(1, 5, 0, 2);
                TableRow.LayoutParams _tableRowParams2 = new TableRow.LayoutParams(
                        TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                _tableRowParams2.setMargins(0, 0, 0, 2);

                TextView _tv = new TextView(Value.this);
                _tv.setGravity(Gravity.CENTER);
                _tv.setTextSize(16);
                _tv.setTextColor(Color.rgb(255, 255, 255));

                TextView _tv1 = new TextView(Value.this);
                _tv1.setGravity(Gravity.CENTER);
                _tv1.setTextSize(16);
                _tv1.setTextColor(Color.rgb(255, 255, 255));

                // 设置监测项为中文
                if (i == 0) {
                    // SetENparam fills the first two columns, under the item and average-type
                    // headers, from the item code.
                    PublicMethod.SetENparam(data[1], _tv, _tv1);

                } else {
                    PublicMethod.SetENparam(data[0], _tv, _tv1);
                }

                TextView _tv2 = new TextView(Value.this);
                if (i == 0) {
                    _tv2.setText(data[2]);
                } else {
                    _tv2.setText(data[1]);
                }
                _tv2.setTextSize(16);
                _tv2.setTextColor(Color.rgb(255, 255, 255));

                TextView _tv3 = new TextView(Value.this);
                if (i == 0) {

                    // A value of "/" gets no unit. Otherwise CO_1hr is shown in mg/m³ and every
                    // other item in μg/m³.
                    if (!data[2].equals("/")) {
                        if (data[1].equals("CO_1hr")) {
                            _tv3.setText("mg/m³");
                        } else {
                            _tv3.setText("μg/m³");
                        }

                    }
                } else {

                    if (!data[1].equals("/")) {
                        if (data[0].equals("CO_1hr")) {
                            _tv3.setText("mg/m³");
                        } else {
                            _tv3.setText("μg/m³");
                        }

                    }
                }

                _tv3.setTextSize(12);
                _tv3.setTextColor(Color.rgb(255, 255, 255));

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 5, 0);

                LinearLayout ll = new LinearLayout(Value.this);
                ll.setOrientation(LinearLayout.HORIZONTAL);

                RelativeLayout rl = new RelativeLayout(Value.this);

                rl.setGravity(Gravity.CENTER);
                ll.addView(_tv2, layoutParams);

                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(0, 5, 0, 2);
                ll.addView(_tv3, layoutParams1);

                rl.addView(ll);

                _row.addView(_tv, _tableRowParams);

                _row.addView(_tv1, _tableRowParams);
                _row.addView(rl, _tableRowParams);
                // Rows alternate bg_nd2 for even i and bg_nd3 for odd i. A skipped O3_8hr record
                // still advances i, so the stripes follow record index rather than visible row.
                if (isJO(i)) {
                    _row.setBackgroundResource(R.drawable.bg_nd2);
                } else {
                    _row.setBackgroundResource(R.drawable.bg_nd3);
                }
                _row.setGravity(Gravity.CENTER_VERTICAL);

                TableLayout.LayoutParams tbLP = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);
                tbLP.leftMargin = 5;
                tbLP.rightMargin = 8;

                // O3_8hr rows are not shown
                if (i == 0) {
                    if(!data[1].equals("O3_8hr")){
                        table.addView(_row, tbLP);
                    }

                } else {
                    if(!data[0].equals("O3_8hr"))
                    {
                        table.addView(_row, tbLP);
                    }

                }

            }

        }
        // Stops the refresh spin started by the button, whether or not any rows were drawn.
        if (myAnimation_Rotate != null) {
            myAnimation_Rotate.cancel();
        }

    }

    /**
     * Returns true for even i, including 0.
     */
    public boolean isJO(int i) {
        boolean isV = false;
        if (i % 2 == 0) {
            isV = true;
        }
        return isV;
    }

}
