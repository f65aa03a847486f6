/*
 * Immutable result of a license check, built directly or by parse from the JSON object the server
 * returns. parse reads six keys. Missing keys fall back to -1, null or false instead of failing,
 * so a partial reply still yields a License. Equality and hashing cover all six fields.
 */
package moe.ixvilio.pls;

import com.eclipsesource.json.JsonObject;

import java.util.Objects;

/**
 * License info, result of check
 */
public class License {

    /**
     * Example: {"email":"a@b"} gives productId -1, userEmail "a@b", null source and serial, and
     * both flags false.
     */
    static License parse(JsonObject jsonObject) {
        return new License(
                jsonObject.getInt("product_id", -1),
                jsonObject.getString("email", null),
                jsonObject.getString("source", null),
                jsonObject.getString("serial", null),
                jsonObject.getBoolean("linked_to_shop", false),
                jsonObject.getBoolean("from_shop", false));
    }

    public final int productId;
    public final String userEmail;
    public final String source;
    public final String serial;
    public final boolean linkedToShop;
    public final boolean fromShop;

    public License(int productId, String userEmail, String source, String serial, boolean linkedToShop, boolean fromShop) {
        this.productId = productId;
        this.userEmail = userEmail;
        this.source = source;
        this.serial = serial;
        this.linkedToShop = linkedToShop;
        this.fromShop = fromShop;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        License license = (License) o;
        // Objects.equals is needed because parse can leave the three strings null.
        return productId == license.productId &&
                linkedToShop == license.linkedToShop &&
                fromShop == license.fromShop &&
                Objects.equals(userEmail, license.userEmail) &&
                Objects.equals(source, license.source) &&
                Objects.equals(serial, license.serial);
    }

    @Override
    public int hashCode() {
        return Objects.hash(productId, userEmail, source, serial, linkedToShop, fromShop);
    }

}
