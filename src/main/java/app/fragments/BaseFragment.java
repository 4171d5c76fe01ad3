/*
 * Base for the app's fragments: onAttach keeps the host as context, which onCreate and
 * isPremiumUser then read, so both rely on attachment having happened first.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.norvelio.homeworkoutchallenge.activities.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment {

    protected Context context;

    /**
     * Asks the host for premium status; a host that is not BaseActivity, or a null context before
     * attachment, throws IllegalStateException.
     */
    protected boolean isPremiumUser() {
        if (context instanceof BaseActivity) {
            return ((BaseActivity) context).isPremium();
        } else {
            throw new IllegalStateException("this fragments activity is not BaseActivity");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(context);
    }

}
