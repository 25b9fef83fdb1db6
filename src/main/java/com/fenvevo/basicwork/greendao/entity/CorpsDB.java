/*
 * Holds a record of a Long id, a Long aaz010 and seven strings, with the same fields and
 * constructor order as PersonDB. The eight data fields are public and also have getters and
 * setters, so a write through either path changes the same value. The id can be reached only
 * through its accessors.
 */
package com.fenvevo.basicwork.greendao.entity;

public class CorpsDB {

    private Long id;
    public String baz071;
    public Long aaz010;
    public String bse001;
    public String aaa028;
    public String aab069;
    public String aae136;
    public String aac058;
    public String bsc004;
    /**
     * Each parameter goes into the field of the same name. Seven of them are Strings, so passing
     * them in the wrong order compiles but mixes up the fields.
     */
    public CorpsDB(Long id, String baz071, Long aaz010, String bse001,
            String aaa028, String aab069, String aae136, String aac058,
            String bsc004) {
        this.id = id;
        this.baz071 = baz071;
        this.aaz010 = aaz010;
        this.bse001 = bse001;
        this.aaa028 = aaa028;
        this.aab069 = aab069;
        this.aae136 = aae136;
        this.aac058 = aac058;
        this.bsc004 = bsc004;
    }
    public String getAaa028() {
        return this.aaa028;
    }
    public String getAab069() {
        return this.aab069;
    }
    public String getAac058() {
        return this.aac058;
    }
    public String getAae136() {
        return this.aae136;
    }
    public Long getAaz010() {
        return this.aaz010;
    }
    public String getBaz071() {
        return this.baz071;
    }
    public String getBsc004() {
        return this.bsc004;
    }
    public String getBse001() {
        return this.bse001;
    }
    public Long getId() {
        return this.id;
    }
    public void setAaa028(String aaa028) {
        this.aaa028 = aaa028;
    }
    public void setAab069(String aab069) {
        this.aab069 = aab069;
    }
    public void setAac058(String aac058) {
        this.aac058 = aac058;
    }
    public void setAae136(String aae136) {
        this.aae136 = aae136;
    }
    public void setAaz010(Long aaz010) {
        this.aaz010 = aaz010;
    }
    public void setBaz071(String baz071) {
        this.baz071 = baz071;
    }
    public void setBsc004(String bsc004) {
        this.bsc004 = bsc004;
    }
    public void setBse001(String bse001) {
        this.bse001 = bse001;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Leaves every field null, including the Long id and aaz010, until a setter or a direct field
     * write fills it.
     */
    public CorpsDB() {
    }
}
