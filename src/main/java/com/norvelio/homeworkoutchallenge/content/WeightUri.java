/*
 * Content URI of the Weight table, matched by Provider as code 9.
 */
package com.norvelio.homeworkoutchallenge.content;

import android.net.Uri;

  public class WeightUri {
    public static final Uri CONTENT_URI = Uri.parse("content://com.norvelio.homeworkoutchallenge/Weight");
}
