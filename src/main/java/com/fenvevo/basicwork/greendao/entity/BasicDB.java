/*
 * Holds a record of a Long id and three strings. The values are set either all at once through the
 * four-argument constructor, or one by one through setters after the no-argument constructor.
 */
package com.fenvevo.basicwork.greendao.entity;

public class BasicDB {

    private Long id;
    private String aab069;
    private String aae136;
    private String bsc004;
    /**
     * Arguments are taken by position, and the three strings share a type, so swapping two of them
     * still compiles.
     */
    public BasicDB(Long id, String aab069, String aae136, String bsc004) {
        this.id = id;
        this.aab069 = aab069;
        this.aae136 = aae136;
        this.bsc004 = bsc004;
    }
    public String getAab069() {
        return this.aab069;
    }
    public String getAae136() {
        return this.aae136;
    }
    public String getBsc004() {
        return this.bsc004;
    }
    public Long getId() {
        return this.id;
    }
    public void setAab069(String aab069) {
        this.aab069 = aab069;
    }
    public void setAae136(String aae136) {
        this.aae136 = aae136;
    }
    public void setBsc004(String bsc004) {
        this.bsc004 = bsc004;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public BasicDB() {
    }
}
