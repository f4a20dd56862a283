/*
 * Required-field check: null, empty or whitespace-only text fails.
 */
package unnamed

object ValidationUtil {

    fun isRequiredField(value: String?): Boolean {
        return value != null && value.trim().isNotEmpty()
    }
}
