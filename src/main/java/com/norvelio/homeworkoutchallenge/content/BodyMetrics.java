/*
 * Turns the stored profile (height, birth date, a gender code and unit settings, all read fresh
 * from PreferencesStore on every call) into body figures: BMI, a healthy-weight range, BMR, an
 * ideal weight, a maximum heart rate, a body-fat estimate and excess weight. Each calculation
 * works in kilograms and treats the stored height as centimetres. The methods that return strings
 * pass kilogram values to WeightLog.WeightUnits.formatWeight and append the unit label that
 * ProfileUnitLabels picks from the weight-unit setting. UnitConversions holds the plain factors
 * between kg, lb, stone, feet and inches, cm, kcal and kJ. Nothing is cached, so a changed setting
 * shows on the next call.
 */
package com.norvelio.homeworkoutchallenge.content;

import android.content.Context;

import com.norvelio.homeworkoutchallenge.R;

import java.util.Locale;

import app.data.WeightLog;
import app.util.AgeCalculator;
import app.util.PreferencesStore;

public class BodyMetrics {

    //Рассчитываем ИМТ
    public static double calculateBmi(Context context, double weightInKg) {
        PreferencesStore preferencesStore = new PreferencesStore(context);
        // Height is read in centimetres and squared in metres: for 180 cm and 81 kg, 1.8 × 1.8 =
        // 3.24 and 81 / 3.24 = 25.0. A stored height of 0 yields Infinity or NaN rather than an
        // exception.
        double heightInMeters = preferencesStore.getUserHeight() / 100.0;
        return weightInKg / (heightInMeters * heightInMeters);
    }

    //Диапазон веса в кг. Расчитанный от 18.5 до 25 ИМТ
    private static double[] getHealthyWeightBoundsKg(double heightInCm) {
        // Multiplies the BMI limits 18.5 and 25 by the height in metres squared. For 180 cm, 3.24
        // m² gives 59.94 kg and 81.0 kg. Index 0 holds the lower bound and index 1 the upper.
        double heightInMeters = heightInCm / 100;
        double minKg = 18.5f * (heightInMeters * heightInMeters);
        double maxKg = 25.0f * (heightInMeters * heightInMeters);
        return new double[]{minKg, maxKg};
    }

    //Диапозоны "Нормальный вес" в зависимости от роста пользователя. Значения возвращаются в виде строки, согласно выбранных в настройках единиц вемса.
    public static String getHealthyWeightRange(Context context) {
        PreferencesStore preferencesStore = new PreferencesStore(context);
        // An unknown weight-unit setting makes getWeightUnitResId throw IllegalArgumentException
        // before anything is formatted.
        int unitResId = ProfileUnitLabels.getWeightUnitResId(preferencesStore.getUnitsForWeight());
        String unit = context.getResources().getString(unitResId);

        // The pattern joins the lower bound, the upper bound and the unit label as "low - high
        // unit". Both bounds stay in kilograms until formatWeight receives them.
        return String.format(Locale.getDefault(), "%s - %s %s",
                WeightLog.WeightUnits.formatWeight(preferencesStore, getHealthyWeightBoundsKg(preferencesStore.getUserHeight())[0]),
                WeightLog.WeightUnits.formatWeight(preferencesStore, getHealthyWeightBoundsKg(preferencesStore.getUserHeight())[1]),
                unit);
    }
    //Рассчитываем базальный метаболизна в калориях

    public static double calculateBmr(Context context, double weight) {
        PreferencesStore preferencesStore = new PreferencesStore(context);
        // Age in whole years comes from the stored birth date through AgeCalculator.
        int age = AgeCalculator.getAgeInYears(preferencesStore.getUserBirthDate());

        // Gender code 106 gets the +5.0 constant and every other code gets −161.0. The shared part
        // is 10 × weight + 6.25 × height in cm − 5 × age. For 70 kg, 175 cm and age 30 that is 700
        // + 1093.75 − 150 = 1643.75, so the result is 1648.75 or 1482.75.
        if (preferencesStore.getUserGender() == 106) {
            return (10.0 * weight) + (6.25 * preferencesStore.getUserHeight()) - (age * 5) + 5.0;
        } else {
            return (10.0 * weight) + (6.25 * preferencesStore.getUserHeight()) - (age * 5) - 161.0;
        }
    }

