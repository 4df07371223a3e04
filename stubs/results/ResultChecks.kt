// Stand-in for Kotlin's Result.throwOnFailure, handing on to kotlin-stdlib.
package results

object ResultChecks {
    /** Throws the failure that [result] holds, if any. */
    fun throwOnFailure(result: Result<*>) {
        result.getOrThrow()
    }
}
