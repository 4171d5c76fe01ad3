/*
 * Contract for onboarding slides whose validity IntroActivity checks before finishing on Done.
 */
package com.norvelio.homeworkoutchallenge.onboarding;

public interface Validatable {
    boolean isValid();
}
