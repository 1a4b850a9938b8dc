/* Stand-in for the IM SDK's TIMImageType (not the real SDK). */
package com.tencent.imsdk;

public enum TIMImageType {
    Thumb, Large, Original
}
