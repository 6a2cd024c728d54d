/*
 * Stand-in for the Wireless Messaging API (JSR 120), which MicroEmulator does not hold and no
 * registry serves: only the members that the game calls.
 */
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
