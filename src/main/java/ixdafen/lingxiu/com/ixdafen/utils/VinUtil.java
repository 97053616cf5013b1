package ixdafen.lingxiu.com.ixdafen.utils;

/**
 * Checks the form of a vehicle identification number (VIN).
 */
public class VinUtil {

    /**
     * True when the VIN has 17 characters, each a digit or a Latin letter other than I, O and Q
     * (letters in either case). Null gives false.
     */
    public static boolean isLegal(String vin) {
        if (vin == null || vin.length() != 17) {
            return false;
        }
        for (int i = 0; i < vin.length(); i++) {
            char c = Character.toUpperCase(vin.charAt(i));
            boolean digit = c >= '0' && c <= '9';
            boolean letter = c >= 'A' && c <= 'Z' && c != 'I' && c != 'O' && c != 'Q';
            if (!digit && !letter) {
                return false;
            }
        }
        return true;
    }
}
