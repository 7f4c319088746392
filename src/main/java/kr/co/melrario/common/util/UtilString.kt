/*
 * Builds random strings, drawing each character independently from a fixed 62-character alphabet.
 */
package kr.co.melrario.common.util

import kotlin.random.Random

object UtilString {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    /**
     * Letters and digits, e.g. getRandomString(8) gives "a8Kq0ZbT".
     */
    fun getRandomString(length: Int): String {
        // A length of zero or less gives an empty string, since the range is empty.
        return (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
    }
}
