/*
 * Keeps a queue of items on disk, stored one JSON object per line in a file under the app's files
 * directory, so they can be read back in batches and removed once handled. All file work runs on
 * one daemon thread through its coroutine dispatcher, so appends, reads and rewrites run one at a
 * time, in the order they are submitted. A caller reads a batch, handles it, then acknowledges it;
 * acknowledging cuts exactly that batch's byte count from the start of the file. Lines appended
 * after the read stay behind that prefix. discardBefore separately drops old or unreadable lines.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.text.Charsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppLogPendingStore<T : Any>(
    context: Context,
    fileName: String,
    private val itemClass: Class<T>,
    private val timestampProvider: (T) -> Number
) {
    data class PendingBatch<T : Any>(
        val items: List<T>,
        val byteCount: Long
    )

    private val gson = Gson()
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "app-log-${fileName.substringBefore('.')}").apply { isDaemon = true }
    }
    private val dispatcher = executor.asCoroutineDispatcher()
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val queueDirectory = File(context.applicationContext.filesDir, "AppLogs")
    private val queueFile = File(queueDirectory, fileName)

    /**
     * Returns before the write happens, and any failure, including a directory that cannot be
     * created, is swallowed by runCatching.
     */
    fun append(item: T) {
        scope.launch {
            runCatching {
                if (!queueDirectory.exists() && !queueDirectory.mkdirs()) {
                    error("Unable to create app log directory")
                }
                queueFile.appendText(gson.toJson(item) + "\n", Charsets.UTF_8)
            }
        }
    }

    suspend fun readBatch(maxItems: Int): PendingBatch<T>? = withContext(dispatcher) {
        runCatching {
            if (!queueFile.isFile || queueFile.length() == 0L) return@runCatching null

            val items = ArrayList<T>(maxItems)
            // Byte length of every consumed line, including its trailing newline
            var byteCount = 0L
            queueFile.bufferedReader().useLines { lines ->
                for (line in lines) {
                    // toByteArray defaults to UTF-8, matching the append encoding, and the +1
                    // counts the newline; for example the line {} adds 3 bytes.
                    byteCount += line.toByteArray().size + 1L
                    // Lines that fail to parse are skipped but still counted, so acknowledging the
                    // batch also removes them.
                    runCatching { gson.fromJson(line, itemClass) }.getOrNull()?.let(items::add)
                    if (items.size >= maxItems) break
                }
            }

            if (items.isEmpty()) {
                // Only unparsable lines were read: drop them from the queue
                removePrefix(byteCount)
                null
            } else {
                PendingBatch(items, byteCount)
            }
        }.getOrNull()
    }

    suspend fun acknowledge(batch: PendingBatch<T>): Result<Unit> = withContext(dispatcher) {
        // Assumes the file still begins with the lines this batch was read from, so nothing else
        // should rewrite the queue between readBatch and this call.
        runCatching { removePrefix(batch.byteCount) }
    }

    suspend fun discardBefore(deadlineSeconds: Long): Result<Unit> = withContext(dispatcher) {
        runCatching {
            rewriteQueueFile { line ->
                val item = runCatching { gson.fromJson(line, itemClass) }.getOrNull()
                // Unparsable lines are dropped, and items are kept only at or after the deadline;
                // with a deadline of 1000, an item stamped 999 goes and one stamped 1000 stays.
                item != null && timestampProvider(item).toLong() >= deadlineSeconds
            }
        }
    }

    private fun rewriteQueueFile(keepLine: (String) -> Boolean) {
        if (!queueFile.isFile) return
        val tempFile = File(queueDirectory, "${queueFile.name}.tmp")
        tempFile.bufferedWriter().use { writer ->
            queueFile.bufferedReader().useLines { lines ->
                lines
                    .filter(keepLine)
                    .forEach { line ->
                        writer.append(line)
                        writer.appendLine()
                    }
            }
        }
        replaceQueueFile(tempFile)
    }

    private fun removePrefix(byteCount: Long) {
        if (!queueFile.exists() || byteCount <= 0L) return
        // When the prefix covers the whole file, truncating it in place avoids copying.
        if (byteCount >= queueFile.length()) {
            queueFile.writeText("", Charsets.UTF_8)
            return
        }

        val tempFile = File(queueDirectory, "${queueFile.name}.tmp")
        var remainingPrefix = byteCount
        queueFile.inputStream().buffered().use { input ->
            // skip() may return 0 before EOF, so fall back to single-byte reads
            while (remainingPrefix > 0L) {
                val skipped = input.skip(remainingPrefix)
                when {
                    skipped > 0L -> remainingPrefix -= skipped
                    // A -1 here means end of file before the prefix was used up, so the loop stops
                    // and nothing is left to copy.
                    input.read() != -1 -> remainingPrefix -= 1L
                    else -> break
                }
            }
            tempFile.outputStream().buffered().use { output -> input.copyTo(output) }
        }
        replaceQueueFile(tempFile)
    }

    private fun replaceQueueFile(tempFile: File) {
        // If the old queue cannot be deleted, the temp file is removed and an error is thrown, so
        // the original queue is left unchanged.
        if (queueFile.exists() && !queueFile.delete()) {
            tempFile.delete()
            error("Unable to replace pending app log queue")
        }
        // If the rename fails, the content is copied over instead and the temp file is then
        // deleted.
        if (!tempFile.renameTo(queueFile)) {
            tempFile.copyTo(queueFile, overwrite = true)
            tempFile.delete()
        }
    }

}
