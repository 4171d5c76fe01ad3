/*
 * Holds one challenge day number and the workload percent planned for that day.
 */
package app.data;

public class WorkloadPoint {

    int day;
    float percent;

    public WorkloadPoint(int day, float percent) {
        this.day = day;
        this.percent = percent;
    }

    public int getDay() {
        return day;
    }

    public float getPercent() {
        return percent;
    }
}
