/*
 * Records diagnostic lines on one background thread, writing each to a per-day text file and to
 * the shared upload.txt queue. Only the seven most recently used days are kept. Callers read a
 * size-bounded batch from the front of the queue, then acknowledge it so that many bytes are cut
 * from the front. discardBefore drops queued lines older than a deadline, and exportLatestLogs
 * zips the newest daily files into the cache directory. All file work runs on the same
 * single-thread dispatcher, so the files and lastUsedDate are only ever touched by one thread at a
 * time.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import java.io.File
import java.io.FileOutputStream
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Appends app diagnostics into daily text files and keeps a separate upload.txt cursor-style file.
 */
class AppLogStore(
    context: Context,
    private val headerProvider: () -> Map<String, String?>
) {
    /**
     * byteCount counts the UTF-8 bytes of upload.txt that the batch covers, plus one newline per
     * line, and is the amount acknowledge removes from the front.
     */
    data class PendingBatch(
        val appData: String,
        val byteCount: Long,
    )

    private val appContext = context.applicationContext
    /**
     * The single daemon thread is shared by append and every suspend method, so file reads and
     * writes never overlap.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "app-log-writer").apply { isDaemon = true }
    }
    private val dispatcher = executor.asCoroutineDispatcher()
    /**
     * SupervisorJob keeps one failed append from cancelling the scope for later appends.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val logDirectory = File(appContext.filesDir, "AppLogs")
    private val uploadFile = File(logDirectory, "upload.txt")
    private val usedDaysFile = File(logDirectory, "used_days.index")
    /**
     * Holds the date of the last retention pass so the index and cleanup work runs once per new
     * date, not on every line.
     */
    private var lastUsedDate: String? = null

    /**
     * Returns at once and writes later. The single thread runs launches in call order, and any
     * failure is swallowed by runCatching.
     */
    fun append(className: String, methodName: String, content: String, timestampMillis: Long) {
        scope.launch {
            runCatching {
                ensureDirectory()
                val line = formatLine(
                    timestampMillis = timestampMillis,
                    className = className,
                    methodName = methodName,
                    content = content,
                )
                val date = dateOf(timestampMillis).toString()
                val dailyFile = File(logDirectory, "$date.txt")
                // The header is written only when a day's file is first created, so it appears
                // once at the top.
                if (!dailyFile.exists()) {
                    createDailyFile(dailyFile, timestampMillis)
                }
                dailyFile.appendText(line + "\n", Charsets.UTF_8)
                uploadFile.appendText(line + "\n", Charsets.UTF_8)
                retainLatestUsedDays(date)
            }
        }
    }

    /**
     * Lines are taken until the next one would pass maxBytes. For example, with maxBytes 100 and
     * lines of 40 and 70 bytes (41 and 71 with newlines), the first gives usedBytes 41, and the
     * second would reach 112, so the batch is 41 bytes. A first line of 150 bytes is truncated to
     * 100 bytes, but usedBytes becomes 151, so acknowledging removes the whole line.
     */
    suspend fun readUploadBatch(maxBytes: Int): PendingBatch? = withContext(dispatcher) {
        runCatching {
            // The method returns null for a missing or empty queue, and also for any I/O failure,
            // through getOrNull.
            if (!uploadFile.isFile || uploadFile.length() == 0L) return@runCatching null
            val selected = ArrayList<String>()
            var usedBytes = 0L
            uploadFile.useLines { lines ->
                for (rawLine in lines) {
                    val line = rawLine
                    val lineBytes = line.toByteArray(Charsets.UTF_8).size + 1
                    if (selected.isNotEmpty() && usedBytes + lineBytes > maxBytes) break
                    selected += if (lineBytes > maxBytes) truncateUtf8(line, maxBytes) else line
                    usedBytes += lineBytes
                    if (lineBytes > maxBytes) break
                }
            }
            selected.takeIf { it.isNotEmpty() }?.let { PendingBatch(it.joinToString("\n"), usedBytes) }
        }.getOrNull()
    }

    /**
     * Pass the batch from the latest readUploadBatch after it has been delivered, because removal
     * goes by byte count, not by content.
     */
    suspend fun acknowledge(batch: PendingBatch): Result<Unit> = withContext(dispatcher) {
        runCatching { removePrefix(batch.byteCount) }
    }

    /**
     * Lines whose timestamp cannot be parsed are kept. Only lines dated before the deadline are
     * dropped.
     */
    suspend fun discardBefore(deadlineSeconds: Long): Result<Unit> = withContext(dispatcher) {
        runCatching {
            rewriteUploadFile { line ->
                val timestamp = parseTimestampSeconds(line)
                timestamp == null || timestamp >= deadlineSeconds
            }
        }
    }

    suspend fun exportLatestLogs(appName: String, platformName: String = "Android"): File? =
        withContext(dispatcher) {
            runCatching {
                ensureDirectory()
                // dailyLogFiles sorts by name, and the names are dates, so takeLast(7) gives the
                // newest dates.
                val latestFiles = dailyLogFiles().takeLast(7)
                if (latestFiles.isEmpty()) return@runCatching null

                val exportDir = File(appContext.cacheDir, "AppLogsExport")
                if (!exportDir.exists() && !exportDir.mkdirs()) return@runCatching null
                // Older export files are deleted so the directory holds only the new zip.
                exportDir.listFiles()?.forEach { if (it.isFile) it.delete() }

                val timestamp = EXPORT_TIME_FORMATTER.format(Instant.now().atZone(ZoneId.systemDefault()))
                val safeAppName = sanitizeFileName(appName)
                val exportFile = File(exportDir, "$timestamp-$safeAppName-$platformName.zip")
                ZipOutputStream(FileOutputStream(exportFile)).use { zip ->
                    latestFiles.forEach { logFile ->
                        zip.putNextEntry(ZipEntry(logFile.name))
                        logFile.inputStream().buffered().use { input -> input.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
                exportFile
            }.getOrNull()
        }

    private fun ensureDirectory() {
        if (!logDirectory.exists() && !logDirectory.mkdirs()) {
            throw IllegalStateException("Unable to create app log directory")
        }
    }

    private fun createDailyFile(file: File, timestampMillis: Long) {
        val info = linkedMapOf<String, String?>()
        info.putAll(headerProvider())
        info["fileGenerationTime"] = LINE_TIME_FORMATTER.format(
            Instant.ofEpochMilli(timestampMillis).atZone(ZoneId.systemDefault())
        )
        file.writeText(
            buildString {
                appendLine("# App log file")
                info.forEach { (key, value) -> appendLine("# $key: ${value.orEmpty()}") }
                appendLine("# format: timestamp - className - methodName - content")
                appendLine()
            },
            Charsets.UTF_8
        )
    }

    /**
     * The day order comes from used_days.index, limited to days that still have files. When that
     * is empty, it falls back to files ordered by modification time. The current date is moved to
     * the end and the last seven are kept. For example, if the index holds d1 to d7 and today is
     * d8, d1's file is deleted along with its queued lines.
     */
    private fun retainLatestUsedDays(lastUsedDate: String) {
        if (this.lastUsedDate == lastUsedDate) return
        val existingFiles = dailyLogFiles()
        val existingByDate = existingFiles.associateBy { it.nameWithoutExtension }
        val orderedDays = if (usedDaysFile.isFile) {
            usedDaysFile.readLines(Charsets.UTF_8)
                .filter { day -> existingByDate.containsKey(day) }
                .distinct()
        } else {
            emptyList()
        }.ifEmpty {
            existingFiles
                .sortedBy { it.lastModified() }
                .map { it.nameWithoutExtension }
        }.toMutableList()

        orderedDays.remove(lastUsedDate)
        orderedDays.add(lastUsedDate)
        val retainedDays = orderedDays.takeLast(7)
        usedDaysFile.writeText(retainedDays.joinToString("\n", postfix = "\n"), Charsets.UTF_8)

        val retainedDates = retainedDays.toHashSet()
        existingFiles.filterNot { retainedDates.contains(it.nameWithoutExtension) }
            .forEach { it.delete() }
        // line.take(10) is the yyyy-MM-dd prefix written by LINE_TIME_FORMATTER.
        rewriteUploadFile { line -> retainedDates.contains(line.take(10)) }

        this.lastUsedDate = lastUsedDate
    }

    private fun dailyLogFiles(): List<File> = logDirectory
        .listFiles { file -> file.isFile && DAILY_FILE_REGEX.matches(file.name) }
        ?.sortedBy { it.name }
        .orEmpty()

    /**
     * Kept lines go to a temp file that then replaces upload.txt, so lines are never removed from
     * a file while it is being read.
     */
    private fun rewriteUploadFile(filter: (String) -> Boolean) {
        if (!uploadFile.isFile) return
        val tempFile = File(logDirectory, "upload.txt.tmp")
        tempFile.bufferedWriter(Charsets.UTF_8).use { writer ->
            uploadFile.useLines { lines ->
                lines.filter(filter).forEach { line ->
                    writer.appendLine(line)
                }
            }
        }
        replaceUploadFile(tempFile)
    }

    private fun removePrefix(byteCount: Long) {
        if (!uploadFile.exists() || byteCount <= 0L) return
        // A count covering the whole file simply empties it.
        if (byteCount >= uploadFile.length()) {
            uploadFile.writeText("", Charsets.UTF_8)
            return
        }
        val tempFile = File(logDirectory, "upload.txt.tmp")
        uploadFile.inputStream().buffered().use { input ->
            var skipped = byteCount
            // skip may return 0 before the end of the stream, so one byte is read to make progress
            // or to detect EOF.
            while (skipped > 0L) {
                val actuallySkipped = input.skip(skipped)
                if (actuallySkipped > 0L) {
                    skipped -= actuallySkipped
                } else if (input.read() == -1) {
                    break
                } else {
                    skipped--
                }
            }
            tempFile.outputStream().buffered().use { output -> input.copyTo(output) }
        }
        replaceUploadFile(tempFile)
    }

    /**
     * The target is deleted first because renameTo can fail while the target exists. When the
     * rename fails, a copy is used instead.
     */
    private fun replaceUploadFile(newFile: File) {
        if (uploadFile.exists() && !uploadFile.delete()) {
            newFile.delete()
            throw IllegalStateException("Unable to replace pending app log file")
        }
        if (!newFile.renameTo(uploadFile)) {
            newFile.copyTo(uploadFile, overwrite = true)
            newFile.delete()
        }
    }

    private fun formatLine(
        timestampMillis: Long,
        className: String,
        methodName: String,
        content: String,
    ): String {
        val timestamp = LINE_TIME_FORMATTER.format(
            Instant.ofEpochMilli(timestampMillis).atZone(ZoneId.systemDefault())
        )
        // The output looks like "timestamp className-methodName-content". singleLine keeps each
        // entry on one physical line, which the batching, filtering and byte counting all depend
        // on.
        return "$timestamp ${className.singleLine()}-${methodName.singleLine()}-${content.singleLine()}"
    }

    private fun dateOf(timestampMillis: Long): LocalDate = Instant.ofEpochMilli(timestampMillis)
        .atZone(ZoneId.systemDefault())
        .toLocalDate()

    private fun parseTimestampSeconds(line: String): Long? {
        // 23 is the length of a timestamp in the "yyyy-MM-dd HH:mm:ss.SSS" pattern.
        if (line.length < 23) return null
        return runCatching {
            LocalDateTime.parse(line.substring(0, 23), LINE_TIME_FORMATTER)
                .atZone(ZoneId.systemDefault())
                .toEpochSecond()
        }.getOrNull()
    }

    private fun String.singleLine(): String = replace("\r\n", "\\n")
        .replace("\r", "\\n")
        .replace("\n", "\\n")

    /**
     * For example, "aé" with maxBytes 2 gives the bytes 61 C3 A9. bytes[2] is the continuation
     * byte A9, so end steps back to 1 and the result is "a".
     */
    private fun truncateUtf8(value: String, maxBytes: Int): String {
        val bytes = value.toByteArray(Charsets.UTF_8)
        if (bytes.size <= maxBytes) return value
        var end = maxBytes
        // Step back so the cut does not fall inside a multi-byte UTF-8 sequence
        while (end > 0 && (bytes[end].toInt() and 0xC0) == 0x80) end--
        return String(bytes, 0, end, Charsets.UTF_8)
    }

    /**
     * Path and reserved characters become underscores, and a blank name becomes "App".
     */
    private fun sanitizeFileName(value: String): String = value
        .replace(Regex("[\\\\/:*?\"<>|]"), "_")
        .ifBlank { "App" }

    companion object {
        /**
         * Only date-named files match, so upload.txt, its temp file and used_days.index are never
         * treated as daily logs.
         */
        private val DAILY_FILE_REGEX = Regex("\\d{4}-\\d{2}-\\d{2}\\.txt")
        private val LINE_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        private val EXPORT_TIME_FORMATTER: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss")
    }
}
