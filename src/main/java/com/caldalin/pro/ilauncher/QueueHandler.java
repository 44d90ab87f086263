package com.caldalin.pro.ilauncher;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;

/**
 * Runs MainThreadQueue's head task (on message 1, or when idle for a DelayedTask), takes it off
 * the queue and starts the next one.
 */
class QueueHandler extends Handler implements MessageQueue.IdleHandler {
    final MainThreadQueue queue;

    QueueHandler(MainThreadQueue queue) {
        this.queue = queue;
    }

    private void runHead() {
        Runnable task;
        synchronized (queue.pending) {
            task = (Runnable) queue.pending.getFirst();
        }
        task.run();
        synchronized (queue.pending) {
            queue.pending.removeFirst();
            queue.processNext();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        runHead();
    }

    public boolean queueIdle() {
        runHead();
        return false;
    }
}
