package com.jalralor.JalralorSmart.utils

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppLogStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    /** MyApp's own start has logged lines already: they are uploaded first. */
    private suspend fun AppLogStore.drained() = apply {
        while (true) acknowledge(readUploadBatch(1 shl 20) ?: break)
    }

    @Test
    fun uploadBatchCarriesRedactedLinesUntilAcknowledged() = runBlocking {
        val store = AppLogStore(context) { mapOf("app" to "test") }.drained()
        val now = System.currentTimeMillis()
        store.append("RetrofitUtils", "request", SensitiveDataRedactor.redact("""{"token":"abc123","phone":"13812345678"}"""), now)
        store.append("MyApp", "onCreate", "second", now)

        val batch = store.readUploadBatch(64 * 1024)!!
        // The app's own background work may log beside these two lines.
        assertFalse(batch.appData.contains("abc123"))
        assertFalse(batch.appData.contains("13812345678"))
        assertTrue(batch.appData.split("\n").any { it.contains("second") })

        assertTrue(store.acknowledge(batch).isSuccess)
        assertNull(store.readUploadBatch(64 * 1024))
    }

    @Test
    fun smallBatchTakesWholeLinesAndLeavesTheRest() = runBlocking {
        val store = AppLogStore(context) { emptyMap() }.drained()
        val now = System.currentTimeMillis()
        store.append("A", "m", "first line", now)
        store.append("A", "m", "second line", now)

        val lineBytes = store.readUploadBatch(64 * 1024)!!.appData.substringBefore("\n").length + 1
        val first = store.readUploadBatch(lineBytes + 5)!!
        assertTrue(first.appData.endsWith("first line"))
        assertFalse(first.appData.contains("second line"))
        store.acknowledge(first)
        assertTrue(store.readUploadBatch(64 * 1024)!!.appData.contains("second line"))
    }
}
