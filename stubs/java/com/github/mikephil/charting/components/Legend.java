/*
 * Stand-in for MPAndroidChart 2.2.x Legend: only its enabled flag and text style; the stand-in
 * charts draw no legend.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
