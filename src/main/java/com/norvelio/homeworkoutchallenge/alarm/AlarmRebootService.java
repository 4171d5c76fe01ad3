/*
 * Loads every stored alarm from the alarm content provider in the background, calls reset on each
 * one and then stops itself. onCreate builds and starts a CursorLoader with this service as its
 * completion listener. onLoadComplete parses the cursor and ends the service with stopSelf, which
 * leads to onDestroy detaching the listener and halting the loader.
 */
package com.norvelio.homeworkoutchallenge.alarm;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.norvelio.homeworkoutchallenge.content.AlarmContract;
import com.norvelio.homeworkoutchallenge.model.Alarm;

import java.util.List;

public class AlarmRebootService extends Service implements Loader.OnLoadCompleteListener<Cursor> {

    CursorLoader loader;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding is refused.
        return null;
    }

    @Override
    public void onCreate() {
        // The loader runs asynchronously, so onCreate returns at once and the work finishes in
        // onLoadComplete.
        loader = new CursorLoader(this);
        loader.setUri(AlarmContract.Content.CONTENT_URI);
        loader.registerListener(18, this);
        loader.startLoading();
        Log.d("alarm", "Alarm resetService onHandleIntent");
    }

    @Override
    public void onDestroy() {
        if(loader != null){
            loader.unregisterListener(this);
            loader.cancelLoad();
            loader.stopLoading();
            Log.d("alarm", "Alarm resetService onDestroy");
        }
    }

    // Called when the alarms cursor has loaded: re-schedules every stored alarm, then stops the service
    @Override
    public void onLoadComplete(Loader<Cursor> loader, Cursor cursor) {
        Log.d("alarm", "Loader onLoadComplete");
        List<Alarm> alarms = Alarm.Parser.parseAll(cursor);
        // A null or empty list means nothing to reset, and the service still stops below.
        if(alarms != null && alarms.size() > 0){
            for (Alarm alarm: alarms) {
                alarm.reset(this);
                Log.d("alarm", "Alarm with ID " + alarm.getId() + " was reset");
            }
        }
        stopSelf();
    }
}