    //Расчитывает идеальный вес по росту, с базой 45,5 или 50 кг в зависимости от пола.
    public static String getIdealWeightRange(Context context) {
        double idealWeight;
        PreferencesStore preferencesStore = new PreferencesStore(context);
        // Adds 2.3 kg for each 2.54 cm above 152.4 cm to a base of 45.5 for code 107, or 50.0
        // otherwise. At 177.8 cm that is 10 steps, or 23 kg, giving 68.5 or 73.0. Heights under
        // 152.4 cm subtract from the base.
        if (preferencesStore.getUserGender() == 107) {
            idealWeight = 2.3d * ((preferencesStore.getUserHeight() - 152.4d) / 2.54d) + 45.5d;
        } else {
            idealWeight = 2.3d * ((preferencesStore.getUserHeight() - 152.4d) / 2.54d) + 50.0d;
        }
        int unitResId = ProfileUnitLabels.getWeightUnitResId(preferencesStore.getUnitsForWeight());
        String unit = context.getResources().getString(unitResId);

        return String.format(Locale.getDefault(), "%s %s",
                WeightLog.WeightUnits.formatWeight(preferencesStore, idealWeight),
                unit);
    }

    //Рассчитывает максимальную частоту пульса в зависимости от пола и возраста.
    public static double calculateMaxHeartRate(Context context) {
        double result;
        int age;
        PreferencesStore preferencesStore = new PreferencesStore(context);
        age = AgeCalculator.getAgeInYears(preferencesStore.getUserBirthDate());

        // A logistic curve in age with separate constants for code 107 and for all other codes. At
        // age 40 the code-107 branch gives 190.2 / (1 + e^(0.0453 × −67.5)) ≈ 190.2 / 1.047 ≈
        // 181.7. The value is returned unrounded.
        if (preferencesStore.getUserGender() == 107) {
            result = 190.2 / (1 + Math.pow(Math.E, 0.0453 * (age - 107.5)));
        } else {
            result = 203.7 / (1 + Math.pow(Math.E, 0.0330 * (age - 104.3)));
        }
        return result;
    }


    //Форматирование количества жировой массы в проценты.
    public static String formatBodyFatPercentage(Context context, double weightInKg) {
        PreferencesStore preferencesStore = new PreferencesStore(context);
        // Recomputes BMI inline with the same centimetre-to-metre step that calculateBmi uses.
        double bmi = weightInKg / ((preferencesStore.getUserHeight() / 100.0d) * (preferencesStore.getUserHeight() / 100.0d));
        double bodyFat;
        int age = AgeCalculator.getAgeInYears(preferencesStore.getUserBirthDate());
        // The estimate is 0.23 × age + 1.2 × BMI, minus 5.4 for code 107 or minus 16.2 otherwise.
        // Age 30 and BMI 25 give 36.9 − 5.4 = 31.5, or 20.7.
        if (preferencesStore.getUserGender() == 107) {
            bodyFat = ((age * 0.23d) + (1.2d * bmi)) - 5.4d;
        } else {
            bodyFat = ((age * 0.23d) + (1.2d * bmi)) - 16.2d;
        }
        // One decimal place and a literal percent sign, using the default locale's decimal
        // separator, for example "31.5%".
        return String.format(Locale.getDefault(), "%.1f%%", bodyFat);
    }
    //Расчитывает избыточный вес
    public static String getExcessWeightText(Context context, double actualWeightInKg) {
        PreferencesStore preferencesStore = new PreferencesStore(context);

        // Only the upper healthy bound (BMI 25) is used. At 180 cm that bound is 81.0 kg, so 90 kg
        // gives 9.0 kg of excess.
        double idealMaxWeight = getHealthyWeightBoundsKg(preferencesStore.getUserHeight())[1];
        double excessWeightInKg = actualWeightInKg - idealMaxWeight;
        // Weights at or under the bound are clamped to 0, so the text never shows a negative
        // excess.
        if (excessWeightInKg < 0) {
            excessWeightInKg = 0;
        }
        int unitResId = ProfileUnitLabels.getWeightUnitResId(preferencesStore.getUnitsForWeight());
        String unit = context.getResources().getString(unitResId);
        return String.format(Locale.getDefault(), "%s %s",
                WeightLog.WeightUnits.formatWeight(preferencesStore, excessWeightInKg),
                unit);
    }


