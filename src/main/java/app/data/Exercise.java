/*
 * Defines a fixed catalog of exercises, each identified by an int constant, and builds Exercise
 * objects that carry that id, a met value, a localized display name and resource ids for a
 * thumbnail drawable and a raw video. fromId maps one constant to its resources through a switch
 * and turns the name into text using the given Context. getAll walks the static exerciseIds array
 * in order and calls fromId for each entry. Objects travel between Android components as a Parcel,
 * so writeToParcel and the Parcel constructor must keep the same field order. Equality and hashing
 * use only the id and the name.
 */
package app.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.norvelio.homeworkoutchallenge.R;

import java.util.ArrayList;

/**
 * Outside code can create instances only through fromId or by unparceling, because the no-argument
 * constructor is private.
 */
public class Exercise implements Parcelable {

    /**
     * The ids run consecutively from 2001 to 2049. These values, not the numbers inside the
     * constant names, are what fromId switches on, what getId returns and what is parceled, so
     * changing a value changes which exercise a stored or passed id resolves to.
     */
    public static final int E1_JUMPING_JACKS = 2001;
    public static final int E2_WALL_SIT = 2002;
    public static final int E3_PUSH_UPS = 2003;
    public static final int E4_ABDOMINAL_CRUNCHES = 2004;
    public static final int E5_STEPPING_ONTO_CHAIR = 2005;
    public static final int E6_SQUATS = 2006;
    public static final int E7_TRICEPS_DIPS = 2007;
    public static final int E8_PLANK = 2008;
    public static final int E9_HIGH_KNEES_RUNNING = 2009;
    public static final int E10_PUSH_UP_AND_ROTATION = 2010;
    public static final int E11_SIDE_PLANK_LEFT = 2011;
    public static final int E12_SIDE_PLANK_RIGHT = 2012;
    public static final int E13_CROSS_ARM_CRUNCHES = 2013;
    public static final int E14_LEG_RAISES = 2014;
    public static final int E15_BIRD_DOG = 2015;
    public static final int E16_REVERSE_CRUNCHES = 2016;
    public static final int E17_MOUNTED_CLIMBER = 2017;
    public static final int E18_BRIDGE = 2018;
    public static final int E19_BICYCLE_CRUNCH = 2019;
    public static final int E20_SUPERMAN_PUSH_UP = 2020;
    public static final int E21_SCISSORS = 2021;
    public static final int E22_FORWARD_LUNGES = 2022;
    public static final int E23_DONKEY_KICK_LEFT = 2023;
    public static final int E24_DONKEY_KICK_RIGHT = 2024;
    public static final int E25_FIRE_HYDRANT_KICK_LEFT = 2025;
    public static final int E26_FIRE_HYDRANT_KICK_RIGHT = 2026;
    public static final int E27_PLIE_SQUATS = 2027;
    public static final int E28_CALF_RAISES = 2028;
    public static final int E29_SIDE_LUNGES = 2029;
    public static final int E30_STRAIGHT_LEG_RAISES_LEFT = 2030;
    public static final int E31_STRAIGHT_LEG_RAISES_RIGHT = 2031;
    public static final int E32_ARM_CIRCLES = 2032;
    public static final int E33_DIAMOND_PUSH_UP = 2033;
    public static final int E34_PUNCHES = 2034;
    public static final int E35_BOX_PUSH_UPS = 2035;
    public static final int E36_ARMS_RAISES = 2036;
    /**
     * The names jump from E36 to E43 while the values keep counting from 2036, so from here on a
     * name's number no longer matches its value: E43_SHOULDER_STRETCH is 2037, not 2043.
     */
    public static final int E43_SHOULDER_STRETCH = 2037;
    public static final int E44_CHEST_STRETCH = 2038;
    public static final int E45_TRICEPS_STRETCH = 2039;
    public static final int E46_SIDE_STRETCHES = 2040;
    public static final int E47_QUAD_STRETCHES = 2041;
    public static final int E48_HAMSTRING_STRETCHES = 2042;
    public static final int E49_TORSO_STRETCHES = 2043;
    public static final int E50_CHILD_POSE = 2044;
    public static final int E51_ABDOMINAL_STRETCH = 2045;
    public static final int E52_HIGH_AND_LOW_PLANK = 2046;
    public static final int E53_PLANK_WITH_LEG_LIFTS = 2047;
    public static final int E54_PLANK_AND_REACH = 2048;
    public static final int E55_HIGH_PLANK = 2049;

