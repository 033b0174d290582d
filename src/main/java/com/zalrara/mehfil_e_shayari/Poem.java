package com.zalrara.mehfil_e_shayari;

import java.util.Objects;

/**
 * One poem of a poet's table. Poems sort by their English name, and two poems are equal when
 * both their poem id and their poet's id match, so a poem read back from the favourites equals
 * the same poem read from its poet's table.
 */
public class Poem implements Comparable<Poem> {

    private Deity poet;
    private String poemId;
    private String hindiPoemName;
    private String englishPoemName;
    private String hindiPoem;
    private String englishPoem;
    private boolean ifFavourite;

    public Deity getPoet() {
        return poet;
    }

    public void setPoet(Deity poet) {
        this.poet = poet;
    }

    public String getPoemId() {
        return poemId;
    }

    public void setPoemId(String poemId) {
        this.poemId = poemId;
    }

    public String getHindiPoemName() {
        return hindiPoemName;
    }

    public void setHindiPoemName(String hindiPoemName) {
        this.hindiPoemName = hindiPoemName;
    }

    public String getEnglishPoemName() {
        return englishPoemName;
    }

    public void setEnglishPoemName(String englishPoemName) {
        this.englishPoemName = englishPoemName;
    }

    public String getHindiPoem() {
        return hindiPoem;
    }

    public void setHindiPoem(String hindiPoem) {
        this.hindiPoem = hindiPoem;
    }

    public String getEnglishPoem() {
        return englishPoem;
    }

    public void setEnglishPoem(String englishPoem) {
        this.englishPoem = englishPoem;
    }

    public boolean isFavourite() {
        return ifFavourite;
    }

    public void setIfFavourite(boolean ifFavourite) {
        this.ifFavourite = ifFavourite;
    }

    private String getPoetId() {
        return poet == null ? null : poet.getPoetId();
    }

    @Override
    public int compareTo(Poem another) {
        return englishPoemName.compareTo(another.englishPoemName);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Poem))
            return false;
        Poem another = (Poem) o;
        return Objects.equals(poemId, another.poemId)
                && Objects.equals(getPoetId(), another.getPoetId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(poemId, getPoetId());
    }
}
