/* Stand-in for the IM SDK's TIMElemType (not the real SDK): the element kinds the stand-in carries. */
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, File, Custom, ProfileTips
}
