package analytics.report;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.log.Logger;
import app.crypto.text.Base64CipherKt;
import app.crypto.text.StringDecoder;

public class ThreadPool {
    public static ThreadPool instance;

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT;
    public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;

    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(CORE_POOL_SIZE);

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, StringDecoder.decodeString(new byte[]{}, 228) + threadCounter.getAndIncrement());
        }
    };

    public static ExecutorService executor;

    public static ThreadPool getInstance() {
        if (instance == null) {
            instance = new ThreadPool();
        }
        return instance;
    }

    public ThreadPool() {
        initExecutor();
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }

    public final void initExecutor() {
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                60L, TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                new LoggingRejectHandler()
        ) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
            }
        };
    }

    // Rejected tasks are only logged, never run.
    public static class LoggingRejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Logger.logInfo(StringDecoder.decodeString(new byte[]{}, 30),
                    Base64CipherKt.decryptBase64(new byte[]{}, 93));
        }
    }
}
