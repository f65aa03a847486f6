package moe.ixvilio.pls;

import java.io.IOException;
import java.util.Objects;

class LicenseCheckerImpl implements LicenseChecker {

    private final String mDeviceId;

    LicenseCheckerImpl(String deviceId) {
        mDeviceId = deviceId;
    }

    String getDeviceID() {
        return mDeviceId;
    }

    @Override
    public License check(CheckOptions options) throws IOException, NotValidLicenseException {
        Objects.requireNonNull(options);
        License result = null;
        // The cache is tried first. If it throws NotValidLicenseException, that exception is
        // swallowed and the caller never sees it.
        if (options.cacheControl != null) {
            // The cache control is enabled
            try {
                // Read from cache
                // throws NotValidLicenseException if cache is invalid
                result = options.cacheControl.readFromCache();
                // Success, result set, return it later
            } catch (NotValidLicenseException nvle) {
                // Cache is not valid, go to check from internet
            }
        }
        // A cache that returns null is treated like an invalid cache and falls through to the
        // network.
        if (result == null) {
            // Cache control is disabled or cache is invalid
            // We need to check from internet
            // This may throws IOException if network error
            // or NotValidLicenseException if invalid
            result = checkInternet(options);
        }
        return result;
    }

    @Override
    public License check(String email, String serial, int productId) throws IOException, NotValidLicenseException {
        return check(new CheckOptions.Builder(email, serial, productId).build());
    }

    private License checkInternet(CheckOptions options) throws IOException, NotValidLicenseException {
        PLSLicenseServerRequest request = new PLSLicenseServerRequest(options.email, options.serial, options.productId, getDeviceID());
        License result = PLSLicenseServerHelper.check(request);
        // Only a successful server result is written. If the server call throws, the cache is left
        // untouched.
        if (options.cacheControl != null) {
            options.cacheControl.writeToCache(result);
        }
        return result;
    }

}
