/*
 * Tests DbHelper's user persistence, reopening the helper with MMKV initialised first for each
 * test. One test saves a login, replaces the token stored in MMKV, restarts and expects the saved
 * user with that newer token; the other checks which user counts as current and that another
 * member id's database holds none.
 */
package com.jalralor.JalralorSmart.database

import com.jalralor.JalralorSmart.entiy.LoginResult
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DbHelperTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = DbHelper.getInstance()

    @Before
    fun open() {
        // Closing before init lets each test start from a fresh open, whatever state the shared
        // instance was left in.
        db.closeDb()
        MMKV.initialize(app)
        db.init(app)
    }

    @Test
    fun loggedInUserIsReadBackFromItsOwnDatabaseAfterRestart() {
        db.saveLoginUserData(LoginResult("first-token", User(42).apply { birthday = "1990-01-01" }, false))
        MMKV.defaultMMKV().encode("KEY_LoginResult_Bean", UserTokenBean("saved-token", 42))

        db.closeDb()
        db.init(app)
        // Reopening by member id "42" must find the row saved before the restart.
        db.initDb("42")

        val user = db.getCurrentUser()!!
        assertEquals("1990-01-01", user.birthday)
        assertEquals("saved-token", user.token)
        assertEquals(42, user.memberId)
        assertNotNull(db.getLanguageDao())
    }

    @Test
    fun currentUserFallsBackToTheMainUserAndEachUserHasOwnFile() {
        db.saveLoginUserData(LoginResult("t1", User(7).apply { isMain = true; nickname = "main" }, false))
        db.getUserDao()!!.insert(User(8).apply { nickname = "member" })
        assertEquals("main", db.getCurrentUser()!!.nickname)

        // Id 9 was never saved, so its database has no current user.
        db.initDb("9")
        assertNull(db.getCurrentUser())
    }
}