    /**
     * Maps the numeric unit settings to string resources. Any value outside the listed cases
     * throws IllegalArgumentException instead of falling back to a default.
     */
    public static class ProfileUnitLabels {

        /**
         * Private, but the enclosing BodyMetrics methods can still call it because a nested class
         * shares access with its outer class. It returns only the short labels.
         */
        private static int getWeightUnitResId(int weightConstant) {
            switch (weightConstant) {
                case 103:
                    return R.string.userProfileLabel_units_kg;
                case 104:
                    return R.string.userProfileLabel_units_lb;
                case 105:
                    return R.string.userProfileLabel_units_st;
                default:
                    throw new IllegalArgumentException("weightConstant doesn't have a constant match");
            }
        }

        /**
         * Height setting 101 maps to the centimetre labels and 102 to the inch labels. fullName
         * chooses the long form over the short one.
         */
        public static String getHeightUnitLabel(Context context, boolean fullName) {
            int heightConstant = new PreferencesStore(context).getUnitsForHeight();
            switch (heightConstant) {
                case 101:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_cm_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_cm);

                case 102:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_in_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_in);

                default:
                    throw new IllegalArgumentException("heightConstant doesn't have a constant match");
            }
        }

        //определение текущей единицы измерения веса
        public static String getWeightUnitLabel(Context context, boolean fullName) {
            // Settings 103, 104 and 105 map to the kg, lb and stone labels, the same mapping
            // getWeightUnitResId uses.
            int weightConstant = new PreferencesStore(context).getUnitsForWeight();
            switch (weightConstant) {
                case 103:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_kg_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_kg);

                case 104:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_lb_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_lb);

                case 105:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_st_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_st);

                default:
                    throw new IllegalArgumentException("weightConstant doesn't have a constant match");
            }
        }

        //Определение текущей единицы измерения энергии
        public static String getEnergyUnitLabel(Context context, boolean fullName){
            // Setting 108 maps to the kilocalorie labels and 109 to the kilojoule labels.
            int energyConstant = new PreferencesStore(context).getUnitsForEnergy();
            switch (energyConstant){
                case 108:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_kCal_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_kCal);
                case 109:
                    if (fullName){
                        return context.getResources().getString(R.string.userProfileLabel_units_kJ_full);
                    }
                    return context.getResources().getString(R.string.userProfileLabel_units_kj);
                default:
                    throw new IllegalArgumentException("energyConstant doesn't have a constant match");
            }
        }
    }
    //Конвертер единиц веса, роста и энергии
    public static class UnitConversions {
        /**
         * The float factor is widened to double. 70 kg becomes about 154.35 lb.
         */
        public static double kgToLb(double kg) {
            return 2.205f * kg;
        }

        /**
         * Divides by the same factor that kgToLb multiplies by, so a round trip returns the input
         * up to rounding.
         */
        public static double lbToKg(double lb) {
            return lb / 2.205f;
        }

        public static double kgToStone(double kg) {
            // 70 kg × 0.15747 ≈ 11.02 st. stoneToKg divides by the same factor.
            return 0.15747f * kg;
        }

        public static double stoneToKg(double st) {
            return st / 0.15747f;
        }

        //Перевод футов и дюймов в сантиметры
        public static double feetInchesToCm(double feet, double inches) {
            // Feet are folded into inches before the 2.54 factor is applied: 5 ft 10 in is 70 in,
            // about 177.8 cm.
            return (feet * 12.0 + inches) * 2.54f;
        }
        //Перевод килокалорий в килоджоули.
        public  static  double kcalToKj(double kcal){
            // 500 kcal gives about 2092 kJ.
            return  kcal * 4.184f;
        }

    }
}