    /**
     * Holds one of the constant values above. fromId rejects anything else, but setId and
     * unparceling accept any int.
     */
    private int id;
    /**
     * Set by fromId from the table below, where values range from 2.8f to 10.0f.
     */
    private float met;
    /**
     * Display text already resolved from a string resource, so it reflects the Context's resources
     * at the moment fromId ran. It travels through a Parcel as text and is never resolved again.
     */
    private String name;
    /**
     * Drawable resource id for the exercise's thumbnail image.
     */
    private int thumbResId;
    /**
     * Raw resource id for the exercise's video.
     */
    private int videoResId;
    /**
     * The order of this array is the order getAll returns. It lists all 49 constants and each has
     * a matching case in fromId, so getAll never reaches the default branch. A new constant must
     * be added both here and to the switch, or getAll either omits it or throws.
     */
    private static int[] exerciseIds = new int[]{
            E1_JUMPING_JACKS,
            E2_WALL_SIT,
            E3_PUSH_UPS,
            E4_ABDOMINAL_CRUNCHES,
            E5_STEPPING_ONTO_CHAIR,
            E6_SQUATS,
            E7_TRICEPS_DIPS,
            E8_PLANK,
            E9_HIGH_KNEES_RUNNING,
            E10_PUSH_UP_AND_ROTATION,
            E11_SIDE_PLANK_LEFT,
            E12_SIDE_PLANK_RIGHT,
            E13_CROSS_ARM_CRUNCHES,
            E14_LEG_RAISES,
            E15_BIRD_DOG,
            E16_REVERSE_CRUNCHES,
            E17_MOUNTED_CLIMBER,
            E18_BRIDGE,
            E19_BICYCLE_CRUNCH,
            E20_SUPERMAN_PUSH_UP,
            E21_SCISSORS,
            E22_FORWARD_LUNGES,
            E23_DONKEY_KICK_LEFT,
            E24_DONKEY_KICK_RIGHT,
            E25_FIRE_HYDRANT_KICK_LEFT,
            E26_FIRE_HYDRANT_KICK_RIGHT,
            E27_PLIE_SQUATS,
            E28_CALF_RAISES,
            E29_SIDE_LUNGES,
            E30_STRAIGHT_LEG_RAISES_LEFT,
            E31_STRAIGHT_LEG_RAISES_RIGHT,
            E32_ARM_CIRCLES,
            E33_DIAMOND_PUSH_UP,
            E34_PUNCHES,
            E35_BOX_PUSH_UPS,
            E36_ARMS_RAISES,
            E43_SHOULDER_STRETCH,
            E44_CHEST_STRETCH,
            E45_TRICEPS_STRETCH,
            E46_SIDE_STRETCHES,
            E47_QUAD_STRETCHES,
            E48_HAMSTRING_STRETCHES,
            E49_TORSO_STRETCHES,
            E50_CHILD_POSE,
            E51_ABDOMINAL_STRETCH,
            E52_HIGH_AND_LOW_PLANK,
            E53_PLANK_WITH_LEG_LIFTS,
            E54_PLANK_AND_REACH,
            E55_HIGH_PLANK};


    /**
     * Kept private so that outside code builds instances through fromId, which fills every field;
     * a bare instance would have a null name.
     */
    private Exercise(){

    }

