/*
 * Screen of health cards whose adapter is built once per view with the premium flag from
 * BaseFragment. It listens to the default shared preferences from view creation until destroy. All
 * cards are redrawn when a unit, height or gender setting changes and each time the screen
 * resumes.
 */
package app.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.theme.DeviceUtils;
import app.workout.adapter.HealthCardAdapter;

import com.norvelio.homeworkoutchallenge.R;
import com.norvelio.homeworkoutchallenge.activities.ActivityMain;

public class HealthFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private HealthCardAdapter healthAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_health, container, false);
        RecyclerView healthCards = rootview.findViewById(R.id.recyclerHealthStatus);
        healthCards.setNestedScrollingEnabled(false);
        healthCards.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager;
        // Two staggered columns appear only on a landscape tablet; every other case gets a single
        // vertical list.
        if (DeviceUtils.isTablet(context) && DeviceUtils.isLandscape(context)) {
            layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        } else {
            layoutManager = new LinearLayoutManager(context);
        }
        healthCards.setLayoutManager(layoutManager);
        // A zero change duration makes notifyDataSetChanged redraws appear at once, without a
        // change animation.
        healthCards.getItemAnimator().setChangeDuration(0L);
        healthCards.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

        // isPremiumUser throws unless the host is BaseActivity. The flag is read only here, so a
        // later change in status shows only after the view is made again.
        healthAdapter = new HealthCardAdapter(context, isPremiumUser());
        healthCards.setAdapter(healthAdapter);


        return rootview;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration follows onCreateView, so the adapter has already been built by the time the
        // first callback arrives.
        PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Weights edited or deleted in the weight history show in the cards on return.
        healthAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same default preferences that onViewCreated registered with.
        PreferenceManager.getDefaultSharedPreferences(context).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only these four keys refresh the cards; any other key is ignored.
        if (key.equals("user_units_for_weight") || key.equals("user_units_for_height") || key.equals("user_height") || key.equals("user_gender")) {
            // The null check skips the refresh when no adapter exists.
            if (healthAdapter != null) {
                healthAdapter.notifyDataSetChanged();
            }
        }
    }
}
