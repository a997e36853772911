package com.niit.charlie.utils;

import android.content.Context;

import com.niit.charlie.constants.StringConstant;

import java.io.File;
import java.io.IOException;

/**
 * Creates the app's files under StringConstant's folders on external storage.
 */
public class AppFileManager {

    private static AppFileManager appFileManager;

    private AppFileManager() {
    }

    public static AppFileManager getInstance(Context context) {
        if (appFileManager == null)
            appFileManager = new AppFileManager();
        return appFileManager;
    }

    /**
     * A new empty file in the documents folder, named by the current time.
     */
    public File createImageFile() throws IOException {
        File folder = new File(StringConstant.folderPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        return File.createTempFile("CHARLIE_" + System.currentTimeMillis(), ".pdf", folder);
    }
}
