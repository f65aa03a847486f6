/*
 * Runs stubs/LicenseServer.java as a child java process on a free loopback port and points the
 * library at it through the pls.server property. That server answers every /check with 401 and
 * prints one line per request, so each test expects the check to throw and then reads that line to
 * see what the library sent. The process, its output reader and the property are static state
 * shared by every test in the class.
 */
package moe.ixvilio.pls;

import moe.ixvilio.pls.cache.CacheControl;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Checks against the licence server stand-in in stubs/, started as the README starts it.
 */
class NetworkCheckTest {

    private static Process server;
    private static BufferedReader serverOutput;

    @BeforeAll
    static void startServer() throws IOException {
        int port = freePort();
        // Uses the java launcher of the running JDK, and the relative path means the tests must
        // run with the project root as the working directory.
        server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/LicenseServer.java", Integer.toString(port))
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints its startup line, which comes only after start(), so no
        // check is sent before it listens.
        assertNotNull(serverOutput.readLine(), "the stand-in did not start");
        System.setProperty("pls.server", "http://127.0.0.1:" + port);
    }

    @AfterAll
    static void stopServer() {
        System.clearProperty("pls.server");
        server.destroy();
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    void checkWithoutCacheIsRefusedByTheServer() throws IOException {
        CheckOptions options = new CheckOptions.Builder("a+b@example.com", "S-1&x", 42).build();
        assertThrows(NotValidLicenseException.class, () -> LicenseChecker.create("device-1").check(options));
        // The + and & survive only if the library percent-encodes the query, because the server's
        // URLDecoder turns a raw + into a space and a raw & would split the serial.
        assertEquals("GET /check email=a+b@example.com serial=S-1&x device=device-1 product=42", serverOutput.readLine());
    }

    @Test
    void invalidOrEmptyCacheFallsThroughToTheServer() throws IOException {
        // The check runs once with a cache that throws and once with a cache that returns null,
        // and in both cases the cache is read once and the server is queried.
        for (boolean cacheThrows : new boolean[]{true, false}) {
            int[] reads = {0};
            CacheControl cache = new CacheControl() {
                public License readFromCache() throws NotValidLicenseException {
                    reads[0]++;
                    if (cacheThrows) throw new NotValidLicenseException();
                    return null;
                }

                public void writeToCache(License license) {
                    fail("a refused check is not written to the cache");
                }
            };
            CheckOptions options = new CheckOptions.Builder("user@example.com", "S-1", 7).setCacheControl(cache).build();
            assertThrows(NotValidLicenseException.class, () -> LicenseChecker.create("device-1").check(options));
            assertEquals(1, reads[0]);
            assertEquals("GET /check email=user@example.com serial=S-1 device=device-1 product=7", serverOutput.readLine());
        }
    }

    @Test
    @SuppressWarnings("deprecation")
    void deprecatedCheckReachesTheServer() throws IOException {
        assertThrows(NotValidLicenseException.class, () -> LicenseChecker.create("device-2").check("user@example.com", "S-2", 3));
        assertEquals("GET /check email=user@example.com serial=S-2 device=device-2 product=3", serverOutput.readLine());
    }

    @Test
    void unreachableServerGivesIOException() throws IOException {
        String serverUrl = System.getProperty("pls.server");
        System.setProperty("pls.server", "http://127.0.0.1:" + freePort());
        CheckOptions options = new CheckOptions.Builder("user@example.com", "S-1", 7).build();
        try {
            assertThrows(IOException.class, () -> LicenseChecker.create("device-1").check(options));
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests pointing
            // at the dead port.
            System.setProperty("pls.server", serverUrl);
        }
    }

}
