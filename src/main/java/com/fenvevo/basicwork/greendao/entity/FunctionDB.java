/*
 * Holds a function entry made of a Long id, two public strings and a public int. The public values
 * can be read and written directly as well as through the getters and setters.
 */
package com.fenvevo.basicwork.greendao.entity;

public class FunctionDB {

    private Long id;
    public String appfunctioncode;
    public String appfunctionname;
    /**
     * Because this is a primitive int, it cannot be null and reads 0 after the no-argument
     * constructor, unlike id.
     */
    public int appfunctionid;
    /**
     * Arguments are assigned by position, with the two strings in code-then-name order.
     */
    public FunctionDB(Long id, String appfunctioncode, String appfunctionname,
            int appfunctionid) {
        this.id = id;
        this.appfunctioncode = appfunctioncode;
        this.appfunctionname = appfunctionname;
        this.appfunctionid = appfunctionid;
    }
    public String getAppfunctioncode() {
        return this.appfunctioncode;
    }
    public int getAppfunctionid() {
        return this.appfunctionid;
    }
    public String getAppfunctionname() {
        return this.appfunctionname;
    }
    public Long getId() {
        return this.id;
    }
    public void setAppfunctioncode(String appfunctioncode) {
        this.appfunctioncode = appfunctioncode;
    }
    public void setAppfunctionid(int appfunctionid) {
        this.appfunctionid = appfunctionid;
    }
    public void setAppfunctionname(String appfunctionname) {
        this.appfunctionname = appfunctionname;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Leaves id and both strings null while appfunctionid stays 0.
     */
    public FunctionDB() {
    }
}
