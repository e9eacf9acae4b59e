/*
 * Application subclass that, after the parent's startup, initialises the shared ImageLoader
 * singleton once per process, with a disk cache capped at 100 files.
 */
package com.pelbevo.uygulamam;

import com.pelbevo.nuve.DefaultApplication;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Application extends DefaultApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .diskCacheFileCount(100)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
