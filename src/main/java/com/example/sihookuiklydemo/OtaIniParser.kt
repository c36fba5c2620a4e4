/*
 * Reads an INI-style OTA description into a config of global values plus a list of slave modules,
 * then pairs each module with a downloaded OTA file. parseIniFile works in two passes: a line scan
 * fills a section-to-key/value map, then the config, numbered s-sections and for_app section are
 * looked up in it. associateSlaveAndFile takes that parsed result and works on copies of its
 * modules, so the parsed config keeps its own objects untouched.
 */
package com.example.sihookuiklydemo

import com.jalralor.JalralorSmart.utils.info
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.text.Charsets

/**
 * OTA Ini 文件解析工具
 */
object OtaIniParser {

    private const val TAG = "OtaIniParser"

    /**
     * OTA Ini 文件数据结构
     */
    data class OtaIniConfig(
        /** 从机数量 */
        val slaveCount: Int = 0,
        /** 总版本号 */
        val totalVersion: String? = null,
        /** 从机列表 */
        val slaveModules: List<SlaveModule> = emptyList()
    )

    /**
     * 从机模块信息
     */
    data class SlaveModule(
        /** 从机ID */
        val slaveId: Int,
        /** 从机模块版本 */
        val moduleVer: String? = null,
        /** 是否是主机升级 */
        val isForApp: Boolean = false,
        /** 关联的OTA文件 */
        var otaFile: OTADownloadManager.OtaFile? = null
    )

    /**
     * 解析Ini文件
     * @param file 待解析的文件
     * @return 解析后的配置对象，解析失败返回默认对象
     */
    fun parseIniFile(file: File): OtaIniConfig {
        /**
         * A missing path or a directory yields the default config (count 0, null version, empty
         * list) without any reading.
         */
        if (!file.exists() || !file.isFile) return OtaIniConfig()

        /**
         * Any exception while reading or parsing is printed and yields the same default config, so
         * callers cannot tell a failed read from an empty file.
         */
        return try {
            // 按行读取文件内容
            val lines = BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).readLines()
            // Section name to its key/value map; a repeated header reuses the existing map, and a
            // repeated key overwrites the earlier value.
            val sectionMap = mutableMapOf<String, MutableMap<String, String>>()
            // Stays null until the first header, so key/value lines before any header are dropped.
            var currentSection: String? = null

            // 第一步：提取所有段落和键值对
            lines.forEach { line ->
                val trimmedLine = line.trim()

                // 跳过空行、注释行（;或#开头）
                if (trimmedLine.isEmpty() ||
                    trimmedLine.startsWith(";") ||
                    trimmedLine.startsWith("#")
                ) {
                    return@forEach
                }

                // 识别段落 [config]、[s0]、[for_app]
                if (trimmedLine.startsWith("[") && trimmedLine.endsWith("]")) {
                    // Inner spaces are trimmed too, so "[ s0 ]" is stored as "s0".
                    currentSection = trimmedLine.removeSurrounding("[", "]").trim()
                    sectionMap.getOrPut(currentSection!!) { mutableMapOf() }
                    return@forEach
                }

                // 解析键值对（key=value）
                if (currentSection != null && trimmedLine.contains("=")) {
                    // A limit of 2 keeps later '=' signs in the value, e.g. "a=b=c" gives key "a"
                    // and value "b=c".
                    val parts = trimmedLine.split("=", limit = 2)
                    if (parts.size == 2) {
                        val key = parts[0].trim()
                        val value = parts[1].trim()
                        sectionMap[currentSection]?.put(key, value)
                    }
                }
            }

            // 第二步：解析全局配置
            val configSection = sectionMap["config"] ?: mutableMapOf()
            // A missing or non-numeric slave_cnt gives 0, and then no s-sections are read at all.
            val slaveCount = configSection["slave_cnt"]?.toIntOrNull() ?: 0
            val totalVersion = configSection["total_ver"]

            // 第三步：解析从机列表
            val slaveModules = mutableListOf<SlaveModule>()
            // Only s0 to s(count-1) are read; with slave_cnt=2 a section named s2 is ignored.
            for (i in 0 until slaveCount) {
                val slaveSection = "s$i"
                // An absent section is skipped, so the list can be shorter than the declared
                // count.
                val slaveParams = sectionMap[slaveSection] ?: continue
                val slaveId = slaveParams["slave_id"]?.toIntOrNull() ?: 0
                val moduleVer = slaveParams["module_ver"]
                // A slave_id that is missing, non-numeric, zero or negative drops the module.
                if (slaveId > 0) {
                    slaveModules.add(SlaveModule(slaveId = slaveId, moduleVer = moduleVer))
                }
            }

            // 第四步：解析主机信息
            val forAppSection = sectionMap["for_app"] ?: mutableMapOf()
            val forAppSlaveId = forAppSection["slave_id"]?.toIntOrNull() ?: 0
            // The host entry is appended last, carries no module version and is flagged isForApp.
            if (forAppSlaveId > 0) {
                slaveModules.add(
                    SlaveModule(
                        slaveId = forAppSlaveId,
                        isForApp = true
                    )
                )
            }

            // slaveCount keeps the declared value, which can differ from slaveModules.size because
            // of skipped sections and the extra host entry.
            OtaIniConfig(slaveCount, totalVersion, slaveModules)
        } catch (e: Exception) {
            e.printStackTrace()
            OtaIniConfig()
        }
    }

    /**
     * 关联从机ID与OTA文件
     * @param iniConfig 解析后的Ini配置
     * @param otaFiles OTA文件列表
     * @return 关联文件后的从机列表
     */
    fun associateSlaveAndFile(
        iniConfig: OtaIniConfig,
        otaFiles: List<OTADownloadManager.OtaFile>
    ): List<SlaveModule> {
        // 复制一份避免修改原数据
        val associatedSlaves = iniConfig.slaveModules.map { it.copy() }

        // 遍历从机，匹配对应的OTA文件
        associatedSlaves.forEach { slave ->
            if (!slave.isForApp && !slave.moduleVer.isNullOrBlank()) {
                // 从机按模块版本匹配非配置文件
                val foundFile = otaFiles.find { !it.isConfigFile && it.moduleVersion == slave.moduleVer }
                // Takes the first non-config file with an equal module version, or null if none
                // matches.
                slave.otaFile = foundFile
            } else {
                // 主机或无版本号的从机匹配配置文件
                val foundFile = otaFiles.find {
                    // Logs every file examined until the first config file is found.
                    info(TAG, "associateSlaveAndFile: $it")
                    it.isConfigFile
                }
                info(TAG, "associateSlaveAndFile: $foundFile")
                // Every module in this branch receives that same first config file, or null if the
                // list has none.
                slave.otaFile = foundFile
            }
        }

        // The copies come back in parsed order, with the host entry last.
        return associatedSlaves
    }
}
