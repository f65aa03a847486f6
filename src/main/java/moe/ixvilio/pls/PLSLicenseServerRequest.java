/*
 * Package-private carrier for what PLSLicenseServerHelper.check sends: email and serial in the
 * query, product and device ids as headers.
 */
package moe.ixvilio.pls;

class PLSLicenseServerRequest {

    final String email;
    final String serial;
    final int productId;
    final String deviceId;

    PLSLicenseServerRequest(String email, String serial, int productId, String deviceId) {
        this.email = email;
        this.serial = serial;
        this.productId = productId;
        this.deviceId = deviceId;
    }

}
