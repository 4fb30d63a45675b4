/*
 * Holds queued interstitial ads in insertion order behind a synchronized list. It counts only
 * entries that are still valid and hands them out oldest first.
 */
package com.zallano.ads;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class InterstitialAdQueue {
    final List<QueuedInterstitialAd> queue = Collections.synchronizedList(new LinkedList<QueuedInterstitialAd>());

    public final int countValid() {
        // Counting also deletes every entry whose isValid() is false. The list's own lock must be
        // held while iterating it.
        synchronized (queue) {
            Iterator<QueuedInterstitialAd> iterator = queue.iterator();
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

    public final QueuedInterstitialAd poll() {
        synchronized (queue) {
            if (queue.isEmpty()) {
                return null;
            }
            return queue.remove(0);
        }
    }
}
