/*
 * Checks that AppLogStore hands appended lines out in upload batches capped by a byte limit and
 * forgets them only once a batch is acknowledged. Each test builds its store on a context whose
 * files folder is a fresh temporary directory. One test passes a line through
 * SensitiveDataRedactor and checks that neither the token nor the phone number reaches the batch.
 * The other sizes a limit from one line's length to show that a batch stops at whole lines.
 */
package com.jalralor.JalralorSmart.utils

import android.content.ContextWrapper
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLogStoreTest {
    /** A store of its own: the app's running work logs into the app's store meanwhile. */
    private val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
        val dir: File = Files.createTempDirectory("logs").toFile()
        override fun getFilesDir() = dir
        override fun getApplicationContext() = this
    }

    @Test
    fun uploadBatchCarriesRedactedLinesUntilAcknowledged() = runBlocking {
        val store = AppLogStore(context) { mapOf("app" to "test") }
        val now = System.currentTimeMillis()
        store.append("RetrofitUtils", "request", SensitiveDataRedactor.redact("""{"token":"abc123","phone":"13812345678"}"""), now)
        store.append("MyApp", "onCreate", "second", now)

        val batch = store.readUploadBatch(64 * 1024)!!
        val lines = batch.appData.split("\n")
        assertEquals(2, lines.size)
        assertFalse(batch.appData.contains("abc123"))
        assertFalse(batch.appData.contains("13812345678"))
        assertTrue(lines[1].contains("second"))

        assertTrue(store.acknowledge(batch).isSuccess)
        // After the acknowledgement nothing is left to send, so the next read gives null rather
        // than an empty batch.
        assertNull(store.readUploadBatch(64 * 1024))
    }

    @Test
    fun smallBatchTakesWholeLinesAndLeavesTheRest() = runBlocking {
        val store = AppLogStore(context) { emptyMap() }
        val now = System.currentTimeMillis()
        store.append("A", "m", "first line", now)
        store.append("A", "m", "second line", now)

        // A first read of both lines measures one line plus its newline separator. Adding 5 to
        // that leaves room for the first line but not the second, which is one character longer.
        val lineBytes = store.readUploadBatch(64 * 1024)!!.appData.substringBefore("\n").length + 1
        val first = store.readUploadBatch(lineBytes + 5)!!
        assertTrue(first.appData.endsWith("first line"))
        assertFalse(first.appData.contains("second line"))
        store.acknowledge(first)
        assertTrue(store.readUploadBatch(64 * 1024)!!.appData.contains("second line"))
    }
}
