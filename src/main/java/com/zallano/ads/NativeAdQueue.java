/*
 * Keeps queued native ads in a synchronized list, pruning invalid ones whenever they are counted
 * and returning the head on poll.
 */
package com.zallano.ads;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class NativeAdQueue {
    final List<QueuedNativeAd> queue = Collections.synchronizedList(new LinkedList<QueuedNativeAd>());

    public final int countValid() {
        synchronized (queue) {
            Iterator<QueuedNativeAd> iterator = queue.iterator();
            int size = 0;
            while (iterator.hasNext()) {
                if (iterator.next().isValid()) {
                    size++;
                } else {
                    iterator.remove();
                }
            }
            return size;
        }
    }

    public final QueuedNativeAd poll() {
        // The emptiness check and the removal share one lock, so two callers never take the same
        // head. Null means the queue is empty.
        synchronized (queue) {
            if (queue.isEmpty()) {
                return null;
            }
            return queue.remove(0);
        }
    }
}
