/*
 * Builds Compose pointer-input handlers, each a suspend lambda that handles one gesture inside an
 * AwaitPointerEventScope. The drag handler waits for a down and horizontal touch slop, then sends
 * the slop overshoot and each later horizontal move to one callback, finishing with an end or
 * cancel callback. The press handler first resets the shared press scope in an undispatched
 * coroutine, then sends press, cancel or release to that scope through launchAwaitingReset with
 * the reset job, and reports the up position as a tap.
 */
package unnamed

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.gestures.PressGestureScopeImpl
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalPointerSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** One horizontal drag gesture: reports the slop overshoot, then every horizontal move until release or cancel. */
fun horizontalDragGesture(
    onHorizontalDrag: (PointerInputChange, Float) -> Unit,
    onDragEnd: () -> Unit,
    onDragCancel: () -> Unit,
): suspend AwaitPointerEventScope.() -> Unit = {
    val down = awaitFirstDown(requireUnconsumed = false)
    var overSlop = 0f
    val drag = awaitHorizontalPointerSlopOrCancellation(down.id, down.type) { change, over ->
        change.consume()
        // Keeps the distance past slop so the first callback reports the whole initial movement.
        overSlop = over
    }
    if (drag != null) {
        onHorizontalDrag(drag, overSlop)
        // horizontalDrag returns true when the pointer lifts normally and false when the drag is
        // cancelled, which chooses end or cancel.
        if (horizontalDrag(drag.id) { onHorizontalDrag(it, it.positionChange().x) }) {
            onDragEnd()
        } else {
            onDragCancel()
        }
    }
}

/** One press gesture: drives the press scope through press, cancel or release and reports a tap on release. */
fun pressGesture(
    scope: CoroutineScope,
    onPress: suspend PressGestureScope.(Offset) -> Unit,
    onTap: (Offset) -> Unit,
    pressScope: PressGestureScopeImpl,
): suspend AwaitPointerEventScope.() -> Unit = {
    val resetJob = scope.launch(start = CoroutineStart.UNDISPATCHED) { pressScope.reset() }
    val down = awaitFirstDown()
    down.consume()
    if (onPress !== NoPressGesture) {
        // An identity check against NoPressGesture skips launching a coroutine when no press
        // handler was given.
        scope.launchAwaitingReset(resetJob) { pressScope.onPress(down.position) }
    }
    val up = waitForUpOrCancellation(PointerEventPass.Main)
    if (up == null) {
        // A null up means the gesture was cancelled rather than released, so no tap is reported.
        scope.launchAwaitingReset(resetJob) { pressScope.cancel() }
    } else {
        up.consume()
        scope.launchAwaitingReset(resetJob) { pressScope.release() }
        // The tap is reported at once, without waiting for the launched release.
        onTap(up.position)
    }
}
