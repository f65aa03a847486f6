package moe.ixvilio.pls.cache;

import moe.ixvilio.pls.License;
import moe.ixvilio.pls.NotValidLicenseException;

/**
 * Cache control, read and write cache so we can correctly decide to check from internet or not
 */
public interface CacheControl {

    /**
     * Read from cache
     * @return The license result
     * @exception NotValidLicenseException Thrown to notify implementation that cache is not valid, we need check from internet
     */
    License readFromCache() throws NotValidLicenseException;

    /**
     * Write to cache
     * @param license The license result
     */
    void writeToCache(License license);
}
