/*
 * Subclasses the support library FileProvider and adds no behaviour of its own.
 */
package com.tencent.qcloud.uikit;

import android.support.v4.content.FileProvider;

public class IMProvider extends FileProvider {
}
