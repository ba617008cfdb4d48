// Stand-in for the RongCloud IM kit's unread observer (not served): told the unread total of its conversation types.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
