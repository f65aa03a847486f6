/*
 * Immutable set of inputs for one license check: email, serial, product id and an optional cache
 * control. Instances are made only through the nested Builder, whose constructor takes the three
 * required values and whose setters can be chained before build(). The builder's setters reject a
 * null email or serial, while cacheControl stays null unless it is set. The checker treats a null
 * cacheControl as caching turned off. Equality and hashing cover all four fields.
 */
package moe.ixvilio.pls;

import java.util.Objects;

import moe.ixvilio.pls.cache.CacheControl;

/**
 * Check options, how PLS check license
 */
public class CheckOptions {

    public final String email;
    public final String serial;
    public final int productId;
    public final CacheControl cacheControl;

    /**
     * Private, so Builder.build is the only way in, and the builder's null checks are the only
     * ones applied.
     */
    private CheckOptions(String email, String serial, int productId, CacheControl cacheControl) {
        this.email = email;
        this.serial = serial;
        this.productId = productId;
        this.cacheControl = cacheControl;
    }

    public static class Builder {

        private String email, serial;
        private int productId;
        private CacheControl cacheControl;

        /**
         * Goes through the setters so the same null checks apply here. cacheControl starts as
         * null.
         */
        public Builder(String email, String serial, int productId) {
            setEmail(email);
            setSerial(serial);
            setProductId(productId);
        }

        /**
         * Each call returns a new instance holding the builder's current values, so one builder
         * can be changed and built again.
         */
        public CheckOptions build() {
            return new CheckOptions(email, serial, productId, cacheControl);
        }

        public Builder setEmail(String email) {
            Objects.requireNonNull(email);
            this.email = email;
            return this;
        }

        public Builder setSerial(String serial) {
            Objects.requireNonNull(serial);
            this.serial = serial;
            return this;
        }

        public Builder setProductId(int productId) {
            this.productId = productId;
            return this;
        }

        /**
         * Null is accepted and means that no cache is read or written.
         */
        public Builder setCacheControl(CacheControl cacheControl) {
            this.cacheControl = cacheControl;
            return this;
        }

    }

    @Override
    public String toString() {
        return "CheckOptions{" +
                "email='" + email + '\'' +
                ", serial='" + serial + '\'' +
                ", productId=" + productId +
                ", cacheControl=" + cacheControl +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a plain CheckOptions.
        if (o == null || getClass() != o.getClass()) return false;
        CheckOptions that = (CheckOptions) o;
        return productId == that.productId &&
                Objects.equals(email, that.email) &&
                Objects.equals(serial, that.serial) &&
                Objects.equals(cacheControl, that.cacheControl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(email, serial, productId, cacheControl);
    }

}
