/*
 * Lists the two pattern-unlock modes, RECORD and RELEASE.
 */
package com.fenvaro.tools.patternlocker.model

enum class PatternUnlockMode {
    RECORD, RELEASE
}
