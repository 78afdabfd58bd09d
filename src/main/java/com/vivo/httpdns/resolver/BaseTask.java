package com.vivo.httpdns.resolver;

/**
 * A task run by the resolver's pool: names its thread while {@link #execute()} runs.
 */
public abstract class BaseTask implements Runnable {
    private final String name;

    public BaseTask(String name, Object[] args) {
        this.name = String.format(name, args);
    }

    public BaseTask(String name) {
        this.name = name;
    }

    public abstract void execute();

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }
}
