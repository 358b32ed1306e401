/*
 * Checks that the JSON converters of ConvertUtils give null instead of throwing for blank,
 * truncated, "null" or wrongly shaped text, and that GetDownloadHistory does the same for the
 * history stored in AppInfo.
 */
package com.zendatec.utils

import com.zendatec.core.AppInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConvertUtilsTest {
    private val convert = ConvertUtils()

    @Test
    fun blankOrBrokenInputGivesNull() {
        for (input in listOf("", "  ", "{", "null", "[1,2]")) {
            assertNull(input, convert.StringToFullZip(input))
            assertNull(input, convert.StringToDashboardpromo(input))
            // The list converters get other wrong shapes in place of "[1,2]": an object where a
            // list is expected, and a list whose only element has just an id.
            assertNull(input, convert.StringToGroupInfoList(if (input == "[1,2]") "{}" else input))
            assertNull(input, convert.StringToCategoryFullZipList(if (input == "[1,2]") "[{\"id\":\"x\"}]" else input))
            assertNull(input, convert.StringToMetaDataUtils(input))
        }
        assertNull(convert.StringToStringList("[\"a\""))
        assertEquals(listOf("a", "b"), convert.StringToStringList("[\"a\",\"b\"]"))

        // the stored history may hold "" or "null"
        for (stored in listOf("", "null", "{\"DatasetID\":")) {
            AppInfo.marketPlace_CategoryDownloadHistory = stored
            assertNull(stored, convert.GetDownloadHistory())
        }
    }
}
