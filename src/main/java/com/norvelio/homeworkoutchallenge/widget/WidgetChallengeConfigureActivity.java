/*
 * Lets a premium user pick which challenge a home-screen widget shows. On resume a loader queries
 * all challenges from the content provider, and when it finishes they fill a list. Tapping one
 * stores the widget-to-challenge mapping in preferences, returns the widget id to the host and
 * enqueues the worker that draws the widget. Non-premium users are sent to the premium screen
 * instead.
 */
package com.norvelio.homeworkoutchallenge.widget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.workout.adapter.ChallengesAdapter;
import app.data.Challenge;
import app.data.Challenge.ChallengeRepository;
import app.theme.DeviceUtils;
import app.util.PreferencesStore;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.BaseActivity;
import com.norvelio.homeworkoutchallenge.content.ChallengeUri;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.norvelio.homeworkoutchallenge.views.RecyclerViewEmptySupport;
import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateChallenge;

import java.util.List;

public class WidgetChallengeConfigureActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, ChallengesAdapter.ChallengeActionListener {

    public static final int ID_LOADER = 2;
    private int mAppWidgetId;
    private RecyclerViewEmptySupport mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_configure_challenges);
        // Set before anything else so that leaving without a pick reports cancellation, which
        // makes the widget host drop the new widget.
        setResult(RESULT_CANCELED);

        //non premium user finish activity
        if (!isPremium()) {
            // finish() does not return early, so the list setup below still runs before the
            // activity closes.
            finish();
            Intent intent = new Intent(this, PremiumActivity.class);
            startActivity(intent);
        }

        mRecyclerView = findViewById(R.id.recyclerChallenges);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setHasFixedSize(false);

        LinearLayoutManager llm;

        // Tablets in landscape get two columns. GridLayoutManager extends LinearLayoutManager, so
        // either fits the one variable.
        if (DeviceUtils.isTablet(this) && DeviceUtils.isLandscape(this)) {
            llm = new GridLayoutManager(this, 2);
        } else {
            llm = new LinearLayoutManager(this);
        }

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setEmptyView(findViewById(R.id.list_empty));


    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(this);
        loader.setUri(ChallengeUri.CONTENT_URI);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Builds a new adapter on every load. The activity is passed as the action listener, so a
        // tap on a row reaches onItemClick.
        List<Challenge> challenges = ChallengeRepository.readChallenges(data);

        ChallengesAdapter adapter = new ChallengesAdapter(this, challenges, this);
        adapter.setMenuHidden(true); //hide menu
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onItemClick(Challenge challenge) {
        saveWidget(challenge);
    }

    /**
     * Delete and reset are required by the listener interface but do nothing here, since the item
     * menu is hidden.
     */
    @Override
    public void onDelete(Challenge challenge) {

    }

    @Override
    public void onResetOrRepeat(Challenge challenge) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses an existing loader with this id, so a later resume gets the last
        // results again instead of starting a new query.
        getSupportLoaderManager().initLoader(ID_LOADER, null, this);
    }

    private void saveWidget(Challenge challenge) {
        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Without extras, the id keeps its field default of 0. With extras but no id key, it
        // becomes INVALID_APPWIDGET_ID.
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        long challengeId = challenge.getId();

        PreferencesStore preferencesStore = new PreferencesStore(this);
        // This preference entry is what WorkerWidgetUpdateChallenge reads back for each widget id
        // to find the challenge to draw.
        preferencesStore.setWidgetChallengeId(mAppWidgetId, challengeId);

        // Push update for this widget to the home screen
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        final RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_layout_challenge);
        // Pushes the bare layout at once. The worker started below fills in the challenge's name
        // and progress.
        appWidgetManager.updateAppWidget(mAppWidgetId, views);

        // Make sure we pass back the original appWidgetId
        final Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        WorkerWidgetUpdateChallenge.start();
        finish();
    }
}
