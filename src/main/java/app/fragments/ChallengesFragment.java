/*
 * Screen that lists challenges from the challenge content provider and reacts to list and tab
 * actions. Each onResume restarts the cursor loader, and its result is turned into Challenge
 * objects and a fresh adapter, shown as a two-column staggered grid on a landscape tablet and as a
 * single list otherwise. onCreateView registers the fragment as the tab listener of the host,
 * which must be ActivityMain. The adapter calls back for click, reset and delete, and each write
 * goes through the repository followed by a widget refresh.
 */
package app.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.data.Challenge;
import app.theme.DeviceUtils;
import app.workout.adapter.ChallengesAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeCreate;
import com.norvelio.homeworkoutchallenge.activities.ActivityChallengeDetails;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;
import com.norvelio.homeworkoutchallenge.activities.BaseActivity;
import com.norvelio.homeworkoutchallenge.content.ChallengeUri;
import com.norvelio.homeworkoutchallenge.premium.PremiumActivity;
import com.norvelio.homeworkoutchallenge.views.RecyclerViewEmptySupport;
import com.norvelio.homeworkoutchallenge.workers.WorkerWidgetUpdateChallenge;

import java.util.List;

public class ChallengesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ActivityMain.TabSelectionListener, ChallengesAdapter.ChallengeActionListener {

    private RecyclerViewEmptySupport challengeList;

    /**
     * Only tab id 1 acts, by opening the challenge creator. A non-premium user with at least one
     * completed challenge gets a message and the premium screen instead: 0 completed opens the
     * creator, and 1 or more opens the premium screen.
     */
    @Override
    public void onTabSelected(int tabId) {
        if (tabId == 1) {
            if (!((BaseActivity) context).isPremium()) {
                int challengesCompleted = Challenge.ChallengeRepository.countCompleted(context);
                if (challengesCompleted >= 1) {
                    Toast.makeText(context, R.string.challenge_limit_msg, Toast.LENGTH_SHORT).show();
                    context.startActivity(new Intent(context, PremiumActivity.class));
                } else {
                    startActivity(new Intent(context, ActivityChallengeCreate.class));
                }
            } else {
                startActivity(new Intent(context, ActivityChallengeCreate.class));
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(context);
        // The loader queries the whole challenge URI with no projection, selection or sort order.
        loader.setUri(ChallengeUri.CONTENT_URI);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        // A new adapter and layout manager are set on every load, so each reload rebuilds the list
        // from the cursor.
        List<Challenge> challenges = Challenge.ChallengeRepository.readChallenges(c);
        ChallengesAdapter challengesAdapter = new ChallengesAdapter(context, challenges, this);
        challengeList.setAdapter(challengesAdapter);
        RecyclerView.LayoutManager layoutManager;
        if (DeviceUtils.isTablet(context) && DeviceUtils.isLandscape(context)) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        challengeList.setLayoutManager(layoutManager);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * Clears the completed flag and the day count and writes the challenge back, then refreshes
     * the widget so it matches the stored data.
     */
    @Override
    public void onResetOrRepeat(Challenge challenge) {
        if (challenge.isCompleted()) {
            challenge.setCompleted(false);
        }
        challenge.setDaysCompleted(0);
        Challenge.ChallengeRepository.updateChallenge(context, challenge);
        WorkerWidgetUpdateChallenge.start();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_challenges, container, false);
        // This cast is unchecked, so hosting this fragment in anything but ActivityMain throws
        // ClassCastException here.
        ActivityMain mainActivity = (ActivityMain) context;
        mainActivity.setTabListener(this);

        challengeList = rootview.findViewById(R.id.recyclerChallenges);
        challengeList.setNestedScrollingEnabled(true);
        challengeList.setHasFixedSize(false);
        challengeList.setEmptyView(rootview.findViewById(R.id.list_empty));
        challengeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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
        return rootview;
    }

    @Override
    public void onItemClick(Challenge challenge) {
        if (!challenge.isCompleted()) {
            ActivityChallengeDetails.Navigator.start(context, challenge.getId());
        } else {
            Toast.makeText(context, R.string.challenge_label_completed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loader is restarted rather than initialized, so returning from the creator or
        // details screens reloads the list with current data.
        getLoaderManager().restartLoader(15, null, this);
    }

    @Override
    public void onDelete(Challenge challenge) {
        Challenge.ChallengeRepository.deleteChallenge(context, challenge);
        WorkerWidgetUpdateChallenge.start();
    }
}
