/*
 * Content URI of the Challenge table, matched by Provider as code 7.
 */
package com.norvelio.homeworkoutchallenge.content;

import android.net.Uri;

public class ChallengeUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvelio.homeworkoutchallenge/Challenge");
}
