/*
 * Fetches the last-24-hour data on a background thread, stores it through SqlHelper and announces
 * it with a broadcast.
 */
package com.sj.aqi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sj.blueeagle.SqlHelper;
import com.sj.blueeagle.WebServiceHelper;

public class HourTask extends AsyncTask<Void, Integer, String>
{
    String result = "";
    private Context context;

    public  HourTask(Context context){
        this.context = context;
    }
    protected void onPreExecute()
    {
    }

    @Override
    protected String doInBackground(Void... unused)
    {
        try
        {
            // Empty, anyType{} or nodata replies are stored as "-"; any exception skips both the
            // insert and the broadcast.
            result = WebServiceHelper.CallWebservice1("GetLast24HourAQI",context);
            if(result.equals("")||result.equals("anyType{}")||result.equals("nodata")){
                result = "-";
            }
            SqlHelper.InsertHourdata(context, result);

            // The broadcast is sent only after the insert call returns.
            Intent  intent = new Intent("android.intent.action.hourdata");
            context.sendBroadcast(intent);
        }
        catch (Exception e)
        {
        }
        // The return value goes unused, since onPostExecute does nothing.
        return "";

    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected void onProgressUpdate(Integer... unused)
    {
    }

    @Override
    protected void onPostExecute(String v)
    {

    }


}
