/*
 * Holds a Long id, a string aab019, a Long aaz001, a string aab069 and a list of Underdepts
 * objects, all behind plain getters and setters.
 */
package com.fenvevo.basicwork.greendao.entity;

import com.fenvevo.basicwork.bean.Underdepts;

import java.util.List;

public class DeptsDB {

    private Long id;
    private String aab019;
    private Long aaz001;
    private String aab069;
    /**
     * The list is stored and returned by reference. Changes a caller makes to the list it passed
     * in, or to the one it got back, show up in this object.
     */
    private List<Underdepts> underdepts;
    public DeptsDB(Long id, String aab019, Long aaz001, String aab069,
            List<Underdepts> underdepts) {
        this.id = id;
        this.aab019 = aab019;
        this.aaz001 = aaz001;
        this.aab069 = aab069;
        this.underdepts = underdepts;
    }
    public String getAab019() {
        return this.aab019;
    }
    public String getAab069() {
        return this.aab069;
    }
    public Long getAaz001() {
        return this.aaz001;
    }
    public Long getId() {
        return this.id;
    }
    public List<Underdepts> getUnderdepts() {
        return this.underdepts;
    }
    public void setAab019(String aab019) {
        this.aab019 = aab019;
    }
    public void setAab069(String aab069) {
        this.aab069 = aab069;
    }
    public void setAaz001(Long aaz001) {
        this.aaz001 = aaz001;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public void setUnderdepts(List<Underdepts> underdepts) {
        this.underdepts = underdepts;
    }
    /**
     * Leaves underdepts null rather than empty, so callers need a null check before iterating it.
     */
    public DeptsDB() {
    }
}
