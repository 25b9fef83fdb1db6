/*
 * Holds the same Long id, Long aaz010 and seven strings as CorpsDB and PersonDB, in the same
 * order, plus one more string, bsc005, placed last in the constructor. All fields are private and
 * reached only through getters and setters, which store what they are given without checks, so a
 * null stays null.
 */
package com.fenvevo.basicwork.greendao.entity;

public class CurIdentityDB {

    private Long id;
    private String baz071;
    private Long aaz010;
    private String bse001;
    private String aaa028;
    private String aab069;
    private String aae136;
    private String aac058;
    private String bsc004;
    private String bsc005;
    /**
     * Arguments map to fields by position, and bsc005 is the tenth. A nine-argument call copied
     * from CorpsDB or PersonDB will not compile here until bsc005 is added at the end.
     */
    public CurIdentityDB(Long id, String baz071, Long aaz010, String bse001,
            String aaa028, String aab069, String aae136, String aac058,
            String bsc004, String bsc005) {
        this.id = id;
        this.baz071 = baz071;
        this.aaz010 = aaz010;
        this.bse001 = bse001;
        this.aaa028 = aaa028;
        this.aab069 = aab069;
        this.aae136 = aae136;
        this.aac058 = aac058;
        this.bsc004 = bsc004;
        this.bsc005 = bsc005;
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
    /**
     * Returns the boxed value, which is null when never set, so unboxing the result into a long
     * throws NullPointerException.
     */
    public Long getAaz010() {
        return this.aaz010;
    }
    public String getBaz071() {
        return this.baz071;
    }
    public String getBsc004() {
        return this.bsc004;
    }
    public String getBsc005() {
        return this.bsc005;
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
    public void setBsc005(String bsc005) {
        this.bsc005 = bsc005;
    }
    public void setBse001(String bse001) {
        this.bse001 = bse001;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * Every field, id included, stays null here until its setter is called.
     */
    public CurIdentityDB() {
    }


}
