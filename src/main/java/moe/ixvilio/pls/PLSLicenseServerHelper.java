/*
 * Performs one network license check. It builds a GET URL from the request's email and serial and
 * sends the device and product ids as headers. The HTTP status is mapped to an outcome, and on
 * success the body is parsed into a License. The base address comes from the system property
 * pls.server, with a built-in default. The connection is disconnected in finally on every path,
 * including thrown exceptions.
 */
package moe.ixvilio.pls;

import com.eclipsesource.json.Json;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

class PLSLicenseServerHelper {

    static License check(PLSLicenseServerRequest request) throws IOException, NotValidLicenseException {
        // Open url
        HttpURLConnection connection = null;
        try {
            // Email and serial are UTF-8 URL-encoded so '&', '+' or '@' cannot break the query;
            // "a+b@c" becomes "a%2Bb%40c". "/check" is appended directly to the base.
            URL url = new URL(System.getProperty("pls.server", "https://pls.license.example") + "/check?email=" + URLEncoder.encode(request.email, "UTF-8")
                    + "&serial=" + URLEncoder.encode(request.serial, "UTF-8"));
            // No request is sent yet; the headers below must be set before getResponseCode
            // triggers it.
            connection = (HttpURLConnection) url.openConnection();

            // Http headers
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Host", "pls.license.example");
            connection.setRequestProperty("X-PLS-Device", request.deviceId);
            connection.setRequestProperty("X-PLS-Product", Integer.toString(request.productId));

            // Get http status code
            int statusCode = connection.getResponseCode();
            // Only 401 means an invalid key. Any other non-200 code, such as 404 or 500, becomes
            // an IOException, so callers can tell a rejection from a server failure.
            if (statusCode == 401) {
                // 401 Not Authorized means not a valid key
                throw new NotValidLicenseException();
            } else if (statusCode != 200) {
                // 200 Successful is mean check successfully
                // other codes means fail
                throw new IOException("Server fail(" + statusCode + "): " + connection.getResponseMessage());
            }

            // Read string from stream
            Scanner scanner = new Scanner(connection.getInputStream());
            StringBuilder response = new StringBuilder();
            while (scanner.hasNextLine()) {
                // Rejoins the lines with '\n'; line breaks do not change the parsed JSON.
                response.append(scanner.nextLine()).append("\n");
            }
            // Closing the scanner also closes the response stream before parsing.
            scanner.close();

            // Create json object and parse json
            return License.parse(Json.parse(response.toString()).asObject());
        } finally {
            // Close connection
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
