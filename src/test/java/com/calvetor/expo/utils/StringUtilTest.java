/*
 * Plain JUnit tests, without Robolectric, for StringUtil's formatting and checks and
 * FileUtil.saveStringToFile, which writes into a TemporaryFolder.
 */
package com.calvetor.expo.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StringUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void formatsCountsAndDurations() {
        // 9999 stays as digits; 15678 is 1.5678 ten-thousands, shown to one decimal as "1.6W".
        assertEquals("9999", StringUtil.toWan(9999));
        assertEquals("1.6W", StringUtil.toWan(15678));
        assertEquals("2.5", StringUtil.format(2.45));
        // 3725000 ms is 1 h 2 min 5 s; 65000 ms is under an hour, so the hours field is left out.
        assertEquals("01:02:05", StringUtil.getDurationText(3725000));
        assertEquals("01:05", StringUtil.getDurationText(65000));
    }

    @Test
    public void checksNumbersAndUrls() {
        assertTrue(StringUtil.isInt("-12"));
        assertFalse(StringUtil.isInt("1.5"));
        // Surrounding spaces do not stop the match.
        assertTrue(StringUtil.isHttpUrl(" http://www.example.com/a/b "));
        assertFalse(StringUtil.isHttpUrl("not a link"));
        assertTrue(StringUtil.isHttpTitle("see https://x"));
        assertFalse(StringUtil.isHttpTitle("ftp://x"));
    }

    @Test
    public void namesDistrictsAndTimes() {
        // The province is left out in the first case but kept in the second.
        assertEquals("北京市朝阳区", StringUtil.genDistrictName("北京", "北京市", "朝阳区"));
        assertEquals("广东广州天河", StringUtil.genDistrictName("广东", "广州", "天河"));
        assertEquals("2024/01/02 03:04:05", StringUtil.genTimeFormat("2024-01-02 03:04:05"));
        // A string not in the expected pattern gives null.
        assertNull(StringUtil.genTimeFormat("02.01.2024"));
    }

    @Test
    public void savesStringToFileOverwriting() throws Exception {
        File dir = tmp.getRoot();
        FileUtil.saveStringToFile(dir, "first", "host.txt");
        // The second write replaces the first content.
        FileUtil.saveStringToFile(dir, "second", "host.txt");
        assertEquals("second", new String(Files.readAllBytes(new File(dir, "host.txt").toPath())));
        // A missing target directory is not created, so no file appears.
        FileUtil.saveStringToFile(new File(dir, "missing"), "x", "host.txt");
        assertFalse(new File(dir, "missing/host.txt").exists());
    }
}
