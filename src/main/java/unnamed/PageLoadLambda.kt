/*
 * Runs the target's step and then finishStep, and for any nonzero variant it also marks the target
 * finished.
 */
package unnamed

class PageLoadLambda(
    private val target: Scope,
    private val variant: Int
) {
    suspend operator fun invoke() {
        if (variant == 0) {
            target.runStep()
            Scope.finishStep(target)
        } else {
            target.runStep()
            Scope.finishStep(target)
            target.finished = true
        }
    }
}
