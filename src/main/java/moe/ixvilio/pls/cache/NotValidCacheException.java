package moe.ixvilio.pls.cache;

/**
 * This exception is thrown to mean read cache result is not valid
 */
public class NotValidCacheException extends Exception {
}
