/*
 * Content URI of the Workouts table, matched by Provider as code 3.
 */
package com.norvelio.homeworkoutchallenge.content;

import android.net.Uri;

public class WorkoutsUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvelio.homeworkoutchallenge/Workouts");
}
