/*
 * Runs the registered database migrations on the IO dispatcher when LitePal reports an upgrade.
 * Starting from oldVersion, each step looks up the migration keyed by the current version and
 * carries on from the version its migrate returns. The loop stops once no migration is keyed by
 * that version, and only then is migrateFinish set back to true.
 */
package com.beltador.pcsdktp.history

import com.beltador.eki_library.log.PGLog
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.litepal.tablemanager.callback.DatabaseListener

internal object LitePalDatabaseListener : DatabaseListener, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext + Dispatchers.IO + CoroutineName("DatabaseUpgrade")

    /**
     * 列出所有需要执行的数据库版本升级
     */
    private val migrates = listOf(
        MigrateV4
    ).associateBy { it.version }

    /**
     * Marked volatile because the IO coroutine writes it while other threads may read it.
     */
    @Volatile
    var migrateFinish = true

    override fun onCreate() {}

    override fun onUpgrade(oldVersion: Int, newVersion: Int) {
        migrateFinish = false
        launch {
            var version = oldVersion
            do {
                val accountUpgrade = migrates[version] ?: break
                version = accountUpgrade.migrate().also {
                    PGLog.d("migrate database version: $version -> $it")
                }
            } while (true)
            migrateFinish = true
            PGLog.d("migrate database complete!")
        }
    }
}
