/*
 * Holds the integer resource ids that the billing code reads.
 */
package billing;

public abstract class StringResources {
    public static int app_name = 2131755060;
    public static int auto_subscribe_ack_prefix = 2131755062;
}
