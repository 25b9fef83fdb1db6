/*
 * Entity for a user row holding only its Long key, null until UserDBDao stores an inserted row id.
 */
package com.fenvevo.basicwork.greendao.entity;

public class UserDB {

    private Long id;

    public UserDB(Long id) {
        this.id = id;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public UserDB() {
    }
}
