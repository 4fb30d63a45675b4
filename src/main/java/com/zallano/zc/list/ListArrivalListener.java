/*
 * Callback receiving either the loaded list of native ads or an error.
 */
package com.zallano.zc.list;

import com.zallano.ads.ZcError;
import com.zallano.zc.entity.strategy.Native;

import java.util.List;

public interface ListArrivalListener {

    void onLoaded(List<Native> nativeAds);

    void onError(ZcError error);
}
