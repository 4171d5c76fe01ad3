/*
 * Shows every stored weight as a list, newest first, and lets the user edit an entry in a dialog
 * or delete it through the store. onCreate sets up the toolbar and list and starts loader 1. That
 * loader queries WeightUri.CONTENT_URI sorted by timestamp, and each finished load puts a new
 * adapter on the list. The activity is both the loader's callback and the adapter's action
 * listener, so edit and delete taps come back to onEdit and onDelete.
 */
package com.norvelio.homeworkoutchallenge.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.WeightLog;
import app.settings.dialog.WeightLogDialog;
import app.workout.adapter.WeightHistoryAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.content.WeightUri;

/**
 * Lists every logged weight, newest first, with edit and delete. The list reloads through the
 * loader whenever the provider reports a change to the weight table.
 */
public class ActivityWeightHistory extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>,
        WeightHistoryAdapter.WeightActionListener {

    private RecyclerView weightList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_history);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The bar is not null here because setSupportActionBar has just installed the toolbar; the
        // up arrow finishes this screen instead of navigating to a parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        weightList = (RecyclerView) findViewById(R.id.recyclerWeightHistory);
        weightList.setLayoutManager(new LinearLayoutManager(this));
        // Only loader id 1 is used. On recreation, initLoader reattaches to the existing loader
        // and delivers its last cursor instead of starting a second query.
        LoaderManager.getInstance(this).initLoader(1, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(this);
        loader.setUri(WeightUri.CONTENT_URI);
        // The clause goes to the provider unchanged, so the column name has to match the weight
        // table.
        loader.setSortOrder("weight_log_timestamp DESC");
        return loader;
    }

    /**
     * Every load builds a new adapter over a newly built list rather than changing the adapter
     * already shown.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // toWeightList gives null for no rows, which the adapter shows as an empty list.
        weightList.setAdapter(new WeightHistoryAdapter(this, WeightLog.WeightLogStore.toWeightList(c), this));
    }

    /**
     * Nothing to release, because the activity keeps no reference to the cursor itself.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onEdit(WeightLog entry) {
        new WeightLogDialog(this, entry).show();
    }

    @Override
    public void onDelete(WeightLog entry) {
        // The list is not touched here; it changes only when the loader delivers its next cursor.
        WeightLog.WeightLogStore.deleteWeight(this, entry);
    }

    public static class WeightHistoryLauncher {

        /**
         * No extras are needed, because the screen loads everything itself.
         */
        public static void launch(Context context) {
            context.startActivity(new Intent(context, ActivityWeightHistory.class));
        }
    }
}
