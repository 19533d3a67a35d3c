/*
 * Records a state by whether a named file exists under a directory's root. Each of create, check
 * and remove rebuilds the file path from the directory's current root.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class FileMarker {
    public final FileDirectory directory;
    public final String fileName;

    public FileMarker(String name, FileDirectory directory) {
        this.fileName = name;
        this.directory = directory;
    }

    public boolean create() {
        boolean created = false;
        try {
            // Returns false both when the file already exists and when the IOException path logs
            // an error.
            created = getFile().createNewFile();
        } catch (IOException e) {
            CrashlyticsLogger.getInstance().error("Error creating marker: " + fileName, e);
        }
        return created;
    }

    public final File getFile() {
        return new File(directory.getRoot(), fileName);
    }

    public boolean isPresent() {
        return getFile().exists();
    }

    public boolean remove() {
        return getFile().delete();
    }
}
