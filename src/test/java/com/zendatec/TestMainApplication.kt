package com.zendatec

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowEnvironment

/**
 * The application in tests and in the start (Robolectric takes Test<Name> from the app's package).
 * As on a phone, the manifest's providers (Firebase's start, WorkManager's start) are created before
 * the application's onCreate; Robolectric does not create them itself. Each test stands for a new
 * process, so what an earlier test left in static fields (androidx.startup's and WorkManager's
 * singletons, the view models' factory, FileProvider's folders, Glide) is dropped first. As on a
 * phone, the public folders (DCIM, Pictures…) lie inside the external storage directory.
 */
class TestMainApplication : MainApplication() {
    override fun onCreate() {
        for ((type, field) in listOf(AppInitializer::class.java to "sInstance", WorkManagerImpl::class.java to "sDelegatedInstance",
                WorkManagerImpl::class.java to "sDefaultInstance", ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance")) {
            type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        Glide.tearDown()
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val flags = PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA
        for (provider in packageManager.getPackageInfo(packageName, flags).providers!!) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(provider.name) as Class<ContentProvider>).create(provider)
        }
        super.onCreate()
    }
}
