/*
 * Base for loaded ad data. loadTime is stamped when the object is made, subclasses decide
 * freshness in isRecent, and equals compares exact runtime classes, so a subclass is never equal
 * to its parent.
 */
package com.zallano.zc.entity;

/**
 * Loaded ad data. loadTime is when it was loaded, set when it is made.
 */
public abstract class Data {
    public long loadTime = System.currentTimeMillis();

    public abstract boolean isRecent();

    /**
     * Data of the same class; subclasses compare their own fields after this.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass();
    }
}
