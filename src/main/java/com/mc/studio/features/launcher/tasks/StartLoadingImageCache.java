package com.mc.studio.features.launcher.tasks;

import com.mc.common.Config;
import com.mc.studio.features.launcher.ImageCacheInitializer;
import com.mc.studio.features.launcher.LauncherTask;

/**
 * Launcher step that starts loading the image cache on a thread of its own. The login step waits
 * for it to finish.
 */
public class StartLoadingImageCache implements LauncherTask {
    /** The cache folder, under the program's home. */
    private static final String CACHE_FOLDER = "cache";

    private final ImageCacheInitializer m_imageCacheInitializer;

    public StartLoadingImageCache(ImageCacheInitializer imageCacheInitializer) {
        m_imageCacheInitializer = imageCacheInitializer;
    }

    @Override
    public void run() {
        m_imageCacheInitializer.startCacheInitialization(Config.getFullPath(CACHE_FOLDER));
    }

    @Override
    public String getTaskName() {
        return "start loading image cache";
    }
}
