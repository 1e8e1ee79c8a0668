// Stand-in for com.chauthai.swipereveallayout:swipe-reveal-layout (ViewBinderHelper), which no
// registry serves. This app only creates one (Appointment_Adapter) and calls none of its members,
// so the open/closed state of each row lives in its SwipeRevealLayout alone.
package com.chauthai.swipereveallayout;

public class ViewBinderHelper {
}
