/*
 * Checks the storage-path setup and resource lookup of Plugins under Robolectric. One test lets
 * initPath derive the folders from the app, first with external storage mounted and then
 * unmounted. Another passes four explicit folders. A third resolves resource ids by name through
 * RES after initApplication. The paths are static state, so each test calls an init method before
 * it reads a getter.
 */
package belletec.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.fenrimex.cxthb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void defaultPathsFollowThePackageAndGettersCreateThem() {
        // With storage mounted, the default root is the app's folder under external storage, as
        // the string built two lines below expects.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Plugins.initPath(app);
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.fenrimex.cxthb/";
        assertTrue(Plugins.isUsesDefaultPath());
        assertEquals(root + "image/", Plugins.getImagePath());
        // Reading the image path is expected to create the folder on disk as a side effect.
        assertTrue(new File(root + "image").isDirectory());
        assertEquals(root + "doc/", Plugins.getDocPath());

        // With storage unmounted, the cache path falls back to the parent of the internal cache
        // directory plus "/cache/".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Plugins.initPath(app);
        assertEquals(app.getCacheDir().getParent() + "/cache/", Plugins.getCachePath());
    }

    @Test
    public void customPathsStayAsGiven() {
        String base = app.getFilesDir().getPath();
        // The arguments are root, cache, image and doc, in that order, as the getters checked
        // below show.
        Plugins.initPath(base + "/r", base + "/c", base + "/i", base + "/d");
        assertFalse(Plugins.isUsesDefaultPath());
        assertEquals(base + "/c", Plugins.getCachePath());
        assertTrue(new File(base + "/c").isDirectory());
        assertEquals(base + "/r", Plugins.getRootPath());
    }

    @Test
    public void resFindsResourcesByName() {
        Plugins.initApplication(app);
        assertEquals(R.layout.customerlist_item, RES.layout("customerlist_item"));
        assertEquals(R.id.image_view, RES.id("image_view"));
        assertEquals(R.drawable.ic_launcher, RES.drawable("ic_launcher"));
        assertEquals(R.string.app_name, RES.string("app_name"));
        // An unknown name gives 0 rather than an exception.
        assertEquals(0, RES.layout("no_such_layout"));
    }
}
