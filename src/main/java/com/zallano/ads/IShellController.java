/*
 * A controller that takes a source priority and can be destroyed.
 */
package com.zallano.ads;

/**
 * An ad controller that PullRequestController caches.
 */
public interface IShellController {
    void destroy();

    void setPriority(String[] priority);
}
