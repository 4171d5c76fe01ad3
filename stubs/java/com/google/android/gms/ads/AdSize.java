/*
 * Stand-in for the Google Mobile Ads SDK (old, <= 19.x API) AdSize: banner sizes in dp
 * (SMART_BANNER is full width by automatic height).
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50, "BANNER");
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "FULL_BANNER");
    public static final AdSize LARGE_BANNER = new AdSize(320, 100, "LARGE_BANNER");
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "LEADERBOARD");
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "MEDIUM_RECTANGLE");
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "WIDE_SKYSCRAPER");
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT, "SMART_BANNER");

    private final int mWidth;
    private final int mHeight;
    private final String mName;

    /**
     * Any width and height are accepted here, even invalid negatives; the real SDK throws
     * IllegalArgumentException for negative sizes other than its special codes, such as FULL_WIDTH
     * and AUTO_HEIGHT.
     */
    public AdSize(int width, int height) {
        this(width, height, width + "x" + height);
    }

    private AdSize(int width, int height, String name) {
        mWidth = width;
        mHeight = height;
        mName = name;
    }

    /** Reads the ads:adSize attribute: a constant name (e.g. "SMART_BANNER") or "WIDTHxHEIGHT". */
    static AdSize fromAttribute(String value) {
        for (AdSize size : new AdSize[]{BANNER, FULL_BANNER, LARGE_BANNER, LEADERBOARD, MEDIUM_RECTANGLE,
                WIDE_SKYSCRAPER, SMART_BANNER}) {
            if (size.mName.equals(value)) {
                return size;
            }
        }
        String[] parts = value.split("x");
        try {
            return new AdSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Could not parse XML attribute \"adSize\": " + value);
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return mName;
    }
}
