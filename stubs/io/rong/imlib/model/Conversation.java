// Stand-in for the RongCloud IM conversation model (not served): only its type.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        PRIVATE
    }
}
