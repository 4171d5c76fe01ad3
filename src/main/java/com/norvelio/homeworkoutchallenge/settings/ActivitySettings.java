/*
 * Shows the app settings screen: a toolbar whose back arrow closes the activity, with a
 * SettingsFragment placed in the container view.
 */
package com.norvelio.homeworkoutchallenge.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.app.FragmentManager;

import com.norvelio.homeworkoutchallenge.R;

import com.norvelio.homeworkoutchallenge.activities.BaseActivity;

public final class ActivitySettings extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);

    Toolbar mToolbar = findViewById(R.id.toolbar);
    // The toolbar must be registered before getSupportActionBar is called so that it returns a bar
    // to title.
    setSupportActionBar(mToolbar);
    mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(getString(R.string.label_app_settings));
    }
    // The back arrow finishes this activity rather than navigating up.
    mToolbar.setNavigationOnClickListener(view -> finish());

    SettingsFragment settingsFragment = new SettingsFragment();
    FragmentManager fm = getFragmentManager();
    // Replace removes any fragment already in the container, such as one restored after
    // recreation, before the new one is added.
    fm.beginTransaction()
        .replace(R.id.container, settingsFragment)
        .commit();
  }

}
