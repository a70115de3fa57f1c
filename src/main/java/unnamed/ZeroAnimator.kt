/*
 * Animates currentValue toward zero one frame at a time on the coroutine's frame clock, scaled by
 * the context's motion scale, and calls onFrame after each frame. A final settle frame runs when
 * the value has not reached exactly zero. The frame time, animation value and running flag are
 * reset on every exit.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlin.math.abs

class ZeroAnimator(cb: ValueWrapper) {

    var animationValue = ZERO
    var currentValue = 0f
    var frameTimeNanos = Long.MIN_VALUE
    var running = false

    private val spec = cb.create(ScrollBoundsMapper.converter)

    suspend fun animateToZero(
        block: FrameBlock,
        onFrame: FrameListener
    ) {
        // An overlapping call is only logged and then proceeds anyway.
        if(running) {
            logError("animateToZero called while previous animation is running")
        }
        val context = currentCoroutineContext()
        val scale = context[SuspendUtils.motionScaleKey]?.scale() ?: 1f
        running = true
        try {
            // Step frame by frame until the value is close to zero; a zero scale allows only one step.
            while(abs(currentValue) >= 0.01f) {
                val framePacer =
                    AnimationStep(this, scale, block)
                frameClockOf(context).withFrame(framePacer)
                onFrame.provideValue()
                if(scale == 0f) {
                    break
                }
            }
            // The loop stops once the value is below 0.01, so a value such as 0.005 still needs
            // this settle frame.
            if(abs(currentValue) != 0f) {
                val settle = SwitchLambda(13, this, block)
                frameClockOf(context).withFrame(settle)
                onFrame.provideValue()
            }
        } finally {
            frameTimeNanos = Long.MIN_VALUE
            animationValue = ZERO
            running = false
        }
    }

    companion object {
        val ZERO = AnimationValue(0f)
    }
}
