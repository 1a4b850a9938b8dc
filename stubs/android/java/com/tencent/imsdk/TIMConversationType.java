/* Stand-in for the IM SDK's TIMConversationType (not the real SDK). */
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, Group, System
}
