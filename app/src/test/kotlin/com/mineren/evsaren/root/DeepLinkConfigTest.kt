/*
 * Checks DeepLinkConfig.parse: codes 1, 2 and 6 map to SubmitCandy, SubmitNote and ZoneEvents
 * carrying its zoneId. A missing code, a code that is not a number, or code 6 without a zoneId
 * each parse to null.
 */
package com.mineren.evsaren.root

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class DeepLinkConfigTest {
    @Test
    fun parseMapsNotificationCodesToScreens() {
        assertEquals(DeepLinkConfig.SubmitCandy, DeepLinkConfig.parse("evsaren://open?code=1"))
        assertEquals(DeepLinkConfig.SubmitNote, DeepLinkConfig.parse("evsaren://open?code=2"))
        assertEquals(DeepLinkConfig.ZoneEvents("z1"), DeepLinkConfig.parse("evsaren://open?code=6&zoneId=z1"))
    }

    @Test
    fun parseRejectsLinksWithoutAUsableCode() {
        assertNull(DeepLinkConfig.parse("evsaren://open"))
        assertNull(DeepLinkConfig.parse("evsaren://open?code=abc"))
        // An event code without its zone has no screen to open.
        assertNull(DeepLinkConfig.parse("evsaren://open?code=6"))
    }
}
