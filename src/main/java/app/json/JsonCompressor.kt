/*
 * Encrypts a request string with StringCipher after prefixing the current timestamp, then strips
 * all whitespace from the ciphertext. Any exception is printed and an empty string is returned.
 */
package app.json

import com.fenvevo.basicwork.util.StringCipher
import com.fenvevo.basicwork.util.TimeUtils
import java.util.regex.Pattern

object JsonCompressor {
    fun compressJson(jsonStr: String): String {
        var result = ""
        val pattern = Pattern.compile("\\s*|\t|\r|\n")
        try {
            // 加密入参

            val stringCipher = StringCipher()
            val params = stringCipher.encrypt(TimeUtils.getTimestamp() + jsonStr)
            val m = pattern.matcher(params)
            result = m.replaceAll("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
