// Stand-in for the chat SDK's com.tencent.imsdk.TIMElemType (the served SDK needs Android-only native libraries).
// Only the element types the app checks.
package com.tencent.imsdk;

public enum TIMElemType {
    Text, Image, Sound, Video, Face
}
