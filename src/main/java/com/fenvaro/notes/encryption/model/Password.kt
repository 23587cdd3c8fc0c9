/*
 * The lock kinds other than fingerprint; AppLockActivity looks one up by its exact constant name.
 */
package com.fenvaro.notes.encryption.model

enum class Password {
    PATTERN,
    PIN
}
