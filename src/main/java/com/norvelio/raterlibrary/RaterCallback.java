/*
 * Lets the host learn that the user has finished the rating flow.
 */
package com.norvelio.raterlibrary;

public abstract class RaterCallback {
    public abstract void onComplete();
}
