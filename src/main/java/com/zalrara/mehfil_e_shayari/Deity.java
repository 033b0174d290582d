package com.zalrara.mehfil_e_shayari;

/**
 * A poet, as one row of the PoetNames table.
 */
public class Deity {

    private String poetId;
    private String hindiPoetName;
    private String englishPoetName;
    private String hindiUsedPoetName;
    private String englishUsedPoetName;

    public String getPoetId() {
        return poetId;
    }

    public void setPoetId(String poetId) {
        this.poetId = poetId;
    }

    public void setHindiPoetName(String hindiPoetName) {
        this.hindiPoetName = hindiPoetName;
    }

    public String getEnglishPoetName() {
        return englishPoetName;
    }

    public void setEnglishPoetName(String englishPoetName) {
        this.englishPoetName = englishPoetName;
    }

    public String getHindiUsedPoetName() {
        return hindiUsedPoetName;
    }

    public void setHindiUsedPoetName(String hindiUsedPoetName) {
        this.hindiUsedPoetName = hindiUsedPoetName;
    }

    public String getEnglishUsedPoetName() {
        return englishUsedPoetName;
    }

    public void setEnglishUsedPoetName(String englishUsedPoetName) {
        this.englishUsedPoetName = englishUsedPoetName;
    }
}
