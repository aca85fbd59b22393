// Stand-ins for the Google Mobile Ads SDK's ad manager load callbacks (an ad host): only handed to
// the loaders.
package callbacks

import adload.RewardedCallback

open class InterstitialManagerCallback : RewardedCallback()

open class RewardedAdManagerCallback : RewardedCallback()

open class RewardedInterstitialManagerCallback : RewardedCallback()
