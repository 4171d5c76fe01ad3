package com.norvelio.homeworkoutchallenge.views.progressview.animation;

/**
 * 进度监听
 */

public interface ProgressListener {
}
