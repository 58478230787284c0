/*
 * Fetches the current district's site values off the main thread, stores them and tells Value to
 * redraw. doInBackground reads the same "MyTDistrict" preferences as Value, so it fetches for
 * whichever Position was last committed there. A usable reply is saved through SqlHelper and then
 * announced with the "android.intent.action.Value" broadcast. onPostExecute runs on the main
 * thread and shows an update-failed toast only for the "fail" result.
 */
package com.sj.aqi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sj.blueeagle.PublicMethod;
import com.sj.blueeagle.SqlHelper;
import com.sj.blueeagle.WebServiceHelper;

import java.util.ArrayList;

public class ValueTask extends AsyncTask<Void, Integer, String> {
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private int position, sum;
    private ArrayList<Integer> dList = null;
    private String result, siteID;
    private Context context;

    public ValueTask(Context c) {

        context = c;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            getSharedData();
            if (sum > 0) {
                // Resolves the site ID the same way Value does, through welcome.wholeList indexed
                // by the stored district index.
                siteID = PublicMethod.GetSiteIDBySiteName(welcome.wholeList.get(dList.get(position)));
                if (!siteID.equals("")) {

                    result = WebServiceHelper.CallWebservice("GetSiteValueData", siteID, context);
                    // Empty, "anyType{}" and "nodata" replies count as no data, and nothing is
                    // stored for them.
                    if (result.equals("") || result.equals("anyType{}") || result.equals("nodata")) {
                        // 提示在主线程中显示
                        return "fail";
                    } else {
                        SqlHelper.SaveSiteValueData(siteID, result, context);

                        // Sent only after the save, so Value's receiver reads the new rows.
                        Intent intent = new Intent("android.intent.action.Value");
                        context.sendBroadcast(intent);

                    }

                }

            }

            // When the site ID is empty, the task ends with no fetch and no toast.
            return "";
        } catch (Exception ex) {
            // Any exception also returns "", so no failure toast is shown.
            return "";
        }

    }

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result) {
        if ("fail".equals(result)) {
            Toast.makeText(context, "更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {

    }

    /**
     * Same read as Value.getSharedData. A Sum of 0 becomes one district at index 0 and is written
     * back, so a task run first can still fetch district index 0.
     */
    private void getSharedData() {
        sharedPreferences = context.getSharedPreferences("MyTDistrict", Context.MODE_PRIVATE);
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
    }


}
