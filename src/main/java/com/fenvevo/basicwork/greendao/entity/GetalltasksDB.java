/*
 * Holds a record of a Long id, five aaa strings, a Long aaz518, a string showfirst and an int
 * tobeprocess. All are private behind getters and setters that store values without checks.
 */
package com.fenvevo.basicwork.greendao.entity;

public class GetalltasksDB {

    private Long id;
    private String aaa602;
    private String aaa603;
    private String aaa674;
    private String aaa676;
    private String aaa682;
    private Long aaz518;
    private String showfirst;
    /**
     * Being a primitive int, this defaults to 0 after the no-argument constructor and can never
     * hold null, whereas aaz518 and id stay null until set.
     */
    private int tobeprocess;
    /**
     * The nine arguments are assigned in order. The five strings after id share a type, so a
     * misordered call compiles and silently swaps their values.
     */
    public GetalltasksDB(Long id, String aaa602, String aaa603, String aaa674,
            String aaa676, String aaa682, Long aaz518, String showfirst,
            int tobeprocess) {
        this.id = id;
        this.aaa602 = aaa602;
        this.aaa603 = aaa603;
        this.aaa674 = aaa674;
        this.aaa676 = aaa676;
        this.aaa682 = aaa682;
        this.aaz518 = aaz518;
        this.showfirst = showfirst;
        this.tobeprocess = tobeprocess;
    }
    public String getAaa602() {
        return this.aaa602;
    }
    public String getAaa603() {
        return this.aaa603;
    }
    public String getAaa674() {
        return this.aaa674;
    }
    public String getAaa676() {
        return this.aaa676;
    }
    public String getAaa682() {
        return this.aaa682;
    }
    /**
     * Returns the stored Long as is; unboxing a null result to long throws NullPointerException.
     */
    public Long getAaz518() {
        return this.aaz518;
    }
    public Long getId() {
        return this.id;
    }
    public String getShowfirst() {
        return this.showfirst;
    }
    public int getTobeprocess() {
        return this.tobeprocess;
    }
    public void setAaa602(String aaa602) {
        this.aaa602 = aaa602;
    }
    public void setAaa603(String aaa603) {
        this.aaa603 = aaa603;
    }
    public void setAaa674(String aaa674) {
        this.aaa674 = aaa674;
    }
    public void setAaa676(String aaa676) {
        this.aaa676 = aaa676;
    }
    public void setAaa682(String aaa682) {
        this.aaa682 = aaa682;
    }
    public void setAaz518(Long aaz518) {
        this.aaz518 = aaz518;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setShowfirst(String showfirst) {
        this.showfirst = showfirst;
    }
    public void setTobeprocess(int tobeprocess) {
        this.tobeprocess = tobeprocess;
    }
    public GetalltasksDB() {
    }
}
