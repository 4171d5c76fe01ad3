/*
 * Part of the AppIntro 5 and AppIntro 6 stand-ins (not a class of either library): the intro
 * screen both AppIntro classes set up, layout stubs/res/layout/appintro_activity. A ViewPager
 * pages through the added slides; page dots show the indicator colours; Skip shows while enabled
 * (not on the last slide), Next on all but the last slide, Done on the last one. Skip, Done and
 * page changes go to the Listener with the slides concerned.
 */
package standin.appintro;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvelio.homeworkoutchallenge.R;

import java.util.ArrayList;
import java.util.List;

public final class IntroPager {

    public interface Listener {
        void onDone(Fragment current);

        void onSkip(Fragment current);

        void onSlideChanged(Fragment oldSlide, Fragment newSlide);
    }

    private final List<Fragment> mSlides = new ArrayList<>();
    private final ViewPager mPager;
    private final FragmentPagerAdapter mAdapter;
    private final Button mSkipButton;
    private final ImageButton mNextButton;
    private final Button mDoneButton;
    private final LinearLayout mIndicator;
    private boolean mSkipShown = true;
    private int mSelectedColor = 0xFF444444;
    private int mUnselectedColor = 0xFFCCCCCC;
    private int mCurrent = 0;

    /** Sets the activity's content view to the intro screen. */
    public IntroPager(AppCompatActivity activity, final Listener listener) {
        activity.setContentView(R.layout.appintro_activity);
        mPager = activity.findViewById(R.id.appintro_pager);
        mSkipButton = activity.findViewById(R.id.appintro_skip);
        mNextButton = activity.findViewById(R.id.appintro_next);
        mDoneButton = activity.findViewById(R.id.appintro_done);
        mIndicator = activity.findViewById(R.id.appintro_indicator);
        mAdapter = new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mSlides.get(position);
            }

            @Override
            public int getCount() {
                return mSlides.size();
            }

            // after a re-creation the pager hands back the restored fragment: keep that one
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                mSlides.set(position, fragment);
                return fragment;
            }
        };
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Fragment oldSlide = getSlide(mCurrent);
                mCurrent = position;
                update();
                listener.onSlideChanged(oldSlide, getSlide(position));
            }
        });
        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSkip(getSlide(mPager.getCurrentItem()));
            }
        });
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
            }
        });
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDone(getSlide(mPager.getCurrentItem()));
            }
        });
        update();
    }

    private Fragment getSlide(int position) {
        return position >= 0 && position < mSlides.size() ? mSlides.get(position) : null;
    }

    public void addSlide(Fragment fragment) {
        mSlides.add(fragment);
        mAdapter.notifyDataSetChanged();
        update();
    }

    public void setNextImage(Drawable image) {
        mNextButton.setImageDrawable(image);
    }

    public void setDoneTextColor(int color) {
        mDoneButton.setTextColor(color);
    }

    /** ARGB colours of the current and the other page dots. */
    public void setIndicatorColors(int selected, int unselected) {
        mSelectedColor = selected;
        mUnselectedColor = unselected;
        update();
    }

    public void setSkipShown(boolean shown) {
        mSkipShown = shown;
        update();
    }

    private void update() {
        int count = mSlides.size();
        int position = mPager.getCurrentItem();
        boolean last = position >= count - 1;
        mSkipButton.setVisibility(mSkipShown && !last ? View.VISIBLE : View.INVISIBLE);
        mNextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        mDoneButton.setVisibility(last ? View.VISIBLE : View.GONE);
        int size = Math.round(8 * mIndicator.getResources().getDisplayMetrics().density);
        while (mIndicator.getChildCount() < count) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            View dot = new View(mIndicator.getContext());
            dot.setBackground(new GradientDrawable());
            mIndicator.addView(dot, params);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = (GradientDrawable) mIndicator.getChildAt(i).getBackground();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? mSelectedColor : mUnselectedColor);
        }
    }
}
