package com.zallano.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds a fixed key order and a set of keys marked as selected.
 */
public final class AdPlacementTracker {
    /**
     * set for existence test
     */
    public Set<String> selectedKeys = Collections.synchronizedSet(new HashSet<String>());

    public List<String> orderedKeys = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Copies bindKeys at construction, so later changes to the caller's list are not seen.
     */
    public AdPlacementTracker(List<String> bindKeys) {
        synchronized (orderedKeys) {
            orderedKeys.clear();
            orderedKeys.addAll(bindKeys);
        }
    }

    public final void markSelected(String key) {
        // Null keys and keys already marked are ignored.
        if (key == null || selectedKeys.contains(key)) {
            return;
        }
        synchronized (selectedKeys) {
            selectedKeys.add(key);
        }
    }

    public final void unmarkSelected(String key) {
        if (key == null || !selectedKeys.contains(key)) {
            return;
        }
        synchronized (selectedKeys) {
            selectedKeys.remove(key);
        }
    }

    /**
     * Test whether the specified key is the first one in 'bindKeys'.
     *
     * @param key specified key
     * @return true, if the specified key is the first key of 'bindKeys'
     */
    public final boolean isFirst(String key) {
        // Returns false for a null key or an empty list.
        if (orderedKeys.size() == 0 || key == null) {
            return false;
        }
        return key.equals(orderedKeys.get(0));
    }

    /**
     * Test whether the target key is marked as selected.
     *
     * @param key the key to be tested
     * @return <strong>true</strong>, if the specified key is marked.
     */
    public final boolean isSelected(String key) {
        if (key == null) {
            return false;
        }
        return selectedKeys.contains(key);
    }

    /**
     * Return a set of keys which are preceded the specified key.
     *
     * @param key the specified key
     * @return set result
     */
    public final Set<String> getPrecedingKeys(String key) {
        // Null entries are skipped. The scan stops at the first occurrence of key, so later
        // duplicates are not considered.
        Set<String> results = new HashSet<>();
        if (orderedKeys.size() == 0 || key == null) {
            return results;
        }
        // A key that is not in the list gives an empty set.
        if (!orderedKeys.contains(key)) {
            return results;
        }

        synchronized (orderedKeys) {
            for (String curr : orderedKeys) {
                if (curr == null) {
                    continue;
                }
                if (key.equals(curr)) {
                    break;
                }
                results.add(curr);
            }
        }
        return results;
    }

    /**
     * Return a set of keys which are following the specified key.
     *
     * @param key the key of the target source
     * @return set result
     */
    public final Set<String> getFollowingKeys(String key) {
        Set<String> results = new HashSet<>();
        if (orderedKeys.size() == 0 || key == null) {
            return results;
        }
        if (!orderedKeys.contains(key)) {
            return results;
        }

        // Collects every key after the first occurrence of key. Further copies of key itself are
        // skipped.
        boolean match = false;
        synchronized (orderedKeys) {
            for (String curr : orderedKeys) {
                if (curr == null) {
                    continue;
                }

                if (key.equals(curr)) {
                    match = true;
                    continue;
                }

                if (match) {
                    results.add(curr);
                }
            }
        }
        return results;
    }
}