    /**
     * Builds a new Exercise for one constant. The switch only picks four values and the object is
     * assembled after it, so every case must assign all four locals before break, which the
     * compiler enforces through definite assignment. The Context is used only to turn the string
     * resource id into text.
     */
    public static Exercise fromId(Context context, int id){
        // Holds a string resource id, not the text; it becomes text at the setName call.
        int name;
        int thumbResId;
        int videoResId;
        float met;

        // For example, id 2006 (E6_SQUATS) yields the squats string, thumb_e6_squats, raw
        // e6_squats and met 5.0f.
        switch (id){
            case E1_JUMPING_JACKS:
                name = R.string.exercise_1_jumping_jacks;
                thumbResId = R.drawable.thumb_e1_jacks;
                videoResId = R.raw.e1_jacks;
                met = 8.0f;
                break;
            case E2_WALL_SIT:
                name = R.string.exercise_2_wall_sit;
                thumbResId = R.drawable.thumb_e2_wall_sit;
                videoResId = R.raw.e2_wall_sit;
                met = 7.0f;
                break;
            case E3_PUSH_UPS:
                name = R.string.exercise_3_push_ups;
                thumbResId = R.drawable.thumb_e3_pushups;
                videoResId = R.raw.e3_push_ups;
                met = 8.0f;
                break;
            case E4_ABDOMINAL_CRUNCHES:
                name = R.string.exercise_4_abdominal_crunches;
                thumbResId = R.drawable.thumb_e4_crunches;
                videoResId = R.raw.e4_crunches;
                met = 3.8f;
                break;
            case E5_STEPPING_ONTO_CHAIR:
                name = R.string.exercise_5_step_onto_chair;
                thumbResId = R.drawable.thumb_e5_stepup;
                videoResId = R.raw.e5_step_up;
                met = 4.0f;
                break;
            case E6_SQUATS:
                name = R.string.exercise_6_squats;
                thumbResId = R.drawable.thumb_e6_squats;
                videoResId = R.raw.e6_squats;
                met = 5.0f;
                break;
            case E7_TRICEPS_DIPS:
                name = R.string.exercise_7_triceps_dips;
                thumbResId = R.drawable.thumb_e7_triceps;
                videoResId = R.raw.e7_tricep_dips;
                met = 4.3f;
                break;
            case E8_PLANK:
                name = R.string.exercise_8_plank;
                thumbResId = R.drawable.thumb_e8_plank;
                videoResId = R.raw.e8_plank;
                met = 4.0f;
                break;
            case E9_HIGH_KNEES_RUNNING:
                name = R.string.exercise_9_height_stepping;
                thumbResId = R.drawable.thumb_e9_high_stepping;
                videoResId = R.raw.e9_high_stepping;
                met = 10.0f;
                break;
            case E10_PUSH_UP_AND_ROTATION:
                name = R.string.exercise_10_pushup_and_rotation;
                thumbResId = R.drawable.thumb_e10_pushup_rotation;
                videoResId = R.raw.e10_pushup_rotation;
                met = 8.0f;
                break;
            case E11_SIDE_PLANK_LEFT:
                name = R.string.exercise_11_side_plank_left;
                thumbResId = R.drawable.thumb_e11_side_plank_left;
                videoResId = R.raw.e11_side_plank_left;
                met = 4.0f;
                break;
            case E12_SIDE_PLANK_RIGHT:
                name = R.string.exercise_12_side_plank_right;
                thumbResId = R.drawable.thumb_e12_side_plank_right;
                videoResId = R.raw.e12_side_plank_right;
                met = 4.0f;
                break;
            case E13_CROSS_ARM_CRUNCHES:
                name = R.string.exercise_13_cross_arm_crunches;
                thumbResId = R.drawable.thumb_e13_cross_crunches;
                videoResId = R.raw.e13_cross_crunches;
                met = 3.8f;
                break;
            case E14_LEG_RAISES:
                name = R.string.exercise_14_leg_raises;
                thumbResId = R.drawable.thumb_e14_leg_rises;
                videoResId = R.raw.e14_leg_rises;
                met = 3.8f;
                break;
            case E15_BIRD_DOG:
                name = R.string.exercise_15_bird_dog;
                thumbResId = R.drawable.thumb_e15_bird_dog;
                videoResId = R.raw.e15_bird_dog;
                met = 3.8f;
                break;
            case E16_REVERSE_CRUNCHES:
                name = R.string.exercise_16_reverse_crunches;
                thumbResId = R.drawable.thumb_e16_reverse_crunches;
                videoResId = R.raw.e16_reverse_crunches;
                met = 3.8f;
                break;
            case E17_MOUNTED_CLIMBER:
                name = R.string.exercise_17_mounting_climber;
                thumbResId = R.drawable.thumb_e17_mount_climber;
                videoResId = R.raw.e17_mount_climber;
                met = 9.0f;
                break;
            case E18_BRIDGE:
                name = R.string.exercise_18_bridge;
                thumbResId = R.drawable.thumb_e18_bridge;
                videoResId = R.raw.e18_bridge;
                met = 3.8f;
                break;
            case E19_BICYCLE_CRUNCH:
                name = R.string.exercise_19_bicycle_crunches;
                thumbResId = R.drawable.thumb_e19_bicycle_crunch;
                videoResId = R.raw.e19_bicycle_crunch;
                met = 8.0f;
                break;
            case E20_SUPERMAN_PUSH_UP:
                name = R.string.exercise_20_superman;
                thumbResId = R.drawable.thumb_e20_superman;
                videoResId = R.raw.e20_superman;
                met = 3.8f;
                break;
            case E21_SCISSORS:
                name = R.string.exercise_21_scissors;
                thumbResId = R.drawable.thumb_21_scissors;
                videoResId = R.raw.e21_scissors;
                met = 3.8f;
                break;
            case E22_FORWARD_LUNGES:
                name = R.string.exercise_22_forward_lunges;
                thumbResId = R.drawable.thumb_e22_forward_lunges;
                videoResId = R.raw.e22_forward_lunges;
                met = 4.5f;
                break;
            case E23_DONKEY_KICK_LEFT:
                name = R.string.exercise_23_donkey_kick_left;
                thumbResId = R.drawable.thumb_e23_donkey_kick_left;
                videoResId = R.raw.e23_donkey_kick_left;
                met = 4.0f;
                break;
            case E24_DONKEY_KICK_RIGHT:
                name = R.string.exercise_24_donkey_kick_right;
                thumbResId = R.drawable.thumb_e24_donkey_kick_right;
                videoResId = R.raw.e24_donkey_kick_right;
                met = 4.0f;
                break;
            case E25_FIRE_HYDRANT_KICK_LEFT:
                name = R.string.exercise_25_fire_hydrant_left;
                thumbResId = R.drawable.thumb_e25_fire_hydrant_left;
                videoResId = R.raw.e25_fire_hydrant_left;
                met = 4.0f;
                break;
            case E26_FIRE_HYDRANT_KICK_RIGHT:
                name = R.string.exercise_26_fire_hydrant_right;
                thumbResId = R.drawable.thumb_e26_fire_hydrant_right;
                videoResId = R.raw.e26_fire_hydrant_right;
                met = 4.0f;
                break;
            case E27_PLIE_SQUATS:
                name = R.string.exercise_27_plie_squats;
                thumbResId = R.drawable.thumb_e27_plie_squats;
                videoResId = R.raw.e27_plie_squads;
                met = 5.0f;
                break;
            case E28_CALF_RAISES:
                name = R.string.exercise_28_calf_raises;
                thumbResId = R.drawable.thumb_e28_culf_rises;
                videoResId = R.raw.e28_calf_rises;
                met = 2.8f;
                break;
            case E29_SIDE_LUNGES:
                name = R.string.exercise_29_side_lunges;
                thumbResId = R.drawable.thumb_e29_side_lunges;
                videoResId = R.raw.e29_side_lunges;
                met = 4.5f;
                break;
            case E30_STRAIGHT_LEG_RAISES_LEFT:
                name = R.string.exercise_30_straight_leg_raises_left;
                thumbResId = R.drawable.thumb_e30_straight_leg_rises_left;
                videoResId = R.raw.e30_straight_leg_rises_left;
                met = 3.8f;
                break;
            case E31_STRAIGHT_LEG_RAISES_RIGHT:
                name = R.string.exercise_31_straight_leg_raises_right;
                thumbResId = R.drawable.thumb_e31_straight_leg_rises_right;
                videoResId = R.raw.e31_straight_leg_rises_right;
                met = 3.8f;
                break;
            case E32_ARM_CIRCLES:
                name = R.string.exercise_32_arm_circles;
                thumbResId = R.drawable.thumb_32_arm_circles;
                videoResId = R.raw.e32_arm_circles;
                met = 3.8f;
                break;
            case E33_DIAMOND_PUSH_UP:
                name = R.string.exercise_33_diamond_pushups;
                thumbResId = R.drawable.thumb_33_diamond_pushups;
                videoResId = R.raw.e33_diamond_pushup;
                met = 8.0f;
                break;
            case E34_PUNCHES:
                name = R.string.exercise_34_punches;
                thumbResId = R.drawable.thumb_e34_punches;
                videoResId = R.raw.e34_punches;
                met = 5.5f;
                break;
            case E35_BOX_PUSH_UPS:
                name = R.string.exercise_35_box_pushups;
                thumbResId = R.drawable.thumb_e35_box_push_ups;
                videoResId = R.raw.e35_box_pushups;
                met = 3.8f;
                break;
            case E36_ARMS_RAISES:
                name = R.string.exercise_36_arms_raises;
                thumbResId = R.drawable.thumb_e36_arm_rises;
                videoResId = R.raw.e36_arm_rises;
                met = 2.8f;
                break;
            case E43_SHOULDER_STRETCH:
                name = R.string.exercise_43_shoulder_stretch;
                thumbResId = R.drawable.thumb_e43_shoulder_stretch;
                videoResId = R.raw.e43_shoulder_stretch;
                met = 2.8f;
                break;
            case E44_CHEST_STRETCH:
                name = R.string.exercise_44_chest_stretch;
                thumbResId = R.drawable.thumb_e44_chest_stretch;
                videoResId = R.raw.e44_chest_stretch;
                met = 2.8f;
                break;
            case E45_TRICEPS_STRETCH:
                name = R.string.exercise_45_triceps_stretch;
                thumbResId = R.drawable.thumb_e45_triceps_stretch;
                videoResId = R.raw.e45_triceps_stretch;
                met = 2.8f;
                break;
            case E46_SIDE_STRETCHES:
                name = R.string.exercise_46_side_stretch;
                thumbResId = R.drawable.thumb_e46_side_stretches;
                videoResId = R.raw.e46_side_stretch;
                met = 2.8f;
                break;
            case E47_QUAD_STRETCHES:
                name = R.string.exercise_47_quad_stretch;
                thumbResId = R.drawable.thumb_e47_quad_stretches;
                videoResId = R.raw.e47_quad_stretch;
                met = 2.8f;
                break;
            case E48_HAMSTRING_STRETCHES:
                name = R.string.exercise_48_hamstring_stretch;
                thumbResId = R.drawable.thumb_e48_hamstring_stretches;
                videoResId = R.raw.e48_hamstring_stretch;
                met = 2.8f;
                break;
            case E49_TORSO_STRETCHES:
                name = R.string.exercise_49_torso_stretch;
                thumbResId = R.drawable.thumb_e49_torso_stretches;
                videoResId = R.raw.e49_torso_stretch;
                met = 2.8f;
                break;
            case E50_CHILD_POSE:
                name = R.string.exercise_50_chileds_pose;
                thumbResId = R.drawable.thumb_e50_child_pose;
                videoResId = R.raw.e50_child_pose;
                met = 2.8f;
                break;
            case E51_ABDOMINAL_STRETCH:
                name = R.string.exercise_51_abdominal_stretch;
                thumbResId = R.drawable.thumb_e51_abdominal_stretch;
                videoResId = R.raw.e51_abdominal_stretch;
                met = 2.8f;
                break;
            case E52_HIGH_AND_LOW_PLANK:
                name = R.string.exercise_52_high_and_low_plank;
                thumbResId = R.drawable.thumb_e52_hight_and_low_plank;
                videoResId = R.raw.e52_hight_and_low_plank;
                met = 4.2f;
                break;
            case E53_PLANK_WITH_LEG_LIFTS:
                name = R.string.exercise_53_plank_with_leg_lifts;
                thumbResId = R.drawable.thumb_e53_plank_with_leg_lifts;
                videoResId = R.raw.e53_plank_with_leg_lifts;
                met = 4.2f;
                break;
            case E54_PLANK_AND_REACH:
                name = R.string.exercise_54_plank_and_reach;
                thumbResId = R.drawable.thumb_e54_plank_and_reach;
                videoResId = R.raw.e54_plank_and_reach;
                met = 4.2f;
                break;
            case E55_HIGH_PLANK:
                name = R.string.exercise_55_high_plank;
                thumbResId = R.drawable.thumb_e55_high_plank;
                videoResId = R.raw.e55_high_plank;
                met = 4.0f;
                break;
            // Any int outside 2001 to 2049 ends here, so callers passing stored ids must expect an
            // IllegalArgumentException rather than null.
            default:
                throw new IllegalArgumentException("constant doesn't have match");
        }

        // Fields are set only after the switch has succeeded, so a bad id never yields a partly
        // filled object.
        Exercise exercise = new Exercise();
        exercise.setId(id);
        exercise.setMet(met);
        // Resources.getString throws if the resource id does not exist, so each case's name must
        // point to a defined string.
        exercise.setName(context.getResources().getString(name));
        exercise.setThumbResId(thumbResId);
        exercise.setVideoResId(videoResId);

        return exercise;
    }

