/* Stand-in for the OAID library com.github.gzuliyujiang.oaid (a device identifier service; not served by Maven Central): the OAID is the device's ANDROID_ID. */
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
