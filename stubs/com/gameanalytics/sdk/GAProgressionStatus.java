// Stand-in for the GameAnalytics SDK's progression status: analytics for a server not part of this build.
package com.gameanalytics.sdk;

public enum GAProgressionStatus {
    /**
     * The real SDK's enum also has an Undefined value.
     */
    Start, Fail, Complete
}
