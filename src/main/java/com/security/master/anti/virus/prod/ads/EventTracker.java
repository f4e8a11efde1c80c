/*
 * Sends one Firebase Analytics event for each EventTracker that is built. The constructor starts
 * an AsyncTask whose background step runs prepare, then logEvent, then finishTracking. logEvent
 * copies each entry of the model's event properties into a Bundle as strings and logs the Bundle
 * under the model's event name.
 */
package com.security.master.anti.virus.prod.ads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.security.master.anti.virus.prod.model.TrackerModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class EventTracker {
    public EventTracker(Context context, TrackerModel trackerModel){
       // The task starts immediately, so the constructor returns before the event is logged.
       new EventLogTask(context,trackerModel).execute();
    }

    private class EventLogTask extends AsyncTask<Void, Void, Void> {
        Context context;
        TrackerModel model;

        public EventLogTask(Context context,TrackerModel model) {
            this.context = context;
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            prepare();
            logEvent(model.getEvent_properties());
            finishTracking();

            return null;
        }

        public void putEventProperties(Bundle b){
            try{
                Set set = model.getEvent_properties().entrySet();
                Iterator iterator = set.iterator();
                while(iterator.hasNext()) {
                    Map.Entry mentry = (Map.Entry)iterator.next();
                    // Each key and value is cast to String. A failed cast stops the copy and
                    // leaves only the entries already added, and the event is still logged with
                    // them.
                    b.putString((String)mentry.getKey(),(String)mentry.getValue());
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(final Void succ) {

        }

        public void prepare(){

        }

        public void logEvent(HashMap<String,String>properties){
            try{

                // Obtain the FirebaseAnalytics instance.
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle b = new Bundle();
               putEventProperties(b);
                mFirebaseAnalytics.logEvent(model.getEvent_names(), b);
            }
            catch (Exception e){
                // Errors are printed and not rethrown, so the caller never learns that logging
                // failed.
                e.printStackTrace();
            }
        }

        public void finishTracking(){

        }
    }
}
