package moe.ixvilio.pls;

import java.io.IOException;

/**
 * License checker
 */
public interface LicenseChecker {

    /**
     * Create a new checker
     * @param deviceId Device ID, will be pass to server when checking
     * @return Checker instance
     */
    static LicenseChecker create(String deviceId) {
        // The device id is not checked here; it is sent as the X-PLS-Device header on every
        // network check.
        return new LicenseCheckerImpl(deviceId);
    }

    /**
     * Check a license
     * @param options Check options, allow you control how to check(email, serial, etc)
     * @return Result of check
     * @throws IOException To notify error when connecting or reading stream
     * @throws NotValidLicenseException To notify the check result is not valid
     */
    License check(CheckOptions options) throws IOException, NotValidLicenseException;

    /**
     * Same as building options from these three values with no cache control, so it always checks
     * over the network.
     */
    @Deprecated
    License check(String email, String serial, int productId) throws IOException, NotValidLicenseException;

}