    /**
     * Returns a fresh list of 49 new Exercise objects on each call, in exerciseIds order, with
     * names resolved against the given Context.
     */
    public static ArrayList<Exercise> getAll(Context context){
        ArrayList<Exercise> list= new ArrayList<>();
        for (int anExerciseId : exerciseIds) {
            list.add(Exercise.fromId(context, anExerciseId));
        }

        return list;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: int id, float met, String name,
     * int thumbnail id, int video id. Reordering one side without the other shifts every later
     * value into the wrong field.
     */
    protected Exercise(Parcel in) {
        id = in.readInt();
        met = in.readFloat();
        name = in.readString();
        thumbResId = in.readInt();
        videoResId = in.readInt();
    }

    /**
     * Android uses this static field to rebuild Exercise objects and arrays from a Parcel. It
     * delegates to the Parcel constructor.
     */
    public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {

        @Override
        public Exercise createFromParcel(Parcel in) {
            return new Exercise(in);
        }

        @Override
        public Exercise[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new Exercise[size];
        }
    };

    /**
     * The setters are public, so fields can be changed after fromId. Such changes are not checked
     * against the catalog, and a changed met or resource id does not affect equals or hashCode.
     */
    public void setMet(float met) {
        this.met = met;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbResId(int thumbResId) {
        this.thumbResId = thumbResId;
    }

    public void setVideoResId(int videoResId) {
        this.videoResId = videoResId;
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two exercises are equal when their ids match and their names are both null or equal; met and
     * the resource ids are ignored. Because the name is localized text, the same id built under
     * Contexts with different languages can compare unequal. The exact class check means a
     * subclass instance never equals an Exercise.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Exercise.class != o.getClass()) return false;

        Exercise exercise = (Exercise) o;

        return (getId() == exercise.getId())
                && (getName() != null ? getName().equals(exercise.getName()) : exercise.getName() == null);
    }

    public int getId() {
        return id;
    }

    public float getMet() {
        return met;
    }

    /**
     * Combines id and name the same way equals compares them, so equal objects get equal hashes.
     * For example, id 2001 with a null name hashes to 31 * 2001 + 0 = 62031.
     */
    @Override
    public int hashCode() {
        int result = getId();
        result = 31 * result + (getName() != null ? getName().hashCode() : 0);
        return result;
    }

    public String getName() {
        return name;
    }

    public int getThumbResId() {
        return thumbResId;
    }

    public int getVideoResId() {
        return videoResId;
    }

    /**
     * Returns the display name, so string concatenation and any UI that calls toString show the
     * localized name. It is null only for an instance whose name was never set.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Writes fields in the same order the Parcel constructor reads them; the flags argument is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeFloat(met);
        dest.writeString(name);
        dest.writeInt(thumbResId);
        dest.writeInt(videoResId);
    }

}
