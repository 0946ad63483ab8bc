/*
 * Holds the home topic catalog as parallel arrays: eight file names, eight matching titles and 21
 * color resource ids, plus a text color resource and a default color of -1. fileNames[i] and
 * subTitles[i] name the same topic, and readers take colors[i] for it. Each instance builds new
 * arrays, but the getters return them directly, so a change a caller makes to an element is seen
 * by every holder of that instance's array.
 */
package com.lorriro.hindistory;

import com.lorriro.vastushastra.R;

public class TopicData {
    private final String[] fileNames;
    private final String[] subTitles;

    private final int textColor;
    private final int defaultColor;
    private final Integer[] colors;

    public TopicData() {
        this.fileNames = new String[]{"vastu.txt", "direction.txt", "positive.txt", "health.txt", "nature.txt", "decoration.txt", "solution.txt", "dont.txt"};
        this.subTitles = new String[]{"वास्तुशास्त्र", "वास्तु और कक्ष  दशाएं", "वास्तु और सकारात्मक ऊर्जा", "वास्तु और स्वास्थ्य", "वास्तु और प्राकृतिक उपाय", "वास्तु के अनुसार सज्जा", "वास्तुदोष निवारण", "वास्तुशास्त्र में वर्जित"};
        // Longer than the topic lists; readers use only as many leading entries as they have
        // titles.
        this.colors = new Integer[]{R.color.md_red_500, R.color.md_amber_500, R.color.md_blue_grey_500, R.color.md_orange_500, R.color.md_blue_500, R.color.md_cyan_500, R.color.md_red_500, R.color.md_green_500, R.color.md_light_blue_500, R.color.md_orange_500, R.color.md_amber_500, R.color.md_blue_grey_500, R.color.md_cyan_500, R.color.md_orange_500, R.color.md_blue_500, R.color.md_red_500, R.color.md_green_500, R.color.md_light_blue_500, R.color.md_light_green_500, R.color.md_blue_grey_500, R.color.md_blue_500};
        this.textColor = R.color.primaryTextColor;
        this.defaultColor = -1;
    }

    public final String[] getFileNames() {
        return this.fileNames;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getDefaultColor() {
        return this.defaultColor;
    }

    public final String[] getSubTitles() {
        return this.subTitles;
    }

    public final Integer[] getColors() {
        return this.colors;
    }
}
