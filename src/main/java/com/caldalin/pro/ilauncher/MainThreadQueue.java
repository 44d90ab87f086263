/*
 * Queue of runnables processed on the thread that created it, because the message queue comes from
 * Looper.myQueue() at construction. QueueHandler takes entries from the pending list.
 */
package com.caldalin.pro.ilauncher;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public class MainThreadQueue {

    LinkedList pending = new LinkedList();

    private MessageQueue messageQueue = Looper.myQueue();

    private QueueHandler handler = new QueueHandler(this);

    void processNext() {
        if (pending.size() > 0) {
            if (pending.getFirst() instanceof DelayedTask) {
                messageQueue.addIdleHandler(handler);

            } else {
                handler.sendEmptyMessage(1);

            }
        }
    }

    public void post(Runnable runnable) {

        synchronized (pending) {
            pending.add(runnable);
            // Processing starts only when the list goes from empty to one entry. A DelayedTask at
            // the head waits for the idle handler, and any other entry is sent as message 1.
            if (pending.size() == 1) {
                processNext();
            }
        }
    }
}
