/*
 * Reads SdkInfo's values from the test app's manifest metadata and config asset, and checks how
 * getUnionChannel chooses among channel sources. Each step adds a source and the asserted answer
 * changes: metadata gives 3000, an APK zip comment 4000, ServiceInfo.DYNAMIC_ID 2001, and the
 * market content provider 5000. Setting the track id type metadata to "1" switches to the
 * provider's referrer column, giving 6000.
 */
package com.zk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.zk.chameleon.channel.common.bean.SdkInfo;
import com.zk.xg.huawei.utils.ServiceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SdkInfoTest extends SdkTest {

    /** The Huawei market's attribution provider: one row, track id in column 4, referrer in column 5. */
    public static class MarketProvider extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider; it must hold six
         * values, one for each column name in query.
         */
        static String[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the positions matter to the javadoc's contract: track_id is column 4 and
            // referrer_ex is column 5; the first four names are filler.
            MatrixCursor cursor = new MatrixCursor(new String[]{"c0", "c1", "c2", "c3", "track_id", "referrer_ex"});
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void theMetaDataGettersAndTheConfigAsset() throws Exception {
        SdkInfo info = SdkInfo.getInstance().init(app);
        assertEquals("1001", info.getAppId());
        assertEquals("example_app_key", info.getUnionAppKey());
        // A missing key comes back as the string "null", not a null reference.
        assertEquals("null", info.getMetaData("ZK_SERVER_SECRET"));
        assertFalse(info.isDebugEnable());
        assertEquals("ZK Huawei Example", SdkInfo.getAppName(app));
        // The config asset names the channel class the SDK loads.
        assertEquals("com.zk.chameleon.channel.channel.ZhangKunHWChannelAPI", info.getZKConfigJson(app).getString("channel_class"));
    }

    @Test
    public void theChannelComesFromTheMarketThenTheDynamicIdThenVasDollyThenTheMetaData() throws Exception {
        SdkInfo info = SdkInfo.getInstance().init(app);
        // With no other source present, the channel comes from manifest metadata.
        assertEquals("3000", info.getUnionChannel());

        // A minimal zip with one entry whose archive comment holds the channel JSON; pointing
        // sourceDir at it makes the SDK read the comment as the installed APK's.
        File apk = File.createTempFile("channel", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.setComment("{\"ZK_Channel\":\"4000\"}");
        }
        app.getApplicationInfo().sourceDir = apk.getPath();
        assertEquals("4000", info.getUnionChannel());

        // A dynamic id set here outranks the zip comment; SdkTest resets it to -1 after each test.
        ServiceInfo.DYNAMIC_ID = 2001;
        assertEquals("2001", info.getUnionChannel());

        // track_id holds plain JSON naming 5000, and referrer_ex holds an encoded value, read only
        // in the last step.
        MarketProvider.row = new String[]{"", "", "", "", "{\"channel\":\"5000\"}", "%257B%2522channelId%2522%253A%25226000%2522%257D"};
        Robolectric.setupContentProvider(MarketProvider.class, "com.huawei.appmarket.commondata");
        assertEquals("5000", info.getUnionChannel());

        // Track id type "1" makes the SDK read referrer_ex instead of track_id, and the answer
        // becomes 6000.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData.putString("Huawei_Track_Id_Type", "1");
        assertEquals("6000", info.getUnionChannel());
    }
}
