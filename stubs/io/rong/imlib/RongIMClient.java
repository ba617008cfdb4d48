// Stand-in for the RongCloud IM client (not served, no IM server): keeps unread counts per (type, target), zero until receive() records a message.
package io.rong.imlib;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.model.Conversation;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private final Map<Conversation.ConversationType, Map<String, Integer>> unread = new HashMap<>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> observers = new LinkedHashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public synchronized void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        callback.onSuccess(unread.getOrDefault(type, Collections.<String, Integer>emptyMap()).getOrDefault(targetId, 0));
    }

    /** Records one arrived message from targetId and tells each observer of that type its new total. */
    public synchronized void receive(Conversation.ConversationType type, String targetId) {
        unread.computeIfAbsent(type, t -> new HashMap<>()).merge(targetId, 1, Integer::sum);
        for (Map.Entry<IUnReadMessageObserver, List<Conversation.ConversationType>> e : observers.entrySet()) {
            if (e.getValue().contains(type)) {
                e.getKey().onCountChanged(total(e.getValue()));
            }
        }
    }

    /** Adds (or replaces) the observer and tells it the current total at once. */
    public synchronized void addObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        observers.put(observer, Arrays.asList(types));
        observer.onCountChanged(total(observers.get(observer)));
    }

    public synchronized void removeObserver(IUnReadMessageObserver observer) {
        observers.remove(observer);
    }

    private int total(List<Conversation.ConversationType> types) {
        int sum = 0;
        for (Conversation.ConversationType type : types) {
            for (int n : unread.getOrDefault(type, Collections.<String, Integer>emptyMap()).values()) {
                sum += n;
            }
        }
        return sum;
    }

    public enum ErrorCode {
        UNKNOWN
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }
}
