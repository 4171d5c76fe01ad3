/*
 * Statistics screen fed by the workout history provider. onCreateView sets up the list and
 * initializes loader 1, which queries the history sorted by workout timestamp with the oldest
 * first. onLoadFinished turns the cursor into WorkoutRecord objects and sets a new StatsAdapter
 * with the premium flag. While the fragment is listening, from view creation until destroy, a
 * change to the energy unit preference redraws the existing adapter.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.data.WorkoutRecord;
import app.theme.DeviceUtils;
import app.workout.adapter.StatsAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.content.WorkoutHistoryUri;

import java.util.ArrayList;

public class StatisticFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, SharedPreferences.OnSharedPreferenceChangeListener {

    private RecyclerView recyclerView;
    /**
     * Null until the first load finishes, which is why the preference callback checks for it.
     */
    private StatsAdapter statisticAdapter;

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // Only loader 1 is handled; results from any other id are dropped.
        if (loader.getId() == 1) {
            // A closed cursor cannot be read, so the loader is restarted and this call ends; the
            // next finished load builds the adapter.
            if (c.isClosed()) {
                getLoaderManager().restartLoader(1, null, this);
                return;
            }
            ArrayList<WorkoutRecord> workoutRecords = WorkoutRecord.WorkoutRecordRepository.cursorToRecords(c);
            // Each load replaces the adapter, and isPremiumUser throws if the host is not
            // BaseActivity.
            statisticAdapter = new StatsAdapter(context, workoutRecords, isPremiumUser());
            recyclerView.setAdapter(statisticAdapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Ascending order puts the oldest workout first in the list handed to StatsAdapter.
        String sortOrder = "timestamp_of_workout ASC";
        CursorLoader loader = new CursorLoader(context);
        loader.setUri(WorkoutHistoryUri.CONTENT_URI);
        loader.setSortOrder(sortOrder);
        return loader;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statistic, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerStatistic);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager;
        if (DeviceUtils.isTablet(context) && DeviceUtils.isLandscape(context)) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration lets notifyDataSetChanged redraw without a change animation.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (dy above 0) hides the host's bottom bar and dy below 0 shows it;
                // only an ActivityMain host is touched.
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    if (context instanceof com.norvelio.homeworkoutchallenge.activities.ActivityMain) {
                        ActivityMain fragmentActivity = (ActivityMain) context;
                        fragmentActivity.setBottomBarVisible(false);
                    }
                } else if (dy < 0) {
                    if (context instanceof com.norvelio.homeworkoutchallenge.activities.ActivityMain) {
                        ActivityMain fragmentActivity = (ActivityMain) context;
                        fragmentActivity.setBottomBarVisible(true);
                    }
                }
            }
        });

        // initLoader reuses a loader that already exists under id 1, so a recreated view receives
        // the last result again instead of running a new query.
        getLoaderManager().initLoader(1, null, this);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }


    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the energy unit key redraws the statistics; other keys are ignored.
        if (key.equals("user_units_for_energy")) {
            if (statisticAdapter != null) {
                statisticAdapter.notifyDataSetChanged();
            }
        }
    }
}
