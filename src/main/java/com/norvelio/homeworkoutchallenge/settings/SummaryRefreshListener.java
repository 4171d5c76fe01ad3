package com.norvelio.homeworkoutchallenge.settings;

/**
 * SettingsFragment implements this by rebuilding every preference summary from the stored profile.
 */
public interface SummaryRefreshListener {
    /**
     * Call when need to refresh summary of preference
     */
    void refreshSummaries();
}
