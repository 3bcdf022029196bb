/*
 * Declares a class with no members or behavior.
 */
package com.lorlezo.module_tiku.widget

class TestView
