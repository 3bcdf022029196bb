/*
 * Declares an empty class TestHelper with no fields or methods.
 */
package com.lorlezo.module_tiku.helper

class TestHelper {
}
