/*
 * Gives Koin a factory that builds a new ImagePicker for each request, resolvable as
 * ImagePickerContract.
 */
package net.wellavik.planner.android.managers.di

import net.wellavik.planner.android.managers.images.ImagePicker
import net.wellavik.planner.android.managers.images.ImagePickerContract
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

object ManagersKoinModule {
    fun getModule(): Module = module {
        // Koin passes the parameters by position, so callers must give the crop size first and the
        // aspect ratio second; either may be null to skip that setting.
        factory { (cropSize: Pair<Int, Int>?, aspectRatio: Pair<Int, Int>?) ->
            ImagePicker(
                requestSize = cropSize,
                cropAspectRatio = aspectRatio
            )
        } bind ImagePickerContract::class
    }
}
