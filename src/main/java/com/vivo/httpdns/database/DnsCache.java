/*
 * Keeps resolved DNS records in a concurrent in-memory map keyed by cache key, backed by a
 * DatabaseHelper store for the current process and package. The constructor opens the store and
 * queues a one-time load task that purges expired rows, fills the map, and then drops records
 * whose addresses fail the configured error filter from both the map and the store. Later records
 * go into the map at once and reach the store through the same single-thread executor, so those
 * writes queue behind the initial load.
 */
package com.vivo.httpdns.database;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.httpdns.config.Config;
import com.vivo.httpdns.env.DnsUtils;
import com.vivo.httpdns.env.PackageHelper;
import com.vivo.httpdns.env.ProcessInfo;
import com.vivo.httpdns.log.HttpDnsLogger;
import com.vivo.httpdns.resolver.BaseTask;
import com.vivo.httpdns.resolver.DnsEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class DnsCache {
    private static final String TAG = null;

    /**
     * 缓存ip
     */
    private final ConcurrentHashMap<String, DnsRecord> cache = new ConcurrentHashMap<>();

    /**
     * 是否开启缓存策略
     */
    private final boolean enabled = true;

    /**
     * After construction it is used only from tasks on executor, so database calls never run
     * concurrently with each other.
     */
    private final DatabaseHelper store;

    private ThreadPoolExecutor executor;

    public DnsCache(Context context, String oriHost, DnsEngine dnsEngine) {
        ProcessInfo pi = dnsEngine.getProcessInfo();
        String pkg = PackageHelper.normalizePackageName(context, oriHost);
        store = new DatabaseHelper(context, pi.getProcessSuffix(), pkg);

        scheduleUpdate(dnsEngine.getConfigManager().getConfig());
    }

    private void scheduleUpdate(final Config config) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, Base64CipherKt.decryptBase64(new byte[]{}, 35));
                // Daemon threads keep pending cache writes from holding the process alive.
                t.setDaemon(true);
                return t;
            }
        };
        // One worker and an unbounded FIFO queue, so the load task and every later insert run one
        // at a time in submission order; with core timeout allowed, the idle thread exits after 60
        // seconds and is recreated on the next task.
        executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, queue, factory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute (new BaseTask (Base64CipherKt.decryptBase64(new byte[]{}, 64)) {
            @Override
            public void execute() {
                applyConfig(config);
            }
        });
    }

    private void applyConfig(Config config) {
        int count = store.deleteExpired(config);
        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.debug(Base64CipherKt.decryptBase64(new byte[]{}, 79),
                    StringDecoder.decode(new byte[]{}, 152) + count);
        }
        List<DnsRecord> result = store.queryAll();

        // Records without a cache key are kept in the store but cannot be reached through the map.
        for (DnsRecord cache : result) {
            if (cache.getCacheKey() != null) {
                this.cache.put(cache.getCacheKey(), cache);
            }
        }

        List<DnsRecord> wastes = new ArrayList<>();
        // 遍历所有的缓存记录，如果有不符合条件的就加入到待删除列表
        for (DnsRecord cache : result) {
            // A false result from filterIps marks the record for removal; every loaded record is
            // checked, including those without a key.
            if (!DnsUtils.filterIps(cache, config.getErrorIpsOrRegexs())) {
                wastes.add(cache);
            }
        }

        if (wastes.size() > 0) {
            for (DnsRecord waste : wastes) {
                // 待删除列表分别从内存和数据库中全部删除
                if (waste.getCacheKey() != null) {
                    this.cache.remove(waste.getCacheKey());
                }
            }

            // The database rows are removed in one call, after the map entries.
            store.deleteAll(wastes);
        }

        if (HttpDnsLogger.internalLogEnabled) {
            HttpDnsLogger.debug (StringDecoder.decode(new byte[]{}, 73),
                    Base64CipherKt.decryptBase64(new byte[]{}, 131) + cache.size());
        }
    }

    public DnsRecord getRecord(String host) {
        // Null or empty host returns null without touching the map.
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return cache.get(host);
    }

    public void putRecord(String host, final DnsRecord record) {
        if (host != null && record != null) {
            // When a record replaces an existing one, the new record takes over the TTL of the
            // replaced entry.
            DnsRecord old = cache.put(host, record);
            if (old != null) {
                record.setTtl(old.getTtl());
            }

            // Persistence is asynchronous; the caller does not wait, and the map already holds the
            // record whatever the insert does.
            executor.execute(new BaseTask (Base64CipherKt.decryptBase64(new byte[]{}, 154)) {
                @Override
                public void execute() {
                    store.insertOrUpdate(record);
                }
            });
        }
    }
}
