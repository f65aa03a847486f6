package moe.ixvilio.pls;

/**
 * This exception is thrown to mean check result is not valid
 */
public class NotValidLicenseException extends Exception {
}
