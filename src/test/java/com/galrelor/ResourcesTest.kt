/*
 * Checks under Robolectric, with a plain Application, that the R ids the app uses name the
 * expected resources and that those resources load: a string holding a %s placeholder, a bitmap
 * drawable with a width, and a raw text with a quoted "layers" entry.
 */
package com.galrelor

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The resources the code names resolve through R.java's fixed ids in the linked resource table. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ResourcesTest {
    private val res = ApplicationProvider.getApplicationContext<Context>().resources

    @Test
    fun fixedIdsNameTheirResources() {
        assertEquals("com.galrelor:string/toast_stack_required", res.getResourceName(R.string.toast_stack_required))
        assertEquals("com.galrelor:drawable/ic_logo", res.getResourceName(R.drawable.ic_logo))
        assertEquals("com.galrelor:drawable/play_button", res.getResourceName(R.drawable.play_button))
        assertEquals("com.galrelor:raw/update", res.getResourceName(R.raw.update))
        assertTrue(res.getString(R.string.toast_stack_must_be_greater).contains("%s"))
        // The cast throws, and the test fails, if play_button stops being a bitmap, for example as
        // a vector drawable.
        val button = res.getDrawable(R.drawable.play_button, null) as BitmapDrawable
        assertTrue(button.bitmap.width > 0)
        assertTrue(res.openRawResource(R.raw.update).bufferedReader().readText().contains("\"layers\""))
    }
}
