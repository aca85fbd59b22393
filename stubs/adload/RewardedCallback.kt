// Stand-in for the Google Mobile Ads SDK's load callback (an ad host): the base of every ad's load
// callback, only handed to the loaders.
package adload

open class RewardedCallback
