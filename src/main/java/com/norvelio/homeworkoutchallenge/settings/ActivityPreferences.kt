/*
 * Hosts the settings screen. It installs the toolbar as the action bar, gives it a back arrow that
 * simply finishes the activity, sets its title, and places a SettingsFragment in the container.
 */
package com.norvelio.homeworkoutchallenge.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.norvelio.homeworkoutchallenge.R
import com.norvelio.homeworkoutchallenge.activities.BaseActivity

/**
 *The class contain and run SettingsFragment
 */
class ActivityPreferences : BaseActivity() {
    private fun onNavigationClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_settings)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back)

        supportActionBar?.setTitle(getString(R.string.label_app_settings))

        toolbar.setNavigationOnClickListener { v -> onNavigationClick(v) }
        // This is the framework fragmentManager, so SettingsFragment must be an
        // android.app.Fragment. The replace runs on every onCreate, including after recreation.
        fragmentManager.beginTransaction()
            .replace(R.id.container, SettingsFragment())
            .commit()
    }
}
