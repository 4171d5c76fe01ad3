/*
 * Screen that lists workouts from the workouts provider and handles each row's menu actions. Every
 * onResume restarts loader 11. The first result creates the adapter with the premium flag, and
 * later results only replace its items, so the flag stays as it was first read. onCreateView also
 * schedules a rating card that appears after a short delay if the rater library allows it.
 * Deleting a custom workout removes it at once and offers an undo that inserts it again.
 */
package app.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.data.Workout;
import app.settings.dialog.WorkoutRenameDialog;
import app.theme.DeviceUtils;
import app.workout.adapter.WorkoutListAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.activities.ActivityPreWorkout;
import com.norvelio.homeworkoutchallenge.activities.ActivityWorkoutSettings;
import com.norvelio.homeworkoutchallenge.content.WorkoutsUri;
import com.norvelio.homeworkoutchallenge.views.RecyclerViewAnimated;
import com.norvelio.raterlibrary.AppRaterPrefs;
import com.norvelio.raterlibrary.RaterCallback;
import com.norvelio.raterlibrary.RaterView;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

public class WorkoutsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, WorkoutListAdapter.WorkoutMenuListener {

    private RecyclerViewAnimated recyclerView;
    private WorkoutListAdapter workoutsAdapter;
    /**
     * The workout deleted last, kept so the snackbar's undo can insert it again; null until the
     * first delete.
     */
    private Workout pendingDelete = null;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(context);
        // The query takes the whole workouts URI with the default projection, selection and sort
        // order.
        loader.setUri(WorkoutsUri.CONTENT_URI);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        List<Workout> workouts = Workout.WorkoutRepository.cursorToWorkouts(context, c);
        // The adapter is kept across loads and views, so later loads only swap its list instead of
        // rebuilding the adapter.
        if (workoutsAdapter == null) {
            workoutsAdapter = new WorkoutListAdapter(context, workouts, this, isPremiumUser());
            recyclerView.setAdapter(workoutsAdapter);
        } else {
            workoutsAdapter.setItems(workouts);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_workouts, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerWorkouts);
        // a view made again for a fragment that already loaded gets the adapter it had
        recyclerView.setAdapter(workoutsAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager;
        // Two staggered columns on a landscape tablet, otherwise one vertical list.
        if (DeviceUtils.isTablet(context) && DeviceUtils.isLandscape(context)) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll (dy above 0) hides the host's bottom bar, an upward scroll
                // shows it, and dy of 0 leaves it as it is.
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

        showRaterCard(rootView);

        return rootView;
    }

    /**
     * Waits 500 ms on a Handler of the calling thread before checking eligibility, then fills the
     * card with a new RaterView; once rating completes, the card hides 1000 ms later.
     */
    private void showRaterCard(View rootView) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Eligibility is checked when the delay ends, not when the view is made.
                if (AppRaterPrefs.isEligibleToShow(context)) {
                    final CardView cardView = rootView.findViewById(R.id.containerForRater);
                    cardView.setVisibility(View.VISIBLE);
                    RaterView raterView = new RaterView(context);
                    raterView.bind(context.getResources().getString(R.string.app_name), new RaterCallback() {
                        @Override
                        public void onComplete() {
                            cardView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    cardView.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }
                    });
                    // Clearing the card first leaves the new RaterView as its only child.
                    cardView.removeAllViews();
                    cardView.addView(raterView);
                }
            }
        }, 500);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The loader is restarted rather than initialized, so returning from the settings or
        // pre-workout screens reloads the list.
        getLoaderManager().restartLoader(11, null, this);
    }

    @Override
    public void onWorkoutClick(Workout workout) {
        // Opening a workout passes the full Workout object to the pre-workout screen's navigator.
        ActivityPreWorkout.Navigator.start(context, workout);
    }

    @Override
    public void onWorkoutSettings(Workout workout) {
        ActivityWorkoutSettings.WorkoutSettingsNav.start(context, workout);
    }

    @Override
    public void onWorkoutDelete(Workout workout) {
        // The row is removed from storage before the snackbar appears, so undo re-inserts the kept
        // workout rather than cancelling a pending delete.
        if (workout.isCustomWorkout()) {
            Workout.WorkoutRepository.deleteWorkout(context, workout);
            pendingDelete = workout;
            // getView() must return a view here, so this path runs only while the fragment has
            // one.
            Snackbar snackbar = Snackbar.make(getView(), R.string.snackBar_deleted_item, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.snackBar_action_undo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserts whatever pendingDelete holds at the moment the action is clicked.
                    Workout.WorkoutRepository.insertWorkout(context, pendingDelete);
                }
            });
            snackbar.show();
        } else {
            throw new IllegalStateException("Only custom workouts can be deleted");
        }
    }

    @Override
    public void onWorkoutRename(Workout workout) {
        // The dialog is built from the host context and the workout, and this fragment does
        // nothing further after showing it.
        WorkoutRenameDialog renameDialog = new WorkoutRenameDialog(context, workout);
        renameDialog.show();
    }
}
