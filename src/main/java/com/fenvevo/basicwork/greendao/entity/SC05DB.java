/*
 * Holds a Long id and three strings (aac002, aac003 and aae035). They are set together through the
 * four-argument constructor, or separately through setters after the no-argument constructor.
 */
package com.fenvevo.basicwork.greendao.entity;

public class SC05DB {

    private Long id;
    private String aac002;
    private String aac003;
    private String aae035;
    /**
     * Arguments are assigned by position, so swapping two of the three Strings compiles but stores
     * them in the wrong fields.
     */
    public SC05DB(Long id, String aac002, String aac003, String aae035) {
        this.id = id;
        this.aac002 = aac002;
        this.aac003 = aac003;
        this.aae035 = aae035;
    }
    public String getAac002() {
        return this.aac002;
    }
    public String getAac003() {
        return this.aac003;
    }
    public String getAae035() {
        return this.aae035;
    }
    public Long getId() {
        return this.id;
    }
    public void setAac002(String aac002) {
        this.aac002 = aac002;
    }
    public void setAac003(String aac003) {
        this.aac003 = aac003;
    }
    public void setAae035(String aae035) {
        this.aae035 = aae035;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public SC05DB() {
    }
}
