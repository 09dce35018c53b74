/*
 * Binds a cache object and a BaseClass into a one-argument callback that receives a map entry and
 * forwards all three to a cache helper chosen by variant. Variants 0 and 1 treat the cache as
 * BaseCheckCacheOld, for a matching check and an expiry check, and any other variant treats it as
 * BaseCheckCache.
 */
package com.ralvirex.premiumapp3.feed.cache;

import com.ralvirex.premiumapp3.feed.BaseClass;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class CacheEntryFilter implements Function1 {

    public final int variant;

    /**
     * Typed Object because it holds either cache class. The variant must match the actual class,
     * or the cast in invoke throws.
     */
    public final Object cache;

    public final BaseClass baseClass;

    @Override
    public final Object invoke(Object entry) {
        switch (this.variant) {
            case 0: return BaseCheckCacheOld.isMatchingEntry((BaseCheckCacheOld) this.cache, this.baseClass, (Map.Entry) entry);
            case 1: return BaseCheckCacheOld.isExpiredEntry((BaseCheckCacheOld) this.cache, this.baseClass, (Map.Entry) entry);
            default: return BaseCheckCache$start$1$3.isMatchingEntry((BaseCheckCache) this.cache, this.baseClass, (Map.Entry) entry);
        }
    }

    public CacheEntryFilter(Object cache, BaseClass baseClass, int variant) {
        this.variant = variant;
        this.cache = cache;
        this.baseClass = baseClass;
    }
}
