/*
 * Checks the greenDAO layer through the session DBHelper shares: that every DAO's table exists,
 * that cars round-trip through save, load and delete, and that messages sort by their time text.
 * setUp only fetches that session, so the tests act on the database the application opened and
 * clear or add rows themselves.
 */
package com.example.trafficmanager3.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.example.trafficmanager3.utils.DBHelper;

import org.greenrobot.greendao.AbstractDao;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private DaoSession session;

    @Before
    public void setUp() {
        // MyApplication has opened the database at process start.
        session = DBHelper.getInstance().getSession();
    }

    @Test
    public void everyDaoHasItsTable() {
        // The session registers 25 DAOs; adding or removing an entity changes this count.
        assertEquals(25, session.getAllDaos().size());
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            // Asks sqlite_master for a table with each DAO's name; the assertion message is the
            // table name, so a failure says which table is missing.
            Cursor c = session.getDatabase().rawQuery(
                    "SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{dao.getTablename()});
            assertTrue(dao.getTablename(), c.moveToFirst());
            c.close();
        }
    }

    @Test
    public void carsFromTheServerAreCachedAndDeleted() {
        CarsDao dao = session.getCarsDao();
        // Cleared first so the counts below cover only this test's rows.
        dao.deleteAll();
        List<Cars> fromServer = new ArrayList<>();
        for (String id : new String[]{"11", "12"}) {
            Cars car = new Cars();
            car.setId(id);
            car.setPlateNum("京A" + id);
            car.setCarStatu("正常");
            car.setTotalPenalty("200");
            fromServer.add(car);
            dao.save(car);
        }
        // Clearing the session's identity scope makes loadAll build new objects from the rows
        // rather than return the cached instances.
        session.clear();
        List<Cars> cached = dao.loadAll();
        assertEquals(2, cached.size());
        // Index 1 is the second car saved, which assumes loadAll returns rows in insertion order.
        assertEquals("12", cached.get(1).getId());
        assertEquals("京A12", cached.get(1).getPlateNum());
        assertEquals("200", cached.get(1).getTotalPenalty());

        // Removing the first car in a transaction leaves one row.
        dao.deleteInTx(fromServer.get(0));
        assertEquals(1, dao.loadAll().size());
    }

    @Test
    public void oldestMessageIsFoundByTime() {
        MessageDao dao = session.getMessageDao();
        // The later time is inserted first, so ascending order must reorder the two.
        for (String time : new String[]{"2024-05-02 08:00", "2024-05-01 08:00"}) {
            Message message = new Message();
            message.setTime(time);
            message.setTitle(time);
            dao.insert(message);
        }
        // Time is a text column; for "yyyy-MM-dd HH:mm" strings text order equals time order,
        // which is why the earliest comes first.
        List<Message> messages = dao.queryBuilder().orderAsc(MessageDao.Properties.Time).list();
        assertEquals("2024-05-01 08:00", messages.get(0).getTitle());
        dao.delete(messages.get(0));
        assertEquals(1, dao.loadAll().size());
        // The generated key was filled in on insert and survives the reload.
        assertNotNull(dao.loadAll().get(0).get_id());
    }
}
