/*
 * Tests of FansLinkMatcher. It matches the path after /fans against a pattern with :name segments,
 * splits the query into single values and arrays marked by an encoded [] suffix, and decodes each
 * value once.
 */
package com.jalverel.helpontour.Modules.turbolinks

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FansLinkMatcherTest {
    @Test
    fun capturesPathSegmentsAndQueryValuesAfterFans() {
        val result = FansLinkMatcher("https://example.com/fans/products/42/buy?plan=gold&tag%5B%5D=a&tag%5B%5D=b%20c")
            .match("/products/:id/buy")!!

        assertEquals(mapOf("id" to "42"), result.pathValues)
        assertEquals(mapOf("plan" to "gold"), result.queryParams)
        // Repeated tag[] keys collect into one list in order, and %20 decodes to a space.
        assertEquals(mapOf("tag" to listOf("a", "b c")), result.arrayQueryParams)
    }

    @Test
    fun decodesEachQueryValueOnceKeepingPercentAndPlusSigns() {
        val result = FansLinkMatcher("https://example.com/fans/users/7/edit?value=100%25+sure&title=A%2BB&picker_options%5B%5D=Rock+and+Roll")
            .match("/users/:id/edit")!!

        // A plus decodes to a space and %2B to a plus, and the % that comes from %25 is not
        // decoded a second time.
        assertEquals(mapOf("value" to "100% sure", "title" to "A+B"), result.queryParams)
        assertEquals(mapOf("picker_options" to listOf("Rock and Roll")), result.arrayQueryParams)
    }

    @Test
    fun rejectsALinkWhoseSegmentsDiffer() {
        val matcher = FansLinkMatcher("https://example.com/fans/products/42")
        // A path shorter than the pattern and one with a different first segment both give null.
        assertNull(matcher.match("/products/:id/buy"))
        assertNull(matcher.match("/orders/:id"))
    }
}
