/*
 * Runs FileOpt through the IFile interface against a JUnit TemporaryFolder, so every result is
 * read back from real files on disk. It also checks that AssertUtil copies bundled asset files
 * into given folders. The rule deletes the folder after each test, so the tests share no files.
 */
package com.huawei.hwmfoundation.utils.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.hwmfoundation.utils.AssertUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FileOptTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Reads with java.nio rather than FileOpt, so writes are checked by code outside the class
     * under test.
     */
    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void fileOperationsWorkOnRealFiles() throws IOException {
        IFile files = new FileOpt();
        String root = temp.getRoot().getPath();
        String notes = root + "/notes.tar.gz";
        assertFalse(files.isExist(notes));
        // A missing file gives null file info, not an exception.
        assertNull(files.getFileinfo(notes));
        assertTrue(files.writeFile(notes, "one", "UTF-8", false));
        // With the append flag true, two is added after one: 6 bytes in total, as getSize reports
        // below.
        assertTrue(files.writeFile(notes, "two", "UTF-8", true));
        assertEquals("onetwo", read(notes));
        FileInfo info = files.getFileinfo(notes);
        assertEquals("notes.tar.gz", info.getName());
        assertEquals(6, info.getSize());
        // The suffix is only the part after the last dot, so notes.tar.gz gives gz.
        assertEquals("gz", info.getSuffix());

        String copy = root + "/new/deeper/copy.txt";
        files.copyFile("file://" + notes, copy);
        assertEquals("onetwo", read(copy));

        assertTrue(files.mkDir(root + "/a/b", true));
        // With the recursive flag false, mkDir fails because the parent c does not exist.
        assertFalse(files.mkDir(root + "/c/d", false));
        files.rename(copy, root + "/new/renamed.txt");
        // listDir returns folders and files alike; the names are sorted so the check does not
        // depend on listing order.
        assertArrayEquals(new String[] {"deeper", "renamed.txt"},
                Arrays.stream(files.listDir(root + "/new")).map(File::getName).sorted().toArray());
        // The recursive flag removes the folder together with deeper and renamed.txt inside it.
        files.rmDir(root + "/new", true);
        assertFalse(files.isExist(root + "/new"));
        files.rmFile(notes);
        assertFalse(files.isExist(notes));
        // Without the recursive flag, the empty leaf folder b is still removed.
        files.rmDir(root + "/a/b", false);
        assertFalse(files.isExist(root + "/a/b"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void writeIntoAMissingFolderIsRefused() {
        // Unlike copyFile, writeFile creates no parent folders and throws when the folder is
        // missing.
        new FileOpt().writeFile(temp.getRoot() + "/missing/x.txt", "x", "UTF-8", false);
    }

    @Test
    public void bundledAssetsLandInTheGivenFolder() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        String kmc = temp.getRoot() + "/kmc";
        String ring = temp.newFolder("ring").getPath();
        // The kmc folder is not created beforehand, so copyKmcFile must create its destination
        // itself; the ring folder already exists.
        AssertUtil.copyKmcFile(app, kmc);
        AssertUtil.copyRingFiles(app, ring);
        AssertUtil.copyCertFile(app, ring);
        assertArrayEquals(new String[] {"kmcStore.dat", "kmcStore_bak.dat", "sdkDetectUrl.json", "sdkDomainIp.json"},
                Arrays.stream(new File(kmc).list()).sorted().toArray());
        assertArrayEquals(new String[] {"dingdong.wav", "mute.wav", "root.pem", "unmute.wav"},
                Arrays.stream(new File(ring).list()).sorted().toArray());
        // The test asset holds its own name and a newline, which shows the bytes arrive unchanged.
        assertEquals("root.pem\n", read(ring + "/root.pem"));
    }
}
