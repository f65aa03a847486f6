/*
 * Unit tests that need no server: a licence from the cache comes back as the same instance, the
 * options builder rejects a null email or serial, and License.parse maps JSON keys to fields with
 * defaults for missing keys.
 */
package moe.ixvilio.pls;

import com.eclipsesource.json.Json;
import moe.ixvilio.pls.cache.CacheControl;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class LicenseCheckerTest {

    @Test
    void licenseFromCacheIsReturnedWithoutTheServer() throws Exception {
        License cached = new License(7, "user@example.com", "shop", "S-1", true, false);
        CacheControl cache = new CacheControl() {
            public License readFromCache() {
                return cached;
            }

            public void writeToCache(License license) {
                // Failing here shows that a licence read from the cache is not stored again, and
                // assertSame below checks the same instance comes back rather than an equal copy.
                fail("a cached license is not written back");
            }
        };
        CheckOptions options = new CheckOptions.Builder("user@example.com", "S-1", 7).setCacheControl(cache).build();
        assertSame(cached, LicenseChecker.create("device-1").check(options));
    }

    @Test
    void builderRejectsNullEmailOrSerial() {
        assertThrows(NullPointerException.class, () -> new CheckOptions.Builder(null, "S-1", 7));
        assertThrows(NullPointerException.class, () -> new CheckOptions.Builder("user@example.com", null, 7));
        CheckOptions.Builder builder = new CheckOptions.Builder("user@example.com", "S-1", 7);
        // The setters reject null just as the constructor does, so a builder cannot come to hold a
        // null email or serial.
        assertThrows(NullPointerException.class, () -> builder.setEmail(null));
        assertThrows(NullPointerException.class, () -> builder.setSerial(null));
    }

    @Test
    void parseReadsEveryKey() {
        License license = License.parse(Json.parse("{\"product_id\": 7, \"email\": \"user@example.com\", \"source\": \"shop\","
                + " \"serial\": \"S-1\", \"linked_to_shop\": true, \"from_shop\": true}").asObject());
        assertEquals(new License(7, "user@example.com", "shop", "S-1", true, true), license);
    }

    @Test
    void parseFallsBackForMissingKeys() {
        License license = License.parse(Json.parse("{\"serial\": \"S-1\"}").asObject());
        // When keys are missing, the product id falls back to -1, the strings to null and both
        // flags to false, as this expectation shows.
        assertEquals(new License(-1, null, null, "S-1", false, false), license);
    }

}
