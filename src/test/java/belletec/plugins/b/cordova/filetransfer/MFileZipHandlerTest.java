/*
 * Tests MFileZipHandler on plain files in a JUnit temporary folder. handler picks the path and
 * name to send: a zip type gets a numeric zip name inside the output folder, and any other type
 * gets the source file itself. doZip packs the comma-separated names that exist beside a given
 * file.
 */
package belletec.plugins.b.cordova.filetransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MFileZipHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void handlerNamesTheTarget() {
        String[] zip = MFileZipHandler.handler("/s/", "a.txt", "/out", "application/zip");
        // Only the form "digits then .zip" is checked, so the exact number is left open.
        assertTrue(zip[1].matches("\\d+\\.zip"));
        assertEquals("/out/" + zip[1], zip[0]);
        assertArrayEquals(new String[]{"/s/a.txt", "a.txt"}, MFileZipHandler.handler("/s/", "a.txt", "/out", "text/plain"));
        // A first argument that already ends with the name is not joined with it a second time.
        assertArrayEquals(new String[]{"/s/a.txt", "a.txt"}, MFileZipHandler.handler("/s/a.txt", "a.txt", "/out", "text/plain"));
    }

    @Test
    public void doZipPacksTheListedFilesThatExist() throws Exception {
        File dir = tmp.newFolder("src");
        for (String name : new String[]{"a.txt", "b.jpg", "c.txt"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(name.getBytes("UTF-8"));
            out.close();
        }
        String target = new File(tmp.getRoot(), "out.zip").getPath();
        // The first argument is a file URL of one of the files, and the names are resolved in its
        // folder. The empty entry and missing.png are dropped, so only two entries are expected.
        File zip = MFileZipHandler.doZip("file://" + new File(dir, "a.txt").getPath(), "a.txt,,missing.png,b.jpg", target);
        assertEquals(target, zip.getPath());
        List<String> entries = new ArrayList<String>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        for (ZipEntry e; (e = in.getNextEntry()) != null;) {
            byte[] buf = new byte[64];
            // Each test file holds its own name, so a single read of up to 64 bytes returns its
            // whole content.
            entries.add(e.getName() + "=" + new String(buf, 0, in.read(buf), "UTF-8"));
        }
        in.close();
        assertEquals("[a.txt=a.txt, b.jpg=b.jpg]", entries.toString());
        // a name listed twice fails the archive instead of ending it there
        assertNull(MFileZipHandler.doZip(dir.getPath(), "a.txt,a.txt,b.jpg", target));
    }
}
