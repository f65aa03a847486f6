// Checks one licence as a caller of the library does.
// Arguments: device id, email, serial, product id. The server is set with -Dpls.server.

import moe.ixvilio.pls.CheckOptions;
import moe.ixvilio.pls.License;
import moe.ixvilio.pls.LicenseChecker;
import moe.ixvilio.pls.NotValidLicenseException;
import moe.ixvilio.pls.cache.CacheControl;

import java.io.IOException;

public class CheckLicense {

    public static void main(String[] args) {
        // An in-memory cache whose field starts empty on every run, so readFromCache gives null
        // until writeToCache has stored a licence, and nothing carries over between runs.
        CacheControl memoryCache = new CacheControl() {
            private License cached;

            @Override
            public License readFromCache() {
                return cached;
            }

            @Override
            public void writeToCache(License license) {
                cached = license;
            }
        };
        // Missing arguments throw ArrayIndexOutOfBoundsException and a non-numeric product id
        // throws NumberFormatException, both before the try, so neither is caught below.
        CheckOptions options = new CheckOptions.Builder(args[1], args[2], Integer.parseInt(args[3]))
                .setCacheControl(memoryCache)
                .build();
        try {
            License license = LicenseChecker.create(args[0]).check(options);
            System.out.println("product id: " + license.productId + ", email: " + license.userEmail + ", source: " + license.source
                    + ", serial: " + license.serial + ", linked to shop: " + license.linkedToShop + ", from shop: " + license.fromShop);
        } catch (NotValidLicenseException e) {
            // A refused licence is reported apart from a check that could not complete.
            System.out.println("The licence is not valid");
        } catch (IOException e) {
            // Covers failures such as an unreachable server, as the network tests expect, and
            // prints only the message.
            System.out.println("Check failed: " + e.getMessage());
        }
    }

}
