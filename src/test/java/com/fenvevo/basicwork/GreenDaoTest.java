/*
 * Inserts one CurIdentityDB row through GreenDaoManager's session, clears the session cache and
 * reloads the row, so the asserted values come from the database and not the cached entity.
 */
package com.fenvevo.basicwork;

import static org.junit.Assert.assertEquals;

import com.fenvevo.basicwork.database.manager.GreenDaoManager;
import com.fenvevo.basicwork.greendao.entity.CurIdentityDB;
import com.fenvevo.basicwork.greendao.gen.CurIdentityDBDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoTest {
    @Test
    public void aLoginRowIsStoredAndReloaded() {
        CurIdentityDBDao dao = GreenDaoManager.getDaoSession().getCurIdentityDBDao();
        // Emptying the table first makes index 0 of loadAll the row inserted here.
        dao.deleteAll();
        dao.insert(new CurIdentityDB(null, "7", 3L, "b1", "a28", "a69", "a136", "a58", "2", "个人"));
        GreenDaoManager.getDaoSession().clear();
        CurIdentityDB row = dao.loadAll().get(0);
        assertEquals("7", row.getBaz071());
        assertEquals(Long.valueOf(3), row.getAaz010());
        assertEquals("2", row.getBsc004());
        assertEquals("个人", row.getBsc005());
    }
}
