/*
 * Each getter returns exactly the last value stored by the matching setter. No counter is derived
 * from or checked against another, so keeping the index, count, remaining and elapsed values
 * consistent is left to the code that updates them.
 */
package app.model;

/**
 * Mutable holder of the running workout's five counters, all zero until set. Setters store
 * any value, including negatives, with no checks.
 */
public class WorkoutCounters {

    private int totalSeconds;
    private int exerciseIndex;
    private int exerciseCount;
    private int remainingSeconds;
    private int elapsedSeconds;

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getExerciseIndex() {
        return exerciseIndex;
    }

    public void setExerciseIndex(int exerciseIndex) {
        this.exerciseIndex = exerciseIndex;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public void setRemainingSeconds(int remainingSeconds) {
        this.remainingSeconds = remainingSeconds;
    }

    public int getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setElapsedSeconds(int elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }
}
