package com.garvimex.tools;

import static org.junit.Assert.assertEquals;

import com.garvimex.alerts.data.model.EnvironmentWrapper;
import com.garvimex.tools.data.UnusedFile;
import com.garvimex.tools.provider.EnvironmentAppSizeProvider;
import com.garvimex.tools.speedtest.DefaultUnusedFileFinder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Unused files are the shared storage's visible files left unchanged for two weeks. */
public class EnvironmentAppSizeProviderTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    @Test
    public void findsOldVisibleFilesOutsideTheAppsFolder() throws IOException {
        long now = System.currentTimeMillis();
        long monthAgo = now - 30L * 24 * 60 * 60 * 1000;
        File old = touch(storage.newFolder("Download"), "old.pdf", monthAgo);
        touch(storage.getRoot(), "new.jpg", now);
        touch(storage.newFolder(".thumbnails"), "hidden.jpg", monthAgo);
        touch(storage.newFolder("Android", "data"), "app.db", monthAgo);

        List<File> files = new EnvironmentAppSizeProvider(new StorageRoot(storage.getRoot())).getAppFiles();
        assertEquals(2, files.size());

        List<UnusedFile> unused = new DefaultUnusedFileFinder().findUnused(files, now);
        assertEquals(1, unused.size());
        assertEquals(old.getAbsolutePath(), unused.get(0).path);
    }

    private static File touch(File folder, String name, long modified) throws IOException {
        File file = new File(folder, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private static final class StorageRoot extends EnvironmentWrapper {
        private final File root;

        StorageRoot(File root) {
            this.root = root;
        }

        @Override
        public File getExternalStorageDir() {
            return root;
        }
    }
}
