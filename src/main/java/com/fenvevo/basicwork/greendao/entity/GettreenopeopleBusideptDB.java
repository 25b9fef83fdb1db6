/*
 * Holds a Long id, two Longs (aaz501 and aaz001), three strings, and three lists of Busidept,
 * GradedeptN and Corp objects. The lists are kept and handed back by reference. Edits made through
 * a getter's result, or to a list after passing it to a setter, change this object's contents.
 */
package com.fenvevo.basicwork.greendao.entity;

import com.fenvevo.basicwork.bean.Busidept;
import com.fenvevo.basicwork.bean.Corp;
import com.fenvevo.basicwork.bean.GradedeptN;

import java.util.ArrayList;
import java.util.List;

public class GettreenopeopleBusideptDB {

    private Long id;
    private Long aaz501;
    private String aab069;
    private String aae504;
    private String aaa645;
    private Long aaz001;
    private List<Busidept> busidept;
    private List<GradedeptN> gradedept;
    /**
     * The field initializer gives corp an empty ArrayList. After the no-argument constructor,
     * getCorp returns an empty list while getBusidept and getGradedept return null.
     */
    private List<Corp> corp = new ArrayList<>();
    /**
     * The corp initializer runs before this body, and then the corp argument replaces it. Passing
     * null here leaves corp null instead of empty.
     */
    public GettreenopeopleBusideptDB(Long id, Long aaz501, String aab069,
            String aae504, String aaa645, Long aaz001, List<Busidept> busidept,
            List<GradedeptN> gradedept, List<Corp> corp) {
        this.id = id;
        this.aaz501 = aaz501;
        this.aab069 = aab069;
        this.aae504 = aae504;
        this.aaa645 = aaa645;
        this.aaz001 = aaz001;
        this.busidept = busidept;
        this.gradedept = gradedept;
        this.corp = corp;
    }
    public String getAaa645() {
        return this.aaa645;
    }
    public String getAab069() {
        return this.aab069;
    }
    public String getAae504() {
        return this.aae504;
    }
    public Long getAaz001() {
        return this.aaz001;
    }
    public Long getAaz501() {
        return this.aaz501;
    }
    public List<Busidept> getBusidept() {
        return this.busidept;
    }
    public List<Corp> getCorp() {
        return this.corp;
    }
    public List<GradedeptN> getGradedept() {
        return this.gradedept;
    }
    public Long getId() {
        return this.id;
    }
    public void setAaa645(String aaa645) {
        this.aaa645 = aaa645;
    }
    public void setAab069(String aab069) {
        this.aab069 = aab069;
    }
    public void setAae504(String aae504) {
        this.aae504 = aae504;
    }
    public void setAaz001(Long aaz001) {
        this.aaz001 = aaz001;
    }
    public void setAaz501(Long aaz501) {
        this.aaz501 = aaz501;
    }
    public void setBusidept(List<Busidept> busidept) {
        this.busidept = busidept;
    }
    /**
     * Replaces the list outright; setting null discards the empty list the field started with.
     */
    public void setCorp(List<Corp> corp) {
        this.corp = corp;
    }
    public void setGradedept(List<GradedeptN> gradedept) {
        this.gradedept = gradedept;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public GettreenopeopleBusideptDB() {
    }
}
