/*
 * Two update modes, continuous and periodic, holding no data or behavior.
 */
package com.norvelio.homeworkoutchallenge.views.progressview.mode;

public enum UpdateMode {

    CONTINUOUS,

    PERIODIC

}
