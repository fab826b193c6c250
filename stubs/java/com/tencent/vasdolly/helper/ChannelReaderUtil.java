/* Replacement for VasDolly's ChannelReaderUtil (not served by Maven Central): reads the channel that a
 * packaging step wrote into the installed APK's ZIP comment. */
package com.tencent.vasdolly.helper;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {

    /**
     * The installed APK's ZIP comment, or null when it has none or cannot be read.
     */
    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.isEmpty() ? null : comment;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
