/*
 * Holds the stored JS bundle version and an environment label, both nullable.
 */
package com.soldavan.rnhotsdk

data class Hotparams(var jsBundleVersion: String?, var env: String?)
