package rewarded

/** Shows a rewarded ad and tells the callback when the user has earned the reward. */
class RewardedAdController(@JvmField val callback: RewardCallback)

fun interface RewardCallback {
    /**
     * Carries no amount or type; it only signals that the reward was earned.
     */
    fun onUserEarnedReward()
}
