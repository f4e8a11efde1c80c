/*
 * Stores one row of an earnings history: title, creation date, subtext, an earn amount as text and
 * an isAdd flag, set together by the single constructor and changed one at a time by the setters.
 */
package com.security.master.anti.virus.prod.model;

public class EarnMoneyModel {
    /**
     * Fields are package-private, so code outside this package reaches them only through the
     * accessors.
     */
    String title;
    String createDate;
    String subtext;
    boolean isAdd;
    /**
     * Kept as a String, so any sum or comparison must parse it first.
     */
    String earn;

    /**
     * Takes createDate before title, unlike the field order, so callers must pass them in this
     * order.
     */
    public EarnMoneyModel(String createDate, String title, String subtext, boolean isAdd, String earn) {
        this.createDate = createDate;
        this.title = title;
        this.subtext = subtext;
        this.isAdd = isAdd;
        this.earn = earn;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getTitle() {
        return title;
    }

    public String getEarn() {
        return earn;
    }

    public void setEarn(String earn) {
        this.earn = earn;
    }

    public boolean isAdd() {
        return isAdd;
    }

    /**
     * The parameter is named add, so it does not shadow the field isAdd and no this. is needed.
     */
    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public String getSubtext() {
        return subtext;
    }
}
