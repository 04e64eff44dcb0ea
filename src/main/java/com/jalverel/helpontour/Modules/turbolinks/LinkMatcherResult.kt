/*
 * Holds path captures, single query values and "[]" list query values.
 */
package com.jalverel.helpontour.Modules.turbolinks

class LinkMatcherResult(val pathValues: Map<String, String>, val queryParams: Map<String, String>, val arrayQueryParams: Map<String, List<String>>)
