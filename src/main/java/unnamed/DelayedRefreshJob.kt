/*
 * Runs a positive delay as an animation from the current value; a zero delay instead settles the
 * anchors toward target under the view model's mutex.
 */
package unnamed

class DelayedRefreshJob(
    private val delay: Float,
    private val viewModel: RefreshViewModel,
    private val target: RefreshTarget,
) {
    suspend operator fun invoke() {
        if (delay > 0) viewModel.animateTo(delay, viewModel.currentValue.getValue())
        when {
            // This is skipped when anchors are null or when target and current both already equal
            // target.
            delay == 0f -> viewModel.anchors?.takeUnless {
                viewModel.targetValue.getValue() == target && viewModel.currentValue.getValue() == target
            }?.let { MutexOps.mutate(viewModel.mutex, AnchorSettleBlock(viewModel, target, it, null)) }
        }

    }
}
